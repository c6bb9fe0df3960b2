package com.galvolin.api;

import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.Response;
import com.galvolin.network.Result;
import com.galvolin.utils.Debug;

/**
 * One-key mobile bind: sends the SIM's subscriber id; the caller polls for the result.
 */
// POST /api/usercenter/bind_mobile_onekey: params app_id, channel_id, udid, login_token, user_id, subscriber_id; reads nothing.
public class PhoneBindRequest extends GalvolinRequest {

    public PhoneBindRequest(String appId, String channelId, String udid, String loginToken, String userId, String subscriberId) {
        // The path is appended to the pay base URL.
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/bind_mobile_onekey");
        addParam("app_id", appId);
        addParam("channel_id", channelId);
        addParam("udid", udid);
        addParam("login_token", loginToken);
        addParam("user_id", userId);
        addParam("subscriber_id", subscriberId);
        // No progress dialog, since the caller waits by polling.
        enableProgressDialog(false);
        setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                // The reply is only logged; its code changes nothing.
                Debug.i("PhoneBindRequest", "code " + result.getCode());
            }
        });
    }

    public void execute() {
        connect();
    }
}
