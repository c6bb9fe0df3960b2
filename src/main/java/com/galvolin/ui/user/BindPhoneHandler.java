package com.galvolin.ui.user;

import android.os.Handler;
import android.os.Message;

import com.galvolin.utils.GalvolinString;

/**
 * what 1: the mobile is bound (its number is already in args). what 2 (server code -120, not
 * bound yet) needs nothing: the poll timer asks again until it runs out.
 */
class BindPhoneHandler extends Handler {
    final BindPhoneFragment fragment;

    BindPhoneHandler(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.pollTimer.cancel();
            fragment.resetState();
            fragment.showMessage(GalvolinString.mobile_bind_success);
            fragment.returnToUserCenter();
        }
    }
}
