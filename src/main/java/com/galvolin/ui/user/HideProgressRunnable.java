package com.galvolin.ui.user;

/**
 * SHOWS the progress dialog, despite the name: BindPhoneFragment's names are swapped against
 * RegisterFragment's, and its hideProgressDialog, which posts this, is the step where the twin
 * SetProgressTextTask shows the dialog. RetryDialogRunnable takes it down.
 */
class HideProgressRunnable implements Runnable {
    final BindPhoneFragment fragment;

    HideProgressRunnable(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }
}
