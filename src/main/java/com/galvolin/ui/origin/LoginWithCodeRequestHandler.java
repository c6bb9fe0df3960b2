/*
 * Password login request started by LoginWithCodeRequest, with callbacks that reach the fragment
 * through the owner chain. On error, the server message is shown on that fragment. On success, the
 * controller is notified with the returned account details and the fragment finishes the login.
 */
package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.PasswordLoginRequest;

class LoginWithCodeRequestHandler extends PasswordLoginRequest {
    final LoginWithCodeRequest owner;

    LoginWithCodeRequestHandler(LoginWithCodeRequest owner, String username, String password) {
        super(username, password);
        this.owner = owner;
    }

    protected void onError(int errorCode, String errorMsg) {
        this.owner.owner.owner.showMessage(errorMsg);
    }

    protected void onSuccess(String mobile, String username, String password, String userId, String nickname, String token) {
        GalvolinController.getInstance().notifyNormalLoginSuccess(mobile, username, password, userId, nickname, token);
        this.owner.owner.owner.finishLogin(false);
    }
}
