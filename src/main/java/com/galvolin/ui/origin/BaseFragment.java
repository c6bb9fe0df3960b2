package com.galvolin.ui.origin;

import android.app.Activity;
import android.app.Fragment;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountEvent;
import com.galvolin.utils.VerifyUtil;

/**
 * Base of the login screens: back goes to the login fragment unless a subclass says otherwise.
 */
public class BaseFragment extends Fragment {

    /**
     * Screens override goBack to step back somewhere else; by default it falls through to onBack
     * and the login screen.
     */
    protected void goBack() {
        onBack();
    }

    protected void onBack() {
        host().showLoginFragment();
    }

    /**
     * Valid only while attached to an OriginalLoginActivity; the cast fails on any other host.
     */
    final OriginalLoginActivity host() {
        return (OriginalLoginActivity) getActivity();
    }

    /**
     * Closes the login screen; cancelled tells the game the user left without logging in.
     */
    void back(boolean cancelled) {
        if (cancelled) {
            // The cancel event goes out even when no activity is left to close.
            GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(AccountEvent.LOGIN_CANCEL));
        }
        Activity activity = getActivity();
        // Null once the fragment is detached; then only the event is sent.
        if (activity != null) {
            activity.finish();
        }
    }

    void finishLogin(boolean cancelled) {
        back(cancelled);
    }

    void showMessage(String message) {
        GalvolinController.getInstance().showToast(message);
    }

    /** A username or a mobile number (the login request tells them apart). */
    protected boolean isValidUsername(String username) {
        return VerifyUtil.isValidUsername(username) || VerifyUtil.isValidMobile(username);
    }

    protected boolean isValidPassword(String password) {
        return VerifyUtil.isValidPassword(password);
    }
}
