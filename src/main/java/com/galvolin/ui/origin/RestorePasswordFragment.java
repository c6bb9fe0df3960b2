/*
 * Password-reset screen opened with a "mobile" argument. It wires code, new-password and
 * confirmation fields, a visibility toggle, return and confirm buttons, and a verify-code button
 * that a 60-second countdown keeps disabled. Each onCreateView cancels the previous timer and
 * starts a new one, and goBack cancels it before returning to the password fragment.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.ui.views.InputFieldView;
import com.galvolin.ui.views.PasswordToggleView;
import com.lorvovia.Iron.m4399.R;
import com.galvolin.utils.GalvolinString;

public class RestorePasswordFragment extends BaseFragment {
	InputFieldView codeField;
	InputFieldView newPasswordField;
	InputFieldView confirmPasswordField;
	private PasswordToggleView passwordToggle;
	private Button verifyButton;

	/**
	 * Static, so one timer is shared by every instance; each onCreateView cancels and replaces it.
	 */
	static VerifyCodeCountdownTimer countdownTimer;
	Bundle arguments;
	String mobile;

	@Override
	protected void goBack() {
		countdownTimer.cancel();
		((OriginalLoginActivity)getActivity()).showPasswordFragment();
	}	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.arguments = getArguments();
		// An arguments Bundle is required; without one, this line throws NullPointerException.
		this.mobile = arguments.getString("mobile");
		// The timer is static but bound to the instance that created it, so an old timer still
		// ticking would keep changing an old view's button; it is cancelled before being replaced.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// 60000 ms total with 1000 ms ticks, so the button counts down about once per second.
		countdownTimer = new VerifyCodeCountdownTimer(60000, 1000);
		View view = inflater.inflate(R.layout.sevenga_fragment_check_tel_restore_psd, null);
		this.codeField = new InputFieldView((EditText)view.findViewById(R.id.restore_validate_telnum_edittext),
				(ImageView)view.findViewById(R.id.restore_validate_telnum_clear),
				(ImageView)view.findViewById(R.id.restore_validate_telnum_alert));
		this.newPasswordField = new InputFieldView((EditText)view.findViewById(R.id.new_psd_telnum_edittext),
				(ImageView)view.findViewById(R.id.new_psd_telnum_clear),
				(ImageView)view.findViewById(R.id.new_psd_telnum_alert));
		this.confirmPasswordField = new InputFieldView((EditText)view.findViewById(R.id.new_respsd_telnum_edittext),
				(ImageView)view.findViewById(R.id.new_respsd_telnum_clear),
				(ImageView)view.findViewById(R.id.new_respsd_telnum_alert));
		this.passwordToggle = new PasswordToggleView(view.findViewById(R.id.new_respsd_show_password_layout),
				(ImageView)view.findViewById(R.id.new_respsd_show_password_checkbox));
		this.passwordToggle.setOnToggleListener(new RestorePasswordToggleListener(this));
		view.findViewById(R.id.restore_psd_tel_return_btn).setOnClickListener(new RestoreReturnClickListener(this));
		this.verifyButton = (Button) view.findViewById(R.id.psdbytel_verify_code_btn);
		countdownTimer.start();
		this.verifyButton.setOnClickListener(new VerifyCodeClickListener(this));
		view.findViewById(R.id.restore_psd_sure_btn).setOnClickListener(new RestoreSureClickListener(this));
		return view;
	}
	//手机找回的倒计时
	class VerifyCodeCountdownTimer extends CountDownTimer{

		public VerifyCodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			// When the countdown ends, the button becomes clickable again with the idle background
			// and the plain reload text.
			verifyButton.setClickable(true);
			verifyButton.setBackgroundResource(R.drawable.btn_yanzhengma1);
			verifyButton.setText(GalvolinString.reload);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verifyButton.setClickable(false);
			verifyButton.setBackgroundResource(R.drawable.btn_yanzhengma2);
			// Integer division drops the remainder. For example, 45300 ms left shows the reload
			// text, then 45, then the seconds text.
			verifyButton.setText(GalvolinString.reload+millisUntilFinished / 1000 + GalvolinString.seconds);
		}
	}
}
