package com.galvolin.ui.user;

/**
 * DISMISSES the progress dialog, despite the name: showRetryDialog, which posts this, is where
 * the twin RegisterFragment hides its dialog (resetState in state 2, or a cancel that came while
 * it was showing).
 */
class RetryDialogRunnable implements Runnable {
    final BindPhoneFragment fragment;

    RetryDialogRunnable(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new HideProgressRunnable(fragment).run();
    }
}
