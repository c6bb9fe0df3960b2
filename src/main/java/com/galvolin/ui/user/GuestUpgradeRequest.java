/*
 * Sends the guest-upgrade request with the chosen username and the digest of the password. On
 * success it rewrites the shared Bundle so later screens see a regular account named by that
 * username, hands the plain password to the controller's login notification, and returns to the
 * user center; errors only show the server's message.
 */
package com.galvolin.ui.user;

import android.os.Bundle;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.CryptoUtil;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

// POST /api/usercenter/guest_upgrade (the guest account becomes a regular one): params user_id, login_token, username, password (digest); reads no data.
class GuestUpgradeRequest extends UserCenterRequest {
    final RegularRegisterFragment fragment;
    private final String username;
    private final String password;

    GuestUpgradeRequest(RegularRegisterFragment fragment, String username, String password) {
        // userId and loginToken are read from the shared Bundle, so they must be set there before
        // this request is built.
        super("guest_upgrade", fragment.args.getString("userId"), fragment.args.getString("loginToken"));
        this.fragment = fragment;
        this.username = username;
        this.password = password;
        addParam("username", username);
        addParam("password", CryptoUtil.encrypt(password));
    }

    @Override
    void onSuccess(JSONObject data) {
        Bundle args = fragment.args;
        args.putString("username", username);
        args.putString("display_name", username);
        args.putBoolean("guest", false);
        // The session now holds the new credentials, as after an unbind.
        GalvolinController.getInstance().notifyNormalLoginSuccess(args.getString("mobile"), username,
                password, args.getString("userId"), username, args.getString("loginToken"));
        fragment.showMessage(GalvolinString.account_update_success);
        fragment.returnToUserCenter();
    }

    @Override
    void onError(int code, String message) {
        fragment.showError(message);
    }
}
