package com.galvolin.ui.authorize;

import android.content.DialogInterface;

/**
 * Cancelling the loading spinner means the user backed out of authorizing.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final AuthorizeActivity activity;

    LoadingCancelListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    /**
     * Any cancel of the spinner, by back key or outside touch, ends the activity with result 2 and
     * no data.
     */
    public void onCancel(DialogInterface dialog) {
        activity.finishWithResult(2, null);
    }
}
