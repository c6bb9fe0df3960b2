/*
 * Shows RegisterFragment's progress dialog. The null and isShowing checks make a repeated or early
 * run do nothing.
 */
package com.galvolin.ui.origin;

class ShowProgressDialogTask implements Runnable {
    final RegisterFragment fragment;

    ShowProgressDialogTask(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }
}
