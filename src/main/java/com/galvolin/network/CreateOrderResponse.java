/*
 * Routes a create-order reply: code 0 passes order_id and the params object to
 * onCreateOrderSuccess, -16 reports the token message, and other codes the common error message.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

class CreateOrderResponse implements Response {

    final CreateOrderRequest request;

    CreateOrderResponse(CreateOrderRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        JSONObject data = result.getData();
        switch (errorCode) {
            case 0:
                // optJSONObject returns null for a missing or non-object field, so an empty object
                // is passed instead; a missing order_id becomes an empty string.
                JSONObject params = data.optJSONObject("params");
                request.onCreateOrderSuccess(data.optString("order_id"), params != null ? params : new JSONObject());
                break;
            case -16:
                request.onCreateOrderFailed(errorCode, GalvolinString.network_token_invalid);
                break;
            default:
                request.onCreateOrderFailed(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
                break;
        }
    }
}
