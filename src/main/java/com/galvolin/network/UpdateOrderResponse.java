/*
 * Reports an order-update reply: code 0 calls onUpdateOrderSuccess and any other code
 * onUpdateOrderFailed with the common message, leaving the caller to tell temporary codes apart.
 */
package com.galvolin.network;

class UpdateOrderResponse implements Response {

    final UpdateOrderRequest request;

    UpdateOrderResponse(UpdateOrderRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        if (errorCode == 0) {
            request.onUpdateOrderSuccess();
        } else {
            request.onUpdateOrderFailed(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
        }
    }
}
