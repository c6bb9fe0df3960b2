/*
 * Reports a finished Google purchase to the server, and the reply decides what happens to the
 * purchase. On success, or on a failure that cannot be retried, the purchase is consumed through
 * the manager with its token. On a retryable failure, UpdateOrderRetryTask is scheduled with the
 * original purchase data and signature.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.UpdateOrderRequest;
import com.galvolin.utils.Debug;

import java.util.Map;

class GoogleUpdateOrderRequest extends UpdateOrderRequest {
    private final String orderId;
    private final String purchaseData;
    private final String purchaseToken;
    private final String signature;
    final PaymentManagerImpl manager;

    /**
     * The type, return code and extra data go to the superclass request. The order id is kept for
     * logging, the token for consumption, and the purchase data and signature for a retry.
     */
    GoogleUpdateOrderRequest(PaymentManagerImpl impl, String type, int returnCode, Map<String, String> extraData, String orderId, String purchaseToken, String purchaseData, String signature) {
        super(type, returnCode, extraData);
        manager = impl;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    @Override
    protected void onUpdateOrderFailed(int errCode, String errMsg) {
        Debug.i("onUpdateOrderFailed", "orderId : " + orderId);
        // Positive codes, -1 (no network) and -10 are treated as temporary and retried after 60000 ms
        // (one minute); every other code consumes the purchase without verification.
        if (errCode > 0 || errCode == -10 || errCode == -1) {
            Debug.i("GooglePayManager", "Server or network error , Try to update it one minute later.");
            // The retry task receives this request plus the purchase data and signature. The
            // controller runs it on the main thread after the delay.
            GalvolinController.getInstance().post2MainThreadDelayed(new UpdateOrderRetryTask(this, purchaseData, signature), 60000);
            return;
        }
        Debug.i("GooglePayManager", "Sign error , Consume this purchase.");
        manager.consumePurchase(purchaseToken);
    }

    @Override
    protected void onUpdateOrderSuccess() {
        Debug.i("onUpdateOrderSuccess", "orderId : " + orderId);
        Debug.i("onUpdateOrderSuccess", "Consume this purchase.");
        // The purchase is consumed before VERIFIED_ORDER is tracked, so the event is recorded only
        // after consumption was requested.
        manager.consumePurchase(purchaseToken);
        GalvolinController.getInstance().getTrackManager().trackEvent(new TrackManager.TrackEvent("VERIFIED_ORDER").addParam("orderId", orderId));
    }
}
