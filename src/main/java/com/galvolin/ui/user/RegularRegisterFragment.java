/*
 * Builds the plain username registration screen. It shows the display_name argument and wraps the
 * username, password and repeated password inputs in InputFieldView helpers. The back, register,
 * show-password, protocol-checkbox and protocol-text controls each get a listener that holds this
 * fragment. The protocol box starts checked, and going back shows the main user-center fragment
 * with the same arguments.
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

public class RegularRegisterFragment extends BaseUserFragment {

	private PasswordToggleView showPasswordToggle, protocolToggle;
	View rootView;

	InputFieldView userNameField, passwordField, repeatPasswordField;

	Bundle args;

	/**
	 * Back leads to the main user-center fragment, not to the password-management screen that the
	 * other editing screens return to.
	 */
	@Override
	protected void returnToUserCenter() {
		((OriginalUserCenterActivity) getActivity())
				.showMainFragment(args);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires the fragment to have arguments; display_name is shown exactly as given.
		args = getArguments(); // 得到传递过来的Bundle对象
		// Inflated with a null parent, so the container's layout parameters are not applied to the
		// root view.
		rootView = inflater.inflate(R.layout.sevenga_regular_user_register,
				null);
		// 显示账号名称
		((TextView) rootView.findViewById(R.id.tivic_user_back_regular_username))
				.setText(args.getString("display_name"));

		// 初始化注册相关控件
		// 输入用户名
		EditText usernameEdittext = (EditText) rootView
				.findViewById(R.id.tivic_regular_username_edittext);
		ImageView usernameClear = (ImageView) rootView
				.findViewById(R.id.tivic_regular_username_clear);
		ImageView usernameAlert = (ImageView) rootView
				.findViewById(R.id.tivic_regular_username_alert);
		// Each field bundles an edit text with its clear and alert icons, so the register listener
		// can read the input and flag errors through one object.
		userNameField = new InputFieldView(usernameEdittext, usernameClear,
				usernameAlert);

		// 输入密码
		EditText passwordEdittext = (EditText) rootView
				.findViewById(R.id.tivic_regular_password_edittext);
		ImageView passwordClear = (ImageView) rootView
				.findViewById(R.id.tivic_regular_password_clear);
		ImageView passwordAlert = (ImageView) rootView
				.findViewById(R.id.tivic_regular_password_alert);
		passwordField = new InputFieldView(passwordEdittext, passwordClear,
				passwordAlert);

		// 重复输入密码
		EditText passwordRepEdittext = (EditText) rootView
				.findViewById(R.id.tivic_regular_password_rep_edittext);
		ImageView passwordRepClear = (ImageView) rootView
				.findViewById(R.id.tivic_regular_password_rep_clear);
		ImageView passwordRepAlert = (ImageView) rootView
				.findViewById(R.id.tivic_regular_password_rep_alert);
		repeatPasswordField = new InputFieldView(passwordRepEdittext,
				passwordRepClear, passwordRepAlert);

		/**
		 * 返回按钮
		 */
		rootView.findViewById(R.id.tivic_user_back_regular_btn)
				.setOnClickListener(new RegularRegisterBackClickListener(this));

		// 立即注册
		rootView.findViewById(R.id.tivic_regular_immediately)
				.setOnClickListener(new RegularRegisterClickListener(this));

		// Pairs the show-password row with its checkbox image; the listener that reacts to it
		// receives this fragment.
		showPasswordToggle = new PasswordToggleView(
				rootView.findViewById(R.id.tivic_regular_show_password_layout),
				(ImageView) rootView
						.findViewById(R.id.tivic_regular_show_password_checkbox));
		showPasswordToggle.setOnCheckedChangeListener(new RegularShowPasswordListener(this));

		// A second toggle of the same kind, used here as the protocol-agreement checkbox.
		protocolToggle = new PasswordToggleView(
				rootView.findViewById(R.id.regular_show_protocol_layout),
				(ImageView) rootView
						.findViewById(R.id.regular_show_protocol_checkbox));

		// Checked before its listener is attached, so even if setChecked notifies listeners,
		// ProtocolCheckListener does not see this initial change.
		protocolToggle.setChecked(true);
		protocolToggle.setOnCheckedChangeListener(new ProtocolCheckListener(this));

		// The protocol text has its own click listener, separate from the checkbox beside it.
		rootView.findViewById(R.id.sevenga_regular_show_protocol_text)
				.setOnClickListener(new ProtocolTextClickListener(this));

		return rootView;
	}

}
