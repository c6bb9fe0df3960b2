package com.galvolin.ui.origin;

import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.Response;
import com.galvolin.network.Result;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

/**
 * Request of the login screens to NetworkUtil.getPayUrl() + "/api/usercenter/<name>": code 0 runs
 * onSuccess with the reply's data, any other code shows its message on the fragment.
 * Error codes: -101 username taken, -102 wrong verify code, -103 mobile not registered,
 * -104 wrong password, -118 email not registered, -116 bad email.
 */
abstract class AccountRequest extends GalvolinRequest implements Response {
    final BaseFragment screen;

    AccountRequest(BaseFragment fragment, String name) {
        this.screen = fragment;
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/" + name);
        setResponse(this);
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        if (code == 0) {
            onSuccess(result.getData());
            return;
        }
        String message;
        switch (code) {
            case -101:
                message = GalvolinString.username_exists;
                break;
            case -102:
                message = GalvolinString.code_error;
                break;
            case -103:
                message = GalvolinString.network_mobile_invalid;
                break;
            case -104:
                message = GalvolinString.network_login_password_incorrect;
                break;
            case -118:
                message = GalvolinString.network_email_not_exists;
                break;
            case -116:
                message = GalvolinString.email_format_incorrect;
                break;
            default:
                message = NetworkUtil.getCommonErrorMessage(code);
                break;
        }
        onError(code, message);
    }

    void onError(int code, String message) {
        screen.showMessage(message);
    }

    abstract void onSuccess(JSONObject data);
}
