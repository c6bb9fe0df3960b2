package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest2;

class LoginWithCodeRequestHandler extends LoginRequest2 {
    final LoginWithCodeRequest owner;

    LoginWithCodeRequestHandler(LoginWithCodeRequest loginWithCodeRequest, String str, String str2) {
        super(str, str2);
        this.owner = loginWithCodeRequest;
    }

    /**
     * Reaches the DefaultFragment through the two enclosing owners to show the error.
     */
    protected void onError(int errorCode, String errorMsg) {
        this.owner.owner.owner.showMessage(errorMsg);
    }

    protected void onSuccess(String uid, String username, String token, String mobile, String status, String token2) {
        // The controller is notified before the fragment finishes the login flow.
        GalvolinController.getInstance().notifyNormalLoginSuccess(uid, username, token, mobile, status, token2);
        this.owner.owner.owner.finishLogin(false);
    }
}
