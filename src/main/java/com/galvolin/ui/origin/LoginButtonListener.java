/*
 * Forwards a click to LoginFragment.login and adds no checks or state of its own.
 */
package com.galvolin.ui.origin;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginButtonListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.login();
    }
}
