package com.galvolin.ui.user;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.VerifyUtil;

/**
 * Base of the user center screens. They all get the activity's one arguments Bundle (keys:
 * userId, loginToken, username, mobile, display_name, email, register_time, guest, pay_password,
 * question, questions), so a value written by one screen is seen by the next.
 */
public class BaseUserFragment extends Fragment {

    /**
     * Back and confirm both end on the main screen unless a subclass overrides them.
     */
    protected void onBack() {
        returnToUserCenter();
    }

    /**
     * Hands the same Bundle back, so changes made on this screen show on the main one. A host
     * other than OriginalUserCenterActivity throws ClassCastException.
     */
    protected void returnToUserCenter() {
        ((OriginalUserCenterActivity) getActivity()).showMainFragment(getArguments());
    }

    protected void onConfirm() {
        onBack();
    }

    void showMessage(String message) {
        GalvolinController.getInstance().showToast(message);
    }

    /**
     * Errors use the same toast as messages.
     */
    void showError(String message) {
        showMessage(message);
    }

    boolean isValidEmail(String email) {
        return VerifyUtil.isValidEmail(email);
    }

    boolean isValidPassword(String password) {
        return VerifyUtil.isValidPassword(password);
    }

    boolean isValidUsername(String username) {
        return VerifyUtil.isValidUsername(username);
    }

    /** The username, or the mobile for accounts that only have a mobile. */
    static String accountName(Bundle args) {
        String username = args.getString("username");
        // When the username fails notEmpty, the mobile is shown instead, and that may itself be
        // null.
        return VerifyUtil.notEmpty(username) ? username : args.getString("mobile");
    }

    /**
     * The id must name a TextView inside root, or this throws.
     */
    static void setText(View root, int id, CharSequence text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
