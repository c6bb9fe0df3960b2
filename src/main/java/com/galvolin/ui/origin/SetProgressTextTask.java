/*
 * Main-thread step of RegisterFragment.showLoadingDialog. It creates the progress dialog with the
 * given context on first use, sets the text, and then calls showProgressDialog, which posts a
 * further task to show it.
 */
package com.galvolin.ui.origin;

import android.content.Context;

class SetProgressTextTask implements Runnable {
    final RegisterFragment owner;
    private final Context context;
    private final String text;

    SetProgressTextTask(RegisterFragment owner, Context context, String text) {
        this.owner = owner;
        this.context = context;
        this.text = text;
    }

    public void run() {
        if (this.owner.progressDialog == null) {
            this.owner.createProgressDialog(this.context);
        }
        this.owner.progressText.setText(this.text);
        this.owner.showProgressDialog();
    }
}
