/*
 * Builds the agreement address from NetworkUtil.getPayUrl() plus "/protocol" and hands it to
 * whichever app views such URIs.
 */
package com.galvolin.ui.origin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvolin.network.NetworkUtil;
import com.galvolin.utils.Debug;

/**
 * Opens the user agreement page of the publisher's server in the browser.
 */
class ProtocolTextClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    ProtocolTextClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkUtil.getPayUrl() + "/protocol")));
        } catch (RuntimeException e) {
            Debug.w(e);
        }
    }
}
