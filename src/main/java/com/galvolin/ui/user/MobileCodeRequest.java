package com.galvolin.ui.user;

import org.json.JSONObject;

// POST /api/usercenter/bind_mobile_code (code null: texts a verify code to the mobile) or /api/usercenter/bind_mobile_verify (binds it): params user_id, login_token, mobile (+ code); reads no data.
class MobileCodeRequest extends UserCenterRequest {
    final BindPhoneFragment fragment;
    private final String mobile;
    private final String verifyCode;

    MobileCodeRequest(BindPhoneFragment fragment, String mobile, String code) {
        // The code picks the endpoint: null asks the server to send a text, and anything else
        // verifies.
        super(code == null ? "bind_mobile_code" : "bind_mobile_verify",
                fragment.args.getString("userId"), fragment.args.getString("loginToken"));
        this.fragment = fragment;
        this.mobile = mobile;
        this.verifyCode = code;
        addParam("mobile", mobile);
        if (code != null) {
            addParam("code", code);
        }
    }

    @Override
    void onSuccess(JSONObject data) {
        if (verifyCode == null) {
            // The countdown is static and shared by all instances. It starts only once the server
            // accepts the send request.
            BindPhoneFragment.resendTimer.start();
            return;
        }
        // Ends like a one-key bind: the handler reads the new mobile from args.
        fragment.args.putString("mobile", mobile);
        // what 1 is the success case of BindPhoneHandler.
        fragment.handler.sendEmptyMessage(1);
    }

    @Override
    void onError(int code, String message) {
        fragment.showError(message);
    }
}
