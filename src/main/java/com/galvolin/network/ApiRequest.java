package com.galvolin.network;

// POST /api/usercenter/unbind_mobile: params user_id, login_token, username, password (already digested by the caller); reads nothing.
public abstract class ApiRequest extends GalvolinRequest {

    public ApiRequest(String userId, String loginToken, String username, String encryptedPassword) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/unbind_mobile");
        addParam("user_id", userId);
        addParam("login_token", loginToken);
        addParam("username", username);
        addParam("password", encryptedPassword);
        // The response holds this request so it can call back onSuccess or onFailure.
        setResponse(new ApiResponse(this));
    }

    /**
     * code is the server code, or 2, -1 or 5 for client-side failures.
     */
    protected abstract void onFailure(int code, String msg);

    protected abstract void onSuccess();
}
