package com.galvolin.ui.user;

import android.os.Bundle;
import android.view.View;

import com.galvolin.engine.controller.GalvolinController;
import com.lorvovia.Iron.m4399.R;

import org.json.JSONArray;
import org.json.JSONObject;

// POST /api/usercenter/user_info: params user_id, login_token; data username, mobile, nickname, email, register_time, question (strings, "" when unset), is_guest, has_pay_password (booleans), questions (array of the security questions to pick from, at least one).
class UserInfoRequest extends UserCenterRequest {
    final OriginalUserCenterActivity activity;

    // The activity passes the login token as username as well; the token identifies the user, so
    // neither that nor psd is sent.
    UserInfoRequest(OriginalUserCenterActivity activity, String userId, String username,
            String loginToken, String psd) {
        super("user_info", userId, loginToken);
        this.activity = activity;
        // Stored at once, so the ids are in the arguments before any info arrives.
        activity.arguments.putString("userId", userId);
        activity.arguments.putString("loginToken", loginToken);
    }

    @Override
    void onSuccess(JSONObject data) {
        // A response that comes after the activity started finishing is dropped, so no fragment is
        // shown on a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        activity.findViewById(R.id.sevenga_fragment_user_center_prograss).setVisibility(View.GONE);
        Bundle args = activity.arguments;
        String username = data.optString("username");
        args.putString("username", username);
        args.putString("mobile", data.optString("mobile"));
        String nickname = data.optString("nickname");
        // The nickname wins; an empty nickname shows the username instead, e.g. "" and "u1" give
        // "u1".
        args.putString("display_name", nickname.isEmpty() ? username : nickname);
        args.putString("email", data.optString("email"));
        args.putString("register_time", data.optString("register_time"));
        args.putBoolean("guest", data.optBoolean("is_guest"));
        args.putBoolean("pay_password", data.optBoolean("has_pay_password"));
        args.putString("question", data.optString("question"));
        // SecurityQuestionFragment reads the choices under "1".."n".
        Bundle questions = new Bundle();
        JSONArray list = data.optJSONArray("questions");
        // A missing array leaves an empty bundle; item 0 goes under "1" and item 2 under "3".
        for (int i = 0; list != null && i < list.length(); i++) {
            questions.putString(String.valueOf(i + 1), list.optString(i));
        }
        args.putBundle("questions", questions);
        activity.showMainFragment(args);
    }

    @Override
    void onError(int code, String message) {
        // Any error closes the user center after the toast, since no screen is shown without the
        // info.
        GalvolinController.getInstance().showToast(message);
        activity.close();
    }
}
