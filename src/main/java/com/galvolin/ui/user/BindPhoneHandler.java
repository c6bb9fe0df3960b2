package com.galvolin.ui.user;

import android.os.Handler;
import android.os.Message;

import com.galvolin.utils.GalvolinString;

/**
 * what 1: the mobile is bound (its number is already in args). what 2 (server code -120): the
 * SIM's number is bound to another account, so polling stops.
 */
class BindPhoneHandler extends Handler {
    final BindPhoneFragment fragment;

    BindPhoneHandler(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every result stops polling and resets the state before the outcome is shown.
        fragment.pollTimer.cancel();
        fragment.resetState();
        // Any what other than 1 is shown as the number being bound to another account.
        if (msg.what == 1) {
            fragment.showMessage(GalvolinString.mobile_bind_success);
            fragment.returnToUserCenter();
        } else {
            fragment.showError(GalvolinString.mobile_bind_exisit);
        }
    }
}
