/*
 * Runs the pay request off the main thread and handles its outcome on the main thread: returned
 * HTML goes into the activity's WebView, while an IOException becomes a null result that reports
 * FAILED and shows an error dialog.
 */
package com.galvolin.ui.pay;

import android.os.AsyncTask;

import com.galvolin.network.NetworkUtil;
import com.galvolin.utils.Debug;

import java.io.IOException;

/**
 * Posts the signed order to the pay page's address and shows the page it returns.
 */
class PayStatusTask extends AsyncTask<Void, Void, String> {
    final PayActivity activity;

    PayStatusTask(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return activity.postPayRequest(activity.signedParams);
        } catch (IOException e) {
            Debug.w(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String html) {
        // Skips all result handling once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (html == null) {
            PayResultRunnable.report(activity, PayResultRunnable.FAILED);
            // setCancelable(false) keeps back presses from dismissing the dialog.
            activity.buildMessageDialog(NetworkUtil.getCommonErrorMessage(-1)).setCancelable(false).create().show();
            return;
        }
        activity.webView.loadDataWithBaseURL(NetworkUtil.getPayUrl(), html, "text/html", "utf-8", null);
    }
}
