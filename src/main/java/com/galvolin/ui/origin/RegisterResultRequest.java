/*
 * Mobile lookup request for the device subscriber ID, sent on each SmsCountdownTimer tick. On
 * success, it packs mobile, password and status into a Bundle on a Message with what 1 and sends
 * it to the fragment's messageHandler. Failures are dropped.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.os.Message;

import com.galvolin.network.MobileRequest;

class RegisterResultRequest extends MobileRequest {
    final RegisterFragment.SmsCountdownTimer owner;

    RegisterResultRequest(RegisterFragment.SmsCountdownTimer owner, String subscriberId) {
        super(subscriberId);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(String mobile, String password, int status) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("password", password);
        bundle.putInt("status", status);
        message.setData(bundle);
        message.what = 1;
        this.owner.registerFragment.messageHandler.sendMessage(message);
    }

    @Override
    protected void onFailure(int code, String message) {
    }
}
