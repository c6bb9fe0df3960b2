package com.galvolin.ui.user;

import com.galvolin.network.PayPasswordModifyRequest;
import com.galvolin.utils.CryptoUtil;

/**
 * Sets or changes the pay password and reports to the fragment's handler; like the login
 * password, the new one is sent as its digest.
 */
class PayPasswordModifyCallback extends PayPasswordModifyRequest {
    final ModifyPayPasswordFragment fragment;

    PayPasswordModifyCallback(ModifyPayPasswordFragment fragment, String oldPassword, String newPassword) {
        // The current pay password goes as typed, empty when none is set; only the new one is
        // digested.
        super(fragment.arguments.getString("userId"), fragment.arguments.getString("loginToken"),
                oldPassword, CryptoUtil.encrypt(newPassword));
        this.fragment = fragment;
    }

    @Override
    protected void onError(int errorCode, String errMsg) {
        // what 2 with the message in obj is the form PayPasswordHandler expects; the code is
        // dropped.
        fragment.handler.obtainMessage(2, errMsg).sendToTarget();
    }

    @Override
    protected void onSuccess(String uid, String token, String oldPassword, String newPassword) {
        fragment.handler.sendEmptyMessage(1);
    }
}
