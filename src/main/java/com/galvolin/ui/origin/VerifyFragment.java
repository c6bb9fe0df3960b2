/*
 * Built from arguments that PasswordFragment fills after restore_by_email succeeds. The "email"
 * value is shown as the message text.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovia.Iron.m4399.R;

/**
 * The reset mail went out: shows the address; confirm returns to login.
 */
public class VerifyFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sevenga_fragment_restore_password_success, null);
        ((TextView) view.findViewById(R.id.restorepasswordsuccess_message)).setText(getArguments().getString("email"));
        view.findViewById(R.id.restorepasswordsuccess_sure_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // goBack is not overridden here, so BaseFragment.onBack shows the login screen.
        goBack();
    }
}
