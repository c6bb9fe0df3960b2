/*
 * When the question list popup closes, turns the picker arrow back down, undoing the up arrow set
 * when it opened.
 */
package com.galvolin.ui.user;

import android.widget.PopupWindow;

import com.lorvovia.Iron.m4399.R;

class QuestionPopupDismissListener implements PopupWindow.OnDismissListener {
    final SecurityQuestionFragment fragment;

    QuestionPopupDismissListener(SecurityQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.newQuestionPopupBg.setBackgroundResource(R.drawable.galvolin_icon_down);
    }
}
