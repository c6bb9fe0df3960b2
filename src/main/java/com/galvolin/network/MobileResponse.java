/*
 * Delivers a one-key register poll result: code 0 passes mobile, password and status from the
 * reply, and any other code the common error message.
 */
package com.galvolin.network;

import org.json.JSONObject;

class MobileResponse implements Response {

    final MobileRequest request;

    MobileResponse(MobileRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        JSONObject data = result.getData();
        if (errorCode == 0) {
            // Missing text fields become empty strings and a missing status becomes 0.
            request.onSuccess(data.optString("mobile"), data.optString("password"), data.optInt("status"));
        } else {
            request.onFailure(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
        }
    }
}
