package com.galvolin.ui.origin;

import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.Response;
import com.galvolin.network.Result;

import org.json.JSONObject;

/**
 * Request of the login screens to NetworkUtil.getPayUrl() + "/api/usercenter/<name>": code 0 runs
 * onSuccess with the reply's data, any other code shows its message on the fragment
 * (NetworkUtil.getAccountErrorMessage).
 */
abstract class AccountRequest extends GalvolinRequest implements Response {
    final BaseFragment screen;

    AccountRequest(BaseFragment fragment, String name) {
        this.screen = fragment;
        // The address is built once, when the request is created, from the pay server URL and the
        // given name.
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/" + name);
        setResponse(this);
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        // Only code 0 is success; every other code, known or not, goes to onError with its
        // looked-up message.
        if (code == 0) {
            onSuccess(result.getData());
            return;
        }
        onError(code, NetworkUtil.getAccountErrorMessage(code));
    }

    /**
     * Subclasses override this to reset their own state first and then call super so the message
     * still shows.
     */
    void onError(int code, String message) {
        screen.showMessage(message);
    }

    abstract void onSuccess(JSONObject data);
}
