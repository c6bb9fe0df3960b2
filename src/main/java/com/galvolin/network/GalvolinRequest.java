/*
 * Wraps BaseRequest.connect with a main-thread progress dialog: connect posts the dialog and then
 * starts the request, and GalvolinClient calls onFinish on the main thread afterwards to dismiss
 * it. Subclasses set loadingMessage in their constructors or turn the dialog off for polled calls.
 */
package com.galvolin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

/**
 * A publisher request: while it runs a progress dialog with loadingMessage shows on the active
 * activity, unless disabled.
 */
public abstract class GalvolinRequest extends BaseRequest {
    /**
     * Default wording, which subclass constructors overwrite before connect runs.
     */
    protected String loadingMessage = GalvolinString.network_loading_loading;
    private boolean progressEnabled = true;
    private ProgressDialog progressDialog;

    /**
     * Must be called before connect, which reads the flag right away.
     */
    public void enableProgressDialog(boolean enabled) {
        progressEnabled = enabled;
    }

    protected static boolean isMobile(String text) {
        return VerifyUtil.isValidMobile(text);
    }

    @Override
    public void connect() {
        if (progressEnabled) {
            GalvolinController.getInstance().post2MainThread(new Runnable() {
                @Override
                public void run() {
                    Context context = GalvolinController.getInstance().getActiveContext();
                    // The dialog is posted, so the request may already be done when this runs; the
                    // isFinished check keeps a dialog from opening after onFinish and never
                    // closing, and the isFinishing check avoids a dying window.
                    if (!isFinished() && context instanceof Activity && !((Activity) context).isFinishing()) {
                        // Indeterminate and not cancelable, so the user cannot dismiss it while
                        // the request runs.
                        progressDialog = ProgressDialog.show(context, null, loadingMessage, true, false);
                    }
                }
            });
        }
        super.connect();
    }

    // Called on the main thread after the response.
    protected void onFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity's window is already gone
            }
        }
        // Cleared even when it was not showing, so a second onFinish does nothing.
        progressDialog = null;
    }
}
