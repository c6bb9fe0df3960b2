package com.galvolin.ui.user;

import android.os.Handler;
import android.os.Message;

import com.galvolin.utils.GalvolinString;

/**
 * Result of the pay password change: what 1 changed, otherwise the error text is in obj.
 */
class PayPasswordHandler extends Handler {
    final ModifyPayPasswordFragment fragment;

    PayPasswordHandler(ModifyPayPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The flag is set before going back, so later screens reading args see that a pay
            // password exists.
            fragment.arguments.putBoolean("pay_password", true);
            fragment.showMessage(GalvolinString.pay_pwd_set_success);
            fragment.onBack();
        } else {
            // obj must be a String here, or the cast throws.
            fragment.showError((String) msg.obj);
        }
    }
}
