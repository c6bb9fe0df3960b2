/*
 * One checkbox toggles plain-text display for the current, new and repeat pay-password inputs
 * together, so none stays hidden while the others show.
 */
package com.galvolin.ui.user;

import android.widget.CompoundButton;

class PayPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ModifyPayPasswordFragment fragment;

    PayPasswordVisibilityListener(ModifyPayPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.originalInput.showPassword(isChecked);
        fragment.newInput.showPassword(isChecked);
        fragment.repeatInput.showPassword(isChecked);
    }
}
