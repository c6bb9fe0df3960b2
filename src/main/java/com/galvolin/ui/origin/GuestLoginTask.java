package com.galvolin.ui.origin;

import android.os.Bundle;

import com.galvolin.engine.controller.GalvolinController;

import org.json.JSONObject;

/**
 * guest_register: udid -> data username, password (plain, shown to the guest); then the guest
 * account screen.
 */
class GuestLoginTask extends AccountRequest {

    GuestLoginTask(LoginFragment fragment) {
        super(fragment, "guest_register");
        // Only the device's udid is sent, never anything the user typed.
        addParam("udid", GalvolinController.getInstance().getSystemInfo().udid);
    }

    @Override
    void onSuccess(JSONObject data) {
        Bundle args = new Bundle();
        // optString gives an empty string for a missing field, so the account screen still opens.
        args.putString("username", data.optString("username"));
        args.putString("password", data.optString("password"));
        screen.host().showDefaultFragment(args);
    }
}
