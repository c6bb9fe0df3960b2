package com.galvolin.network;

// POST /api/usercenter/onekey_register_result (polled, no progress dialog): params subscriber_id; data mobile, password, status (int).
public abstract class MobileRequest extends GalvolinRequest {

    public MobileRequest(String subscriberId) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/onekey_register_result");
        addParam("subscriber_id", subscriberId);
        // Turned off in the constructor, before connect reads the flag.
        enableProgressDialog(false);
        setResponse(new MobileResponse(this));
    }

    protected abstract void onSuccess(String mobile, String password, int status);

    protected abstract void onFailure(int code, String message);
}
