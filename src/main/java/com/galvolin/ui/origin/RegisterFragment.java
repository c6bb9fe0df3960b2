/*
 * Registration screen with username, password and confirmation fields, a protocol checkbox and a
 * password-visibility toggle. A one-key registration option appears when the device reports a
 * subscriber ID. A progress dialog is driven by state and cancelPending, which showLoadingDialog
 * and handleStateChange read and write, and all dialog work is posted to a main-looper Handler.
 * SmsCountdownTimer polls for a one-key result on each tick, and results come back through
 * messageHandler.
 */
package com.galvolin.ui.origin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolin.engine.manager.impl.ActivityManagerImpl;
import com.galvolin.ui.views.InputFieldView;
import com.galvolin.ui.views.PasswordToggleView;
import com.lorvovia.Iron.m4399.R;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

//注册界面
public class RegisterFragment extends BaseFragment {
	protected String loadingText;
	InputFieldView usernameField;
	InputFieldView passwordField;
	InputFieldView confirmPasswordField;
	private PasswordToggleView passwordToggle;
	private PasswordToggleView protocolCheckbox;
	private LinearLayout oneKeyLayout;
	private LinearLayout registerLayout;
	Button registerButton;
	private Button oneKeyButton;
	private TelephonyManager telephonyManager;
	/**
	 * Built in onCreateView with a 30000 ms total and 10000 ms ticks, so it polls a few times
	 * before onFinish reports failure.
	 */
	SmsCountdownTimer countdownTimer;
	String subscriberId;

	private Handler mainHandler;
	private ActivityManagerImpl activityTracker;

	Dialog progressDialog;
	TextView progressText;
	/**
	 * Progress dialog state. showLoadingDialog sets it to 1 and does nothing while it is 1 or 2;
	 * handleStateChange uses it to choose between recording a cancel and hiding.
	 */
	int state = 0;
	/**
	 * Set when a hide is asked for while state is 1, and cleared by each new showLoadingDialog.
	 */
	boolean cancelPending;

	@SuppressLint({ "HandlerLeak" })
	Handler messageHandler = new RegisterMessageHandler(this);
	
	void createProgressDialog(Context context) {
		this.progressDialog = new Dialog(context, R.style.sevenga_transparent_dialog);
		this.progressDialog.setContentView(R.layout.sevenga_progress_dialog);
		this.progressText =(TextView) this.progressDialog.findViewById(R.id.progress_dialog_text);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setOnShowListener(new ProgressShowListener(this));
		this.progressDialog.setOnDismissListener(new ProgressDismissListener(this));
	}

	/**
	 * Hiding and showing both go through the main-looper handler, so they run on the main thread
	 * whichever thread calls them.
	 */
	final void hideProgressDialog() {
		postToMainHandler(new HideProgressDialogTask(this));
	}

	final void showProgressDialog() {
		postToMainHandler(new ShowProgressDialogTask(this));
	}

	@Override
	protected void goBack() {
		((OriginalLoginActivity)getActivity()).showLoginFragment();
	}

	public void showLoadingDialog(Context context, String text) {
		if (this.state != 2 && this.state != 1) {
			// When VerifyUtil.notEmpty rejects the text, the default network loading text is used.
			if (!VerifyUtil.notEmpty(text)) {
				text = GalvolinString.network_loading_loading;
			}
			this.cancelPending = false;
			this.state = 1;
			// SetProgressTextTask creates the dialog on first use, sets the text and then posts
			// showProgressDialog.
			postToMainHandler(new SetProgressTextTask(this, context, text));
		}
	}

	public void postToMainHandler(Runnable runnable) {
		this.mainHandler.post(runnable);
	}

	public void showLoadingMessage(String loadingText) {
		// Context choice: the tracker's user activity, else its active activity, else this
		// fragment's activity.
		showLoadingDialog(this.activityTracker.getUserActivity() == null ? this.activityTracker.getActiveActivity() == null ? getActivity() : this.activityTracker.getActiveActivity() : this.activityTracker.getUserActivity(), loadingText);
	}

	public void handleStateChange() {
		switch (state) {
			// In state 1, the hide is only recorded in cancelPending. State 2 hides the dialog
			// now, and any other state ignores the call.
			case 1:
				cancelPending = true;
				return;
			case 2:
				hideProgressDialog();
				return;
			default:
				return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// The handler is created here, so postToMainHandler and the dialog methods need
		// onCreateView to have run first.
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.activityTracker = new ActivityManagerImpl();
		this.loadingText = GalvolinString.network_loading_loading;
		View view = inflater.inflate(R.layout.sevenga_fragment_register, null);
		this.telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		this.countdownTimer = new SmsCountdownTimer(30000, 10000);
		this.oneKeyButton = (Button) view.findViewById(R.id.register_one_key_btn);
		this.subscriberId = telephonyManager.getSubscriberId();
		this.registerLayout = (LinearLayout) view.findViewById(R.id.tivic_register_bj);
		this.oneKeyLayout = (LinearLayout) view.findViewById(R.id.register_one_key_bj);
		// A null subscriber ID hides the one-key layout and uses the other background, and the
		// one-key button gets no listener.
		if(this.subscriberId!=null){
			this.registerLayout.setBackgroundResource(R.drawable.bj_da);
			this.oneKeyLayout.setVisibility(View.VISIBLE);
			this.oneKeyButton.setClickable(true);
			this.oneKeyButton.setOnClickListener(new OneKeyLoginClickListener(this));
		}else{
			this.oneKeyLayout.setVisibility(View.GONE);
			this.registerLayout.setBackgroundResource(R.drawable.bj_zhong2);
		}

		this.registerButton = (Button)view.findViewById(R.id.register_register_btn);
		this.registerButton.setOnClickListener(new RegisterClickListener(this));
		view.findViewById(R.id.register_return_btn).setOnClickListener(new RegisterReturnClickListener(this));
		this.usernameField = new InputFieldView((EditText)view.findViewById(R.id.register_username_edittext),
				(ImageView)view.findViewById(R.id.register_username_clear),
				(ImageView)view.findViewById(R.id.register_username_alert));
		this.passwordField = new InputFieldView((EditText)view.findViewById(R.id.register_password_edittext),
				(ImageView)view.findViewById(R.id.register_password_clear),
				(ImageView)view.findViewById(R.id.register_password_alert));
		this.confirmPasswordField = new InputFieldView((EditText)view.findViewById(R.id.confirm_register_password_edittext),
				(ImageView)view.findViewById(R.id.confirm_register_password_clear),
				(ImageView)view.findViewById(R.id.confirm_register_password_alert));
		this.protocolCheckbox = new PasswordToggleView(view.findViewById(R.id.register_show_protocol_layout),
				(ImageView)view.findViewById(R.id.register_show_protocol_checkbox));
		// The protocol checkbox starts checked.
		this.protocolCheckbox.setChecked(true);
		this.protocolCheckbox.setOnToggleListener(new ProtocolCheckListener(this));
		view.findViewById(R.id.sevenga_register_show_protocol_text).setOnClickListener(new ProtocolTextClickListener(this));
		this.passwordToggle = new PasswordToggleView(view.findViewById(R.id.register_show_password_layout),
				(ImageView)view.findViewById(R.id.register_show_password_checkbox));
		this.passwordToggle.setOnToggleListener(new PasswordToggleListener(this));	
		return view;
	}
	//一键注册的时候获取手机号码

	class SmsCountdownTimer extends CountDownTimer{

		//外部界面的引用，供请求回调使用
		final RegisterFragment registerFragment = RegisterFragment.this;

		public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When polling ends, a registration failure message is shown and handleStateChange
			// drops or marks the progress dialog.
			showMessage(GalvolinString.register_faild);
			RegisterFragment.this.handleStateChange();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick sends a new result request for the subscriber ID read in onCreateView.
			RegisterResultRequest registerResultRequest = new RegisterResultRequest(this, subscriberId);
			registerResultRequest.connect();
		}
	}
}
