package com.galvolin.ui.origin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvovia.Iron.m4399.R;

/**
 * Saved-names list rows: what 1 picks the name, what 2 forgets it.
 */
class LoginHandler extends Handler {
    final LoginFragment fragment;

    LoginHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both messages carry the row's name under the key username.
        String name = msg.getData().getString("username");
        if (msg.what == 1) {
            fragment.usernameField.setText(name);
            fragment.hideUserNamePopup();
        } else if (msg.what == 2) {
            // Removed from the list and the cache together, so the forgotten name does not come
            // back.
            fragment.savedUserNames.remove(name);
            fragment.usernameCache.remove(name);
            fragment.userNameAdapter.notifyDataSetChanged();
            // The list is offered only while more than one name is saved.
            if (fragment.savedUserNames.size() <= 1) {
                fragment.hideUserNamePopup();
                // The control that opens the list is hidden too, since one name leaves nothing to
                // choose.
                fragment.rootView.findViewById(R.id.sava_users_down_bj).setVisibility(View.GONE);
            }
        }
    }
}
