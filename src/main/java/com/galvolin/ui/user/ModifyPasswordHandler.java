package com.galvolin.ui.user;

import android.os.Handler;
import android.os.Message;

import com.galvolin.utils.GalvolinString;

/**
 * Result of the login password change: what 1 changed, otherwise the error text is in obj.
 */
class ModifyPasswordHandler extends Handler {
    final ModifyPasswordFragment fragment;

    ModifyPasswordHandler(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what other than 1 is an error; obj must then be a String, or the cast throws.
        if (msg.what == 1) {
            fragment.showMessage(GalvolinString.account_pwd_set_success);
            fragment.returnToUserCenter();
        } else {
            fragment.showError((String) msg.obj);
        }
    }
}
