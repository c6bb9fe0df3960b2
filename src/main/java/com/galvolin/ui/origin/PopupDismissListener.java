package com.galvolin.ui.origin;

import android.widget.PopupWindow;

import com.lorvovia.Iron.m4399.R;

/**
 * Turns the saved-names arrow back down when the list closes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginFragment fragment;

    PopupDismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss() {
        // Runs however the list closes, so the arrow points down again each time.
        fragment.rootView.findViewById(R.id.sava_users_down_btn).setBackgroundResource(R.drawable.galvolin_icon_usernamelist_down);
    }
}
