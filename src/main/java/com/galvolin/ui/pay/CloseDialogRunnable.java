package com.galvolin.ui.pay;

/**
 * The page's own close asks for the same confirmation as the close button.
 */
class CloseDialogRunnable implements Runnable {
    final PayActivity activity;

    CloseDialogRunnable(PayActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds and shows a new dialog on every call; nothing is reported here.
     */
    public void run() {
        activity.buildCancelDialog().create().show();
    }
}
