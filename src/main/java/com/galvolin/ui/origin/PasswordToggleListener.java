/*
 * Shows or masks the register screen's password and confirm fields together, so both follow the
 * one checked state.
 */
package com.galvolin.ui.origin;

import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterFragment fragment;

    PasswordToggleListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        fragment.passwordField.showPassword(checked);
        fragment.confirmPasswordField.showPassword(checked);
    }
}
