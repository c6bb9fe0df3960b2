/*
 * Shows or masks the reset screen's new password and its repeat together, keeping both fields on
 * one checked state.
 */
package com.galvolin.ui.origin;

import android.widget.CompoundButton;

class RestorePasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RestorePasswordFragment fragment;

    RestorePasswordToggleListener(RestorePasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        fragment.newPasswordField.showPassword(checked);
        fragment.confirmPasswordField.showPassword(checked);
    }
}
