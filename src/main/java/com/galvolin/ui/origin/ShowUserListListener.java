/*
 * Opens the saved-username dropdown: it swaps the arrow drawable to its up state, rebuilds the
 * popup from the fragment's saved names, then shows it.
 */
package com.galvolin.ui.origin;

import android.view.View;

import com.lorvovia.Iron.m4399.R;

class ShowUserListListener implements View.OnClickListener{
    final LoginFragment fragment;

    ShowUserListListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v)    {
        fragment.rootView.findViewById(R.id.sava_users_down_btn).setBackgroundResource(R.drawable.galvolin_icon_usernamelist_up);
        fragment.showUserNameOptions(fragment.savedUserNames);
        fragment.showUserNamePopup();
    }
}
