package com.galvolin.ui.origin;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * restore_send_code: mobile -> no data read; the server texts a verify code to a registered
 * mobile (-103 otherwise). With next set, the reset screen is shown with it on success.
 */
class SmsCodeRequest extends AccountRequest {
    private final Bundle next;

    SmsCodeRequest(BaseFragment fragment, String mobile, Bundle next) {
        super(fragment, "restore_send_code");
        this.next = next;
        addParam("mobile", mobile);
    }

    @Override
    void onSuccess(JSONObject data) {
        // A resend passes null: the user is already on the reset screen, so nothing new opens.
        if (next != null) {
            screen.host().showRestoreFragment(next);
        }
    }
}
