package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

import java.util.Map;

// POST /api/order/update: params order_id, api_version and the extra info (platform_reciept, platform_signature); reads nothing.
public abstract class UpdateOrderRequest extends GalvolinRequest {

    public UpdateOrderRequest(String orderId, int apiVersion, Map<String, String> extraInfo) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/order/update");
        if (extraInfo != null) {
            // Extras go in first, so order_id and api_version replace keys of the same name in
            // extraInfo.
            getParamMap().putAll(extraInfo);
        }
        addParam("order_id", orderId);
        addParam("api_version", String.valueOf(apiVersion));
        loadingMessage = GalvolinString.network_loading_pay;
        setResponse(new UpdateOrderResponse(this));
    }

    // Positive codes, -1 (no network) and -10 are temporary.
    protected abstract void onUpdateOrderFailed(int errCode, String errMsg);

    protected abstract void onUpdateOrderSuccess();
}
