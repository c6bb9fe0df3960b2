package com.galvolin.ui.origin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * What 1: the one-key registration is done (data mobile, password); stops polling and shows the
 * registered account.
 */
class RegisterMessageHandler extends Handler {
    final RegisterFragment fragment;

    RegisterMessageHandler(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // State 0 means the dialog is gone, so a result arriving after a failure or cancel is
        // dropped.
        if (msg.what == 1 && fragment.state != 0) {
            fragment.countdownTimer.cancel();
            fragment.handleStateChange();
            Bundle args = new Bundle();
            // The mobile number serves as the username, since login accepts a mobile in its place.
            args.putString("username", msg.getData().getString("mobile"));
            args.putString("password", msg.getData().getString("password"));
            fragment.host().showAuthFragment(args);
        }
    }
}
