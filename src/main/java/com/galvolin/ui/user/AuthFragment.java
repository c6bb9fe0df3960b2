/*
 * Inflates the account-details layout and fills its four text fields from the shared arguments
 * Bundle, except the udid, which comes from the controller's system info rather than from the
 * account.
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvolin.engine.controller.GalvolinController;
import com.lorvovia.Iron.m4399.R;

/**
 * The account's details: name, mobile, registration time and this device's udid.
 */
public class AuthFragment extends BaseUserFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle args = getArguments();
        View v = inflater.inflate(R.layout.sevenga_fragment_user_message, null);
        v.findViewById(R.id.tivic_user_back_btn_message).setOnClickListener(new UserBackClickListener(this));
        // accountName falls back to the mobile when the username is empty.
        setText(v, R.id.sevenga_message_username, accountName(args));
        setText(v, R.id.sevenga_message_tel, args.getString("mobile"));
        setText(v, R.id.sevenga_message_registtime, args.getString("register_time"));
        setText(v, R.id.sevenga_message_udid, GalvolinController.getInstance().getSystemInfo().udid);
        return v;
    }
}
