/*
 * Password login request that LoginClickListener makes when no new password is entered. On error,
 * the server message is shown on the owning fragment. On success, the controller is notified with
 * the returned account details and the login is then finished on that fragment.
 */
package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.PasswordLoginRequest;

class PlainLoginRequestHandler extends PasswordLoginRequest {
    final LoginClickListener owner;

    PlainLoginRequestHandler(LoginClickListener owner, String username, String password) {
        super(username, password);
        this.owner = owner;
    }

    protected void onError(int errorCode, String errorMsg) {
        this.owner.owner.showMessage(errorMsg);
    }

    protected void onSuccess(String mobile, String username, String password, String userId, String nickname, String token) {
        GalvolinController.getInstance().notifyNormalLoginSuccess(mobile, username, password, userId, nickname, token);
        this.owner.owner.finishLogin(false);
    }
}
