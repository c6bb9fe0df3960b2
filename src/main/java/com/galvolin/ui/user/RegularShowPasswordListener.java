/*
 * One checkbox shows or hides the password and its repeat together on the guest-upgrade screen;
 * the username field is left as it is.
 */
package com.galvolin.ui.user;

import android.widget.CompoundButton;

class RegularShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
    final RegularRegisterFragment fragment;

    RegularShowPasswordListener(RegularRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.passwordField.showPassword(isChecked);
        fragment.repeatPasswordField.showPassword(isChecked);
    }
}
