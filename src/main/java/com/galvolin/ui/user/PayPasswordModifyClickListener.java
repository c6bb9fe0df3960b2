package com.galvolin.ui.user;

import android.view.View;

/**
 * Checks the current pay password (may stay empty while none is set), the new one and its
 * repeat; the request is sent only if all pass.
 */
class PayPasswordModifyClickListener implements View.OnClickListener {
    final ModifyPayPasswordFragment fragment;

    PayPasswordModifyClickListener(ModifyPayPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String original = fragment.originalInput.getText().trim();
        String newPassword = fragment.newInput.getText().trim();
        // While no pay password is set, the current field is not checked and may be empty.
        if (fragment.arguments.getBoolean("pay_password") && !fragment.isValidPassword(original)) {
            fragment.originalInput.showAlert();
        } else if (!fragment.isValidPassword(newPassword)) {
            fragment.newInput.showAlert();
        } else if (!newPassword.equals(fragment.repeatInput.getText().trim())) {
            fragment.repeatInput.showAlert();
        } else {
            new PayPasswordModifyCallback(fragment, original, newPassword).connect();
        }
    }
}
