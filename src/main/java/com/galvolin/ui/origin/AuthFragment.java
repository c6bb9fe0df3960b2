/*
 * Shows the screen that follows a successful registration. Its one button starts a LoginTask with
 * the username and password from the arguments, and a successful login closes the login activity.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovia.Iron.m4399.R;

/**
 * Registration succeeded: logs in with the new account's username and password.
 */
public class AuthFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sevenga_fragment_register_success, null);
        view.findViewById(R.id.registersuccess_loginnow_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // getArguments must hold "username" and "password". RegisterClickListener and
        // RegisterMessageHandler put them there through showAuthFragment.
        new LoginTask(this, getArguments().getString("username"), getArguments().getString("password")).connect();
    }
}
