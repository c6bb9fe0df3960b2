/*
 * Builds the change-password screen. It shows the account name, or the mobile when the username is
 * empty, and wraps the old, new and repeated password inputs in InputFieldView helpers. It wires
 * the back, submit and show-password controls to listener classes that each take this fragment.
 * Going back returns to the password-management screen with the same arguments.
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

public class ModifyPasswordFragment extends BaseUserFragment {

	private PasswordToggleView showPasswordToggle;
	// 用到的布局控件
	InputFieldView oldPasswordField, newPasswordField, repeatPasswordField;
	/**
	 * Set from getArguments in onCreateView and handed back unchanged when returning to the
	 * password-management screen.
	 */
	Bundle args;

	/**
	 * Built with a reference to this fragment; what its messages do is defined in
	 * ModifyPasswordHandler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ModifyPasswordHandler(this);

	/**
	 * Returns to the password-management screen rather than the main fragment, passing along the
	 * arguments this screen received.
	 */
	@Override
	protected void returnToUserCenter() {
		((OriginalUserCenterActivity) getActivity())
				.showPasswordManageFragment(args);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Must be read before the account name is set; args needs a username string, and when it
		// is empty the mobile is shown instead.
		args = getArguments(); // 得到传递过来的Bundle对象

		// Inflated with a null parent, so the container's layout parameters are not applied to the
		// root view.
		View v = inflater.inflate(R.layout.sevenga_login_user_psd_modify, null);

		// 显示账号，没有用户名时显示手机号
		if (!args.getString("username").isEmpty()) {
			((TextView) v.findViewById(R.id.center_username_login_modify))
					.setText(args.getString("username"));
		} else {
			((TextView) v.findViewById(R.id.center_username_login_modify))
					.setText(args.getString("mobile"));
		}

		/**
		 * 返回按钮
		 */
		v.findViewById(R.id.tivic_user_back_btn_psd).setOnClickListener(
				new ModifyPasswordBackClickListener(this));

		// 初始化密码修改相关控件
		// 输入原密码
		EditText oldPsdEdittext = (EditText) v
				.findViewById(R.id.login_old_psd_edittext);
		ImageView oldPsdClear = (ImageView) v
				.findViewById(R.id.login_old_psd_clear);
		ImageView oldPsdAlert = (ImageView) v
				.findViewById(R.id.login_old_psd_alert);
		// Each field bundles an edit text with its clear and alert icons, so the listeners can
		// read the input and flag errors through one object.
		oldPasswordField = new InputFieldView(oldPsdEdittext, oldPsdClear,
				oldPsdAlert);

		// 输入新密码
		EditText newPsdEdittext = (EditText) v
				.findViewById(R.id.login_new_psd_edittext);
		ImageView newPsdClear = (ImageView) v
				.findViewById(R.id.login_new_psd_clear);
		ImageView newPsdAlert = (ImageView) v
				.findViewById(R.id.login_new_psd_alert);
		newPasswordField = new InputFieldView(newPsdEdittext, newPsdClear,
				newPsdAlert);

		// 重复新密码
		EditText newPsdrepEdittext = (EditText) v
				.findViewById(R.id.login_new_psdrep_edittext);
		ImageView newPsdrepClear = (ImageView) v
				.findViewById(R.id.login_new_psdrep_clear);
		ImageView newPsdrepAlert = (ImageView) v
				.findViewById(R.id.login_new_psdrep_alert);
		repeatPasswordField = new InputFieldView(newPsdrepEdittext,
				newPsdrepClear, newPsdrepAlert);

		// 立即修改密码
		v.findViewById(R.id.sevenga_modifypsd_immediately).setOnClickListener(
				new ModifyPasswordClickListener(this));

		// Pairs the show-password row with its checkbox image; the listener set on it receives
		// this fragment.
		showPasswordToggle = new PasswordToggleView(
				v.findViewById(R.id.tivic_modify_show_password_layout),
				(ImageView) v
						.findViewById(R.id.tivic_modify_show_password_checkbox));
		showPasswordToggle.setOnCheckedChangeListener(new ModifyPasswordShowListener(this));

		return v;
	}
}
