/*
 * Runnable that showExitDialogOnUiThread posts to the UI thread; when run, it calls the owning
 * helper's showExitDialog with the activity and callback captured at construction.
 */
package com.galvolin.ui;

import android.app.Activity;

class ShowExitDialogTask implements Runnable {
    final ExitDialogHelper owner;
    private final Activity activity;
    private final ExitDialogHelper.ExitCallback callback;

    ShowExitDialogTask(ExitDialogHelper exitDialogHelper, Activity activity, ExitDialogHelper.ExitCallback exitCallback) {
        this.owner = exitDialogHelper;
        this.activity = activity;
        this.callback = exitCallback;
    }

    public void run() {
        this.owner.showExitDialog(this.activity, this.callback);
    }
}
