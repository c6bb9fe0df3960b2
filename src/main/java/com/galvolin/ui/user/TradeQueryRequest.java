package com.galvolin.ui.user;

import android.os.Bundle;
import android.os.Message;

import com.galvolin.network.TradeOrderRequest;

/**
 * First page of the trade history; the orders go to the fragment's handler as message 1.
 */
class TradeQueryRequest extends TradeOrderRequest {
    final TradeDetailFragment fragment;

    TradeQueryRequest(TradeDetailFragment fragment, String userId, String loginToken, String type,
            String time) {
        super(userId, loginToken, type, time);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Bundle bundle) {
        // obtainMessage(1) sets this fragment's handler as the target, so dispatchMessage runs
        // that handler's code.
        Message msg = fragment.handler.obtainMessage(1);
        msg.getData().putBundle("details", bundle);
        // Handled at once (responses come on the main thread), so no layout pass can see a list
        // that changed behind its adapter.
        fragment.handler.dispatchMessage(msg);
    }

    @Override
    protected void onError(int code, String msg) {
        // Errors refresh the lists too, so header or footer progress started for this request does
        // not stay on.
        fragment.showError(msg);
        fragment.refreshLists();
    }
}
