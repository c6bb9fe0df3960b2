package com.galvolin.network;

// POST /api/usercenter/bind_mobile_result (polled, no progress dialog): params user_id, login_token, subscriber_id; data mobile. -120: the number is bound to another account; other codes: not bound yet.
public abstract class SimpleApiRequest extends GalvolinRequest {

    public SimpleApiRequest(String userId, String loginToken, String subscriberId) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/bind_mobile_result");
        addParam("user_id", userId);
        addParam("login_token", loginToken);
        addParam("subscriber_id", subscriberId);
        // Turned off before connect, since this request is polled.
        enableProgressDialog(false);
        setResponse(new SimpleApiResponse(this));
    }

    /**
     * -120, "not bound yet" and client-side codes all arrive here. Only -16 has its own text.
     */
    protected abstract void onError(int code, String message);

    protected abstract void onSuccess(String mobile);
}
