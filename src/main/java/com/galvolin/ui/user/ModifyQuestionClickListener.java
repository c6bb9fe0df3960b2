package com.galvolin.ui.user;

import android.view.View;

import com.galvolin.ui.views.InputFieldView;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

/**
 * Needs the old answer (only when a question is set) and the new answer; the new question is the
 * one shown in the picker.
 */
class ModifyQuestionClickListener implements View.OnClickListener {
    final SecurityQuestionFragment fragment;

    ModifyQuestionClickListener(SecurityQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String oldAnswer = fragment.oldAnswerField.getText().trim();
        String newAnswer = fragment.newAnswerField.getText().trim();
        // The old answer is required only while a question is set. The first empty field gets the
        // alert, the old answer before the new one.
        InputFieldView empty = oldAnswer.isEmpty() && VerifyUtil.notEmpty(fragment.args.getString("question"))
                ? fragment.oldAnswerField : newAnswer.isEmpty() ? fragment.newAnswerField : null;
        if (empty != null) {
            empty.showAlert();
            fragment.showError(GalvolinString.secure_question_empty_tips);
        } else {
            // The new question is the picker's current text and is not checked here; the answers
            // are sent trimmed.
            new QuestionModifyRequest(fragment, oldAnswer, fragment.newQuestionText.getText().toString(),
                    newAnswer).connect();
        }
    }
}
