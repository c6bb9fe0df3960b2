/*
 * Builds the unbind form from the arguments the user center passed in. It reads the user id, login
 * token and bound number, then wraps two input fields: one for the password and one for the
 * username to keep. It also attaches the submit and back listeners. The arguments Bundle is kept
 * so that going back reopens the bound-number screen with the same data.
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.ui.views.InputFieldView;
import com.lorvovia.Iron.m4399.R;

/**
 * Unbinds the mobile: the account keeps a username (prefilled when it has one) and the password
 * typed here.
 */
public class UnbindMobileFragment extends BaseUserFragment {
    InputFieldView passwordInput;
    InputFieldView usernameInput;
    String userId;
    String loginToken;
    String mobile;
    Bundle arguments;

    /**
     * Back always leads to the bound-number screen, whatever screen came before, and passes the
     * same Bundle this screen was opened with.
     */
    @Override
    protected void onBack() {
        ((OriginalUserCenterActivity) getActivity()).showMobileBindFragment(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Precondition: the fragment was created with arguments; without them the next line
        // throws.
        arguments = getArguments();
        userId = arguments.getString("userId");
        loginToken = arguments.getString("loginToken");
        mobile = arguments.getString("mobile");
        View v = inflater.inflate(R.layout.galvolin_fragment_user_unbind_mobile, null);
        passwordInput = new InputFieldView((EditText) v.findViewById(R.id.user_unbind_mobile_edittext),
                (ImageView) v.findViewById(R.id.user_unbind_mobile_clear),
                (ImageView) v.findViewById(R.id.user_unbind_mobile_alert));
        usernameInput = new InputFieldView((EditText) v.findViewById(R.id.user_unbind_mobile_newname_edittext),
                (ImageView) v.findViewById(R.id.user_unbind_mobile_newname_clear),
                (ImageView) v.findViewById(R.id.user_unbind_mobile_newname_alert));
        // setText turns a missing username into an empty field, so an account without one starts
        // blank.
        usernameInput.setText(arguments.getString("username"));
        v.findViewById(R.id.sevenga_unbind_mobile_immediately).setOnClickListener(new SubmitClickListener(this));
        v.findViewById(R.id.tivic_user_back_btn_unbind_mobile).setOnClickListener(new UserBackClickListener(this));
        return v;
    }
}
