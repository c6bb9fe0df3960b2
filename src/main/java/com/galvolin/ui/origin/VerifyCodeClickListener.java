package com.galvolin.ui.origin;

import android.view.View;

/**
 * Sends the verify code again and restarts the resend countdown.
 */
class VerifyCodeClickListener implements View.OnClickListener {
    final RestorePasswordFragment fragment;

    VerifyCodeClickListener(RestorePasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        new SmsCodeRequest(fragment, fragment.mobile, null).connect();
        // The countdown restarts right after sending, without waiting for the reply.
        RestorePasswordFragment.countdownTimer.start();
    }
}
