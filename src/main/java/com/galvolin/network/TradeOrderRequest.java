package com.galvolin.network;

import android.os.Bundle;

// POST /api/order/trade_list: params user_id, login_token, type, time; data trade_order (array of amount, finish_at, count, product_description, user_id, sevenga_order_id, create_at, game_coin_amount, product_name, status).
public abstract class TradeOrderRequest extends GalvolinRequest {
    final Bundle bundle = new Bundle();

    /**
     * userId and loginToken are sent as given, not read from the session. The default loading text
     * is used.
     */
    public TradeOrderRequest(String userId, String loginToken, String type, String time) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/order/trade_list");
        addParam("user_id", userId);
        addParam("login_token", loginToken);
        addParam("type", type);
        addParam("time", time);
        setResponse(new TradeOrderResponse(this));
    }

    protected abstract void onSuccess(Bundle bundle);

    /**
     * code is the server code, or 2, -1 or 5 for client-side failures.
     */
    protected abstract void onError(int code, String msg);
}
