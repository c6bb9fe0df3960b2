package com.galvolin.ui.user;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Checkbox listener that switches BindEmailFragment's newInput between a visible and a masked
 * password type as the box is checked or cleared.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final BindEmailFragment fragment;

	PasswordVisibilityListener(BindEmailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		// Both branches keep TYPE_CLASS_TEXT and change only the variation flag.
		if (isChecked) {
			this.fragment.newInput
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			this.fragment.newInput
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
