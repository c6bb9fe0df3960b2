package com.galvolin.ui.user;

import android.view.View;

import com.lorvovia.Iron.m4399.R;

/**
 * Opens the list of questions under the new-question field, as wide as that field; the arrow
 * points up while it is open.
 */
class QuestionPopupClickListener implements View.OnClickListener {
    final SecurityQuestionFragment fragment;

    QuestionPopupClickListener(SecurityQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The width is read at click time, since the field has no width before layout.
        fragment.popupWidth = fragment.newQuestionEditBg.getWidth();
        // QuestionPopupDismissListener turns the arrow down again.
        fragment.newQuestionPopupBg.setBackgroundResource(R.drawable.galvolin_icon_up);
        fragment.showQuestionPopup(fragment.questions);
        fragment.showPopup();
    }
}
