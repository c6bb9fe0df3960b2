/*
 * Shows the guest credentials that GuestLoginTask passes in the arguments and wires the confirm
 * button to a LoginClickListener built with those credentials. checkNewPassword applies the shared
 * password rule to the optional replacement.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.ui.views.InputFieldView;
import com.lorvovia.Iron.m4399.R;

/**
 * Shows the guest account just created; the user may set a new password before entering.
 */
public class DefaultFragment extends BaseFragment {
    /**
     * Holds the new-password input with its clear and alert icons. It is package-visible, so code
     * outside onCreateView can read it.
     */
    InputFieldView newPasswordField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sevenga_fragment_guest_login_success, null);
        // GuestLoginTask fills both keys with optString, so a key missing from the reply arrives
        // as an empty string rather than null.
        String username = getArguments().getString("username");
        String password = getArguments().getString("password");
        ((TextView) view.findViewById(R.id.login_guest_username)).setText(username);
        ((TextView) view.findViewById(R.id.login_guest_psd)).setText(password);
        this.newPasswordField = new InputFieldView((EditText) view.findViewById(R.id.guest_login_newpsd_edittext),
                (ImageView) view.findViewById(R.id.guest_login_newpsd_clear),
                (ImageView) view.findViewById(R.id.guest_login_newpsd_alert));
        // The listener gets the credentials captured here, so later changes to the shown text
        // views do not change what it holds.
        view.findViewById(R.id.guest_login_success_btn).setOnClickListener(new LoginClickListener(this, username, password));
        return view;
    }

    /** The optional new password must be a valid password. */
    boolean checkNewPassword(String newPassword) {
        // Delegates to BaseFragment.isValidPassword, so the same VerifyUtil rule governs
        // registration, reset and this optional change.
        return isValidPassword(newPassword);
    }
}
