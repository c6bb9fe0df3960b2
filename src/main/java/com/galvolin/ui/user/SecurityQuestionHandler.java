package com.galvolin.ui.user;

import android.os.Handler;
import android.os.Message;

/**
 * what 1: a question was picked in the popup, its text under "name".
 */
class SecurityQuestionHandler extends Handler {
    final SecurityQuestionFragment fragment;

    SecurityQuestionHandler(SecurityQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 1) {
            // The picked question replaces the shown text before the popup closes.
            fragment.newQuestionText.setText(msg.getData().getString("name"));
            fragment.dismissPopup();
        }
    }
}
