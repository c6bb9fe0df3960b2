package com.galvolin.ui.origin;

import android.view.View;

import org.json.JSONObject;

/**
 * One-key registration by SIM: asks the server to register this subscriber, then polls the
 * result (RegisterResultRequest) every 10 s for 30 s under a progress dialog.
 */
class OneKeyLoginClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    OneKeyLoginClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.showLoadingMessage(fragment.loadingText);
        // onekey_register: subscriber_id -> no data read
        AccountRequest request = new AccountRequest(fragment, "onekey_register") {
            @Override
            void onSuccess(JSONObject data) {
            }

            @Override
            void onError(int code, String message) {
                // On failure, polling stops and the dialog state resets before the message shows.
                fragment.countdownTimer.cancel();
                fragment.handleStateChange();
                super.onError(code, message);
            }
        };
        // The request's own dialog is off; the fragment's loading message covers the wait.
        request.enableProgressDialog(false);
        request.addParam("subscriber_id", fragment.subscriberId);
        request.connect();
        // The countdown starts right after sending, without waiting for the reply.
        fragment.countdownTimer.start();
    }
}
