/*
 * Connects PasswordLoginRequest to a login screen. An error becomes a toast through the fragment.
 * On success, the controller first gets every returned account field, and then the activity
 * closes.
 */
package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.PasswordLoginRequest;

/**
 * Username/password login from a login screen; success closes the screen.
 */
class LoginTask extends PasswordLoginRequest {
    final BaseFragment fragment;

    LoginTask(BaseFragment fragment, String username, String password) {
        super(username, password);
        this.fragment = fragment;
    }

    protected void onError(int errorCode, String errMsg) {
        fragment.showMessage(errMsg);
    }

    protected void onSuccess(String mobile, String username, String password, String userId, String nickname, String token) {
        GalvolinController.getInstance().notifyNormalLoginSuccess(mobile, username, password, userId, nickname, token);
        // false means a finished login must not dispatch LOGIN_CANCEL.
        fragment.finishLogin(false);
    }
}
