/*
 * Builds the order-creation POST from the active user, the controller's channel and a
 * PaymentManager.PaymentRequest, and wires CreateOrderResponse to report back through the two
 * abstract callbacks.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.manager.PaymentManager;
import com.galvolin.utils.GalvolinString;

// POST /api/order/create: params user_id, login_token, channel_id, payment_type, product_id, product_name, amount, currency, game_coin_amount; data order_id, params (object, optional).
public abstract class CreateOrderRequest extends GalvolinRequest {

    public CreateOrderRequest(String paymentType, PaymentManager.PaymentRequest paymentRequest) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/order/create");
        // With no logged-in user, user_id and login_token are sent as empty strings instead of
        // aborting, so the request still goes out.
        User user = GalvolinController.getInstance().getUserSession().getActiveUser();
        addParam("user_id", user == null ? "" : user.getUserId());
        addParam("login_token", user == null ? "" : user.getToken());
        addParam("channel_id", GalvolinController.getInstance().getChannelId());
        addParam("payment_type", paymentType);
        addParam("product_id", paymentRequest.getProductId());
        addParam("product_name", paymentRequest.getProductName());
        // Amount and coin count are sent as their String.valueOf text, like every other param.
        addParam("amount", String.valueOf(paymentRequest.getAmount()));
        addParam("currency", paymentRequest.getCurrency());
        addParam("game_coin_amount", String.valueOf(paymentRequest.getGameCoinAmount()));
        // Set before the request runs, so the progress dialog GalvolinRequest shows uses the
        // payment wording.
        loadingMessage = GalvolinString.network_loading_pay;
        setResponse(new CreateOrderResponse(this));
    }

    /**
     * params is never null, because CreateOrderResponse passes an empty object when the reply has
     * none.
     */
    protected abstract void onCreateOrderSuccess(String orderId, org.json.JSONObject params);

    // -16: the user token is unavailable.
    protected abstract void onCreateOrderFailed(int errCode, String errMsg);
}
