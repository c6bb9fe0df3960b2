/*
 * Handles the server reply to an order-creation request for PaymentManagerImpl. A failure code
 * becomes either a token-unavailable or a pay-failed notification. On success,
 * GoogleOrderCreatedTask is queued on the main thread and a CREATE_ORDER event is tracked with
 * paymentType "google".
 */
package com.galvolin.engine.manager.impl;

import android.os.Handler;
import android.os.Looper;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.CreateOrderRequest;

import org.json.JSONObject;

class GoogleCreateOrderRequest extends CreateOrderRequest {
    private final PaymentManager.PaymentRequest request;
    final PaymentManagerImpl manager;

    /**
     * The superclass sends the first request; the second is stored for the follow-up task and the
     * tracking parameters.
     */
    GoogleCreateOrderRequest(PaymentManagerImpl impl, String type, PaymentManager.PaymentRequest request, PaymentManager.PaymentRequest request2) {
        super(type, request);
        manager = impl;
        this.request = request2;
    }

    @Override
    protected void onCreateOrderFailed(int errCode, String errMsg) {
        // Only -16 is mapped to an unusable user token; any other code is a plain payment failure.
        switch (errCode) {
            case -16:
                manager.notifyUserTokenUnavailable();
                break;
            default:
                manager.notifyPayFailed();
                break;
        }
    }

    @Override
    protected void onCreateOrderSuccess(String orderId, JSONObject params) {
        // This is posted instead of run directly, so the event below is tracked before the task
        // runs.
        new Handler(Looper.getMainLooper()).post(new GoogleOrderCreatedTask(this, request, orderId));
        GalvolinController.getInstance().getTrackManager().trackEvent(new TrackManager.TrackEvent("CREATE_ORDER").addParam("orderId", orderId).addParam("amount", String.valueOf(request.getAmount())).addParam("productId", request.getProductId()).addParam("currency", request.getCurrency()).addParam("gameCoinAmount", String.valueOf(request.getGameCoinAmount())).addParam("paymentType", "google"));
    }
}
