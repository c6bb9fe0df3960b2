package com.galvolin.ui.user;

import android.view.View;

import com.galvolin.utils.VerifyUtil;

/**
 * Checks the mobile and then the verify code; the bind request is sent only when both pass.
 */
class BindMobileClickListener implements View.OnClickListener {
    final BindPhoneFragment fragment;

    BindMobileClickListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String mobile = fragment.phoneField.getText().trim();
        String code = fragment.codeField.getText().trim();
        // Only the first failing field alerts. Here the code is only checked for being non-empty.
        if (!VerifyUtil.isValidMobile(mobile)) {
            fragment.phoneField.showAlert();
        } else if (code.isEmpty()) {
            fragment.codeField.showAlert();
        } else {
            // A non-null code makes this the verify request rather than a request for a new code.
            new MobileCodeRequest(fragment, mobile, code).connect();
        }
    }
}
