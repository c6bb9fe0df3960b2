package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest2;

class PlainLoginRequestHandler extends LoginRequest2 {
    final LoginClickListener owner;

    PlainLoginRequestHandler(LoginClickListener loginClickListener, String str, String str2) {
        super(str, str2);
        this.owner = loginClickListener;
    }

    protected void onError(int errorCode, String errorMsg) {
        this.owner.owner.showMessage(errorMsg);
    }

    /**
     * On success the controller is notified, then the login screen is finished.
     */
    protected void onSuccess(String uid, String username, String token, String mobile, String status, String token1) {
        GalvolinController.getInstance().notifyNormalLoginSuccess(uid, username, token, mobile, status, token1);
        this.owner.owner.finishLogin(false);
    }
}
