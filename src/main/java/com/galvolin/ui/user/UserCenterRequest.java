package com.galvolin.ui.user;

import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.Response;
import com.galvolin.network.Result;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

/**
 * Base of the user center requests that have no base in com.galvolin.network: posts user_id and
 * login_token (plus the subclass's params) to /api/usercenter/NAME and is its own Response.
 * Server codes (shared with the login screens' AccountRequest): 0 ok, -101 username taken, -102
 * wrong verify code, -104 wrong password, -106 mobile bound to another account, -107 wrong
 * security answer, -16 token invalid.
 */
abstract class UserCenterRequest extends GalvolinRequest implements Response {

    UserCenterRequest(String name, String userId, String loginToken) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/" + name);
        addParam("user_id", userId);
        addParam("login_token", loginToken);
        setResponse(this);
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        String message;
        switch (code) {
            case 0:
                onSuccess(result.getData());
                return;
            case -101:
                message = GalvolinString.username_exists;
                break;
            case -102:
                message = GalvolinString.code_error;
                break;
            case -104:
                message = GalvolinString.network_login_password_incorrect;
                break;
            case -106:
                message = GalvolinString.network_mobile_has_bind;
                break;
            case -107:
                message = GalvolinString.network_pay_answer_error;
                break;
            case -16:
                message = GalvolinString.network_token_invalid;
                break;
            default:
                message = NetworkUtil.getCommonErrorMessage(code);
                break;
        }
        onError(code, message);
    }

    abstract void onSuccess(JSONObject data);

    abstract void onError(int code, String message);
}
