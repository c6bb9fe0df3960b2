package com.galvolin.ui.user;

import android.view.View;

/**
 * Back button of a user center screen: the screen's own onBack decides where it leads.
 */
class UserBackClickListener implements View.OnClickListener {
    final BaseUserFragment fragment;

    /**
     * Screens without their own subclass, such as UnbindMobileFragment, use this listener
     * directly.
     */
    UserBackClickListener(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBack();
    }
}
