/*
 * Sends the security-question change. On success it stores the new question text in the shared
 * Bundle, so the account-safety screen then labels the question as set, and returns to the user
 * center; errors only show the server's message.
 */
package com.galvolin.ui.user;

import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

// POST /api/usercenter/question_modify: params user_id, login_token, ori_answer ("" while no question is set), new_question, new_answer; reads no data.
class QuestionModifyRequest extends UserCenterRequest {
    final SecurityQuestionFragment fragment;
    /**
     * Kept so it can be written into the Bundle after success; the answers are not stored.
     */
    private final String question;

    QuestionModifyRequest(SecurityQuestionFragment fragment, String oldAnswer, String question,
            String answer) {
        super("question_modify", fragment.args.getString("userId"), fragment.args.getString("loginToken"));
        this.fragment = fragment;
        this.question = question;
        addParam("ori_answer", oldAnswer);
        addParam("new_question", question);
        addParam("new_answer", answer);
    }

    @Override
    void onSuccess(JSONObject data) {
        fragment.args.putString("question", question);
        fragment.showMessage(GalvolinString.secure_question_set_success);
        fragment.returnToUserCenter();
    }

    @Override
    void onError(int code, String message) {
        fragment.showError(message);
    }
}
