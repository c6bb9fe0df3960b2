package com.galvolin.ui.user;

import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.Response;
import com.galvolin.network.Result;

import org.json.JSONObject;

/**
 * Base of the user center requests that have no base in com.galvolin.network: posts user_id and
 * login_token (plus the subclass's params) to /api/usercenter/NAME and is its own Response; error
 * codes map to messages through NetworkUtil.getAccountErrorMessage.
 */
abstract class UserCenterRequest extends GalvolinRequest implements Response {

    UserCenterRequest(String name, String userId, String loginToken) {
        // name becomes the last path segment, e.g. "user_info" gives .../api/usercenter/user_info.
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/" + name);
        addParam("user_id", userId);
        addParam("login_token", loginToken);
        // The request is its own Response, so subclasses only implement onSuccess and onError.
        setResponse(this);
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        // Only code 0 is success; every other code, known or not, goes to onError with its mapped
        // message.
        if (code == 0) {
            onSuccess(result.getData());
            return;
        }
        onError(code, NetworkUtil.getAccountErrorMessage(code));
    }

    abstract void onSuccess(JSONObject data);

    abstract void onError(int code, String message);
}
