/*
 * User-center page for changing the payment password. It builds three input wrappers for the
 * current, new and repeated password, and shows either the username or the mobile number as the
 * account label. The back, submit and show-password controls go to helper listeners that take this
 * fragment. Those listeners, and the PasswordHandler below, reach the fields and arguments
 * directly.
 */
package com.galvolin.ui.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.ui.views.InputFieldView;
import com.galvolin.ui.views.PasswordToggleView;
import com.lorvovia.Iron.m4399.R;

public class ModifyPayPasswordFragment extends BaseUserFragment {

	/**
	 * Arguments from the activity; the back listener passes them on to the password management
	 * page.
	 */
	Bundle arguments;
	/**
	 * Current payment password input.
	 */
	InputFieldView originalInput;
	InputFieldView newInput;
	/**
	 * Repeat of the new password, kept beside newInput so the submit listener can compare the two.
	 */
	InputFieldView repeatInput;

	private PasswordToggleView showPasswordToggle;

	@SuppressLint("HandlerLeak")
	Handler handler = new PayPasswordHandler(this);
	@Override
	protected void onBack() {
		((OriginalUserCenterActivity) getActivity()).showPasswordManageFragment(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read on each view creation so arguments set by the latest switchFragment are used.
		arguments = getArguments();
		View modifyPayPsdView = inflater.inflate(R.layout.sevenga_pay_user_psd_modify, null);
		modifyPayPsdView.findViewById(R.id.tivic_pay_psd_back_btn).setOnClickListener(new PayPasswordBackListener(this));
		// A non-empty username is shown; an empty one falls back to the mobile number, which
		// UnbindMobileRequest relies on when it clears the mobile after an unbind.
		if (! arguments.getString("username").isEmpty()) {
			((TextView)modifyPayPsdView.findViewById(R.id.user_pay_psd_user)).setText(arguments.getString("username"));

		}else {
			((TextView)modifyPayPsdView.findViewById(R.id.user_pay_psd_user)).setText(arguments.getString("mobile"));
		}
		originalInput = new InputFieldView((EditText)modifyPayPsdView.findViewById(R.id.user_pay_ori_psd_edittext),
				(ImageView)modifyPayPsdView.findViewById(R.id.user_pay_ori_psd_clear),
				(ImageView)modifyPayPsdView.findViewById(R.id.user_pay_ori_psd_alert));
		newInput = new InputFieldView((EditText)modifyPayPsdView.findViewById(R.id.user_pay_new_psd_edittext),
				(ImageView)modifyPayPsdView.findViewById(R.id.user_pay_new_psd_clear),
				(ImageView)modifyPayPsdView.findViewById(R.id.user_pay_new_psd_alert));
		repeatInput = new InputFieldView((EditText)modifyPayPsdView.findViewById(R.id.user_pay_new_psd_rep_edittext),
				(ImageView)modifyPayPsdView.findViewById(R.id.user_pay_new_psd_rep_clear),
				(ImageView)modifyPayPsdView.findViewById(R.id.user_pay_new_psd_rep_alert));
		// The three fields are cleared each time the view is built, so a return to this page never
		// shows earlier input.
		originalInput.setText("");
		newInput.setText("");
		repeatInput.setText("");
		modifyPayPsdView.findViewById(R.id.tivic_pay_psd_modify_immediately).setOnClickListener(new PayPasswordModifyClickListener(this));
		showPasswordToggle = new PasswordToggleView(
				modifyPayPsdView.findViewById(R.id.tivic_modify_pay_show_password_layout),
				(ImageView)modifyPayPsdView.findViewById(R.id.tivic_modify_pay_show_password_checkbox));
		showPasswordToggle.setOnToggleListener(new PayPasswordVisibilityListener(this));
		return modifyPayPsdView;
	}

}
