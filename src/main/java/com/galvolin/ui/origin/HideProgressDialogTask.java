/*
 * Dismisses RegisterFragment's progress dialog. The null and isShowing checks make an extra or
 * early run do nothing.
 */
package com.galvolin.ui.origin;

class HideProgressDialogTask implements Runnable {
    final RegisterFragment fragment;

    HideProgressDialogTask(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
