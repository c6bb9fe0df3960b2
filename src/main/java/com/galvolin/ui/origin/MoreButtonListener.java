/*
 * Builds the guest popup from LoginFragment.popupView only when needed and stores it on the
 * fragment. Repeated clicks reuse one PopupWindow, anchored under the clicked view.
 */
package com.galvolin.ui.origin;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drops down the popup with the guest login button under the "more" button.
 */
class MoreButtonListener implements View.OnClickListener {
    final LoginFragment fragment;

    MoreButtonListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // A new window is made when none exists or when the stored one holds a different view
        // object than popupView does now.
        if (fragment.guestPopup == null || fragment.guestPopup.getContentView() != fragment.popupView) {
            fragment.guestPopup = new PopupWindow(fragment.popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            fragment.guestPopup.setOutsideTouchable(true);
            // The background drawable is set so that outside touches dismiss the window, which
            // older Android versions require for setOutsideTouchable.
            fragment.guestPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        fragment.guestPopup.showAsDropDown(v);
    }
}
