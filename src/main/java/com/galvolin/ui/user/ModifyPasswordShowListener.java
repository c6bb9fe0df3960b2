/*
 * One checkbox toggles plain-text display for the old, new and repeat password fields at once, so
 * the three switch together.
 */
package com.galvolin.ui.user;

import android.widget.CompoundButton;

class ModifyPasswordShowListener implements CompoundButton.OnCheckedChangeListener {
    final ModifyPasswordFragment fragment;

    ModifyPasswordShowListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.oldPasswordField.showPassword(isChecked);
        fragment.newPasswordField.showPassword(isChecked);
        fragment.repeatPasswordField.showPassword(isChecked);
    }
}
