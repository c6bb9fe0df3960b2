package com.galvolin.ui.user;

/**
 * Takes the progress dialog down if it is showing (BindPhoneFragment.hideProgressDialog).
 */
class HideProgressRunnable implements Runnable {
    final BindPhoneFragment fragment;

    HideProgressRunnable(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null dialog means none was made; isShowing keeps a hidden dialog from being dismissed
        // again.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
