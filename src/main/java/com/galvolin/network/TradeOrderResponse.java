/*
 * Turns the trade order list result into TradeOrder objects stored in the request's bundle and
 * reports through the request's callbacks. On code 0, each element of the trade_order array
 * becomes one TradeOrder, and only keys present in that element are copied. A JSON parse failure
 * is reported as code 5 with the same message getCommonErrorMessage gives for code 5. Any other
 * nonzero code goes to onError.
 */
package com.galvolin.network;

import com.galvolin.entity.TradeOrder;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TradeOrderResponse implements Response {

    /**
     * Its bundle receives the parsed orders and its callbacks receive the outcome.
     */
    final TradeOrderRequest request;

    TradeOrderResponse(TradeOrderRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        JSONObject data = result.getData();
        switch (errorCode) {

            case 0: {

                try {
                    // With null data nothing is parsed, but onSuccess still runs with whatever the
                    // bundle already holds.
                    if (data != null) {
                        // getJSONArray throws JSONException when the key is missing or is not an
                        // array, and the catch below handles it.
                        JSONArray jsonArray = data.getJSONArray("trade_order");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            TradeOrder tradeOrder = new TradeOrder();
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            // Each has() check lets an absent key leave its field null instead of
                            // throwing.
                            if (jsonObject.has("amount")) {
                                tradeOrder.setAmount(jsonObject.getString("amount"));
                            }
                            if (jsonObject.has("finish_at")) {
                                tradeOrder.setFinishAt(jsonObject.getString("finish_at"));
                            }
                            if (jsonObject.has("count")) {
                                tradeOrder.setCount(jsonObject.getString("count"));
                            }
                            if (jsonObject.has("product_description")) {
                                tradeOrder.setProductDescription(jsonObject.getString("product_description"));
                            }
                            if (jsonObject.has("user_id")) {
                                tradeOrder.setUserId(jsonObject.getString("user_id"));
                            }
                            // The server's order id key is stored as the platform order id, which
                            // getOrderId also returns.
                            if (jsonObject.has("sevenga_order_id")) {
                                tradeOrder.setPlatformOrderId(jsonObject.getString("sevenga_order_id"));
                            }
                            if (jsonObject.has("create_at")) {
                                tradeOrder.setCreateAt(jsonObject.getString("create_at"));
                            }
                            if (jsonObject.has("game_coin_amount")) {
                                tradeOrder.setGameCoinAmount(jsonObject.getString("game_coin_amount"));
                            }
                            if (jsonObject.has("product_name")) {
                                tradeOrder.setProductName(jsonObject.getString("product_name"));
                            }
                            if (jsonObject.has("status")) {
                                tradeOrder.setStatus(jsonObject.getString("status"));
                            }
                            // Keys are array positions as strings, so the third order is stored
                            // under "2"; a value already under that key is replaced.
                            request.bundle.putSerializable(String.valueOf(index), tradeOrder);
                        }
                    }
                    // onSuccess runs only after the whole array is parsed. A JSONException partway
                    // through leaves the earlier orders in the bundle but calls onError instead.
                    request.onSuccess(request.bundle);
                } catch (JSONException e) {
                    Debug.w(e);
                    request.onError(5, NetworkUtil.getCommonErrorMessage(5));
                }
                break;
            }

            case -104: {
                // -104 gets the login-password-incorrect message here too, the same mapping
                // BindEmailResponse uses.
                request.onError(errorCode, GalvolinString.network_login_password_incorrect);
                break;
            }

            default: {
                request.onError(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
                break;
            }
        }
    }
}
