/*
 * Only afterTextChanged does any work: it sets the clear button's visibility from the length of
 * the edited text.
 */
package com.galvolin.ui.origin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The saved-names clear button shows only while a username is typed.
 */
class UserNameTextWatcher implements TextWatcher {
    final LoginFragment fragment;

    UserNameTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Length, not trimmed content, decides, so a single space still shows the button.
        fragment.usernameClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
