/*
 * User-center page for binding an email and password to the account. It builds two input wrappers
 * from the layout, shows the current username, and wires the bind, back and password-visibility
 * controls to helper listeners. These listeners read the fields and arguments directly.
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.ui.views.InputFieldView;
import com.galvolin.ui.views.PasswordToggleView;
import com.lorvovia.Iron.m4399.R;

public class BindEmailFragment extends BaseUserFragment {

	/**
	 * Wraps the email input; BindClickListener reads it and shows its alert on an invalid email.
	 */
	InputFieldView originalInput;
	/**
	 * Wraps the password input; read by BindClickListener after the email has passed.
	 */
	InputFieldView newInput;
	/**
	 * Arguments passed in by the activity, holding userId, loginToken and username; handed back
	 * unchanged when returning to the main page.
	 */
	Bundle arguments;

	private PasswordToggleView passwordToggle;

	@Override
	protected void onBack() {
		((OriginalUserCenterActivity) getActivity()).showMainFragment(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read on every view creation, so a later switch that sets new arguments is
		// seen here.
		arguments = getArguments();
		View v = inflater.inflate(R.layout.sevenga_fragment_user_bind_email, null);
		((TextView)v.findViewById(R.id.center_username_email)).setText(arguments.getString("username"));
		originalInput = new InputFieldView((EditText) v.findViewById(R.id.sevenga_user_center_bind_email),
				(ImageView) v.findViewById(R.id.user_center_bind_email_clear),
				(ImageView) v.findViewById(R.id.user_center_bind_email_alert));
		newInput = new InputFieldView((EditText) v.findViewById(R.id.bind_user_psd_edittext),
				(ImageView) v.findViewById(R.id.bind_user_psd_clear),
				(ImageView) v.findViewById(R.id.bind_user_psd_alert));
		v.findViewById(R.id.sevenga_bind_immediately)
				.setOnClickListener(new BindClickListener(this));
		v.findViewById(R.id.tivic_user_back_btn_email)
				.setOnClickListener(new BackClickListener(this));
		// The password row layout and checkbox image are handed to the toggle, which reports
		// changes to PasswordVisibilityListener with this fragment.
		passwordToggle = new PasswordToggleView(
				v.findViewById(R.id.user_center_bind_email_psd_layout),
				(ImageView) v.findViewById(R.id.user_center_bind_email_psd_checkbox));
		passwordToggle.setOnToggleListener(new PasswordVisibilityListener(this));
		return v;
	}

}
