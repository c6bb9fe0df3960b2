package com.galvolin.ui.user;

import android.view.View;

import com.galvolin.utils.VerifyUtil;

/**
 * Asks the server to text a verify code to the mobile typed; the resend countdown starts when it
 * has been sent.
 */
class GetVerifyCodeClickListener implements View.OnClickListener {
    final BindPhoneFragment fragment;

    GetVerifyCodeClickListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String mobile = fragment.phoneField.getText().trim();
        // An invalid number only alerts the field, and no request is sent.
        if (!VerifyUtil.isValidMobile(mobile)) {
            fragment.phoneField.showAlert();
        } else {
            // A null code selects the send-code request; its onSuccess starts the countdown.
            new MobileCodeRequest(fragment, mobile, null).connect();
        }
    }
}
