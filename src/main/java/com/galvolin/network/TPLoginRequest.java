/*
 * Third-party login request that merges caller-supplied fields with platform_name and tp_state and
 * reports through TPLoginResponse.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

import java.util.Map;

// POST /api/usercenter/tp_login: params platform_name, tp_state and the extra params (tp_uid, tp_nickname); data user_id, nickname, login_token, platform_name, tp_uid.
public abstract class TPLoginRequest extends GalvolinRequest {

    public TPLoginRequest(String platformName, String tpState, Map<String, String> extraParams) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/tp_login");
        if (extraParams != null) {
            // Extras are copied first, so platform_name and tp_state added below overwrite an
            // extra with the same key; null extras are simply skipped.
            getParamMap().putAll(extraParams);
        }
        addParam("platform_name", platformName);
        addParam("tp_state", tpState);
        loadingMessage = GalvolinString.network_loading_login;
        setResponse(new TPLoginResponse(this));
    }

    protected abstract void onLoginSuccess(String uid, String nick, String token, String platformName, String tpUid);

    protected abstract void onLoginFailed(String errMsg);
}
