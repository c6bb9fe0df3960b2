/*
 * Runs the phone-binding screen of the user center. onCreateView reads the SIM subscriber id and
 * shows the one-key bind controls only when that id is non-null; that button's listener sends a
 * bind request and starts BindPollTimer, whose ticks each send a BindMobileRequest that answers
 * through handler. The progress dialog is built lazily and shown or hidden by runnables posted to
 * mainHandler, and state with pendingCancel decides whether a new load may start. A shared
 * ResendCountdownTimer turns the get-code button into a one-minute countdown, and both timers are
 * cancelled when the view is destroyed.
 */
package com.galvolin.ui.user;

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
import com.lorvovia.Iron.m4399.R;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

public class BindPhoneFragment extends BaseUserFragment {

	// 界面中用到的控件
	InputFieldView phoneField;
	InputFieldView codeField;
	Button oneKeyBindButton;

	private LinearLayout bindBtnTextLayout;
	private LinearLayout bindSelectLayout;
	private TextView bindSelectText;
	private Button getCodeButton;

	private Handler mainHandler;
	private ActivityManagerImpl activityManager;
	private TelephonyManager telephonyManager;
	String subscriberId;
	protected String loadingText;

	/**
	 * Static, so all instances share one field; each onCreateView overwrites it, and
	 * returnToUserCenter and onDestroyView cancel whichever timer it holds at that moment.
	 */
	static ResendCountdownTimer resendTimer;
	/**
	 * Created in onCreateView and started by SendVerifyCodeClickListener; BindMobileRequest
	 * reaches this fragment through the timer's fragment field.
	 */
	BindPollTimer pollTimer;

	/**
	 * Set by resetState while state is 1 and cleared each time showProgress starts a new load.
	 */
	boolean pendingCancel;
	/**
	 * Null until the first ShowProgressRunnable runs and builds it; progressText is filled in at
	 * the same time.
	 */
	Dialog progressDialog;
	TextView progressText;
	/**
	 * The fragment's arguments, read for userId, loginToken, username and mobile, written with the
	 * bound mobile by BindMobileRequest, and passed on to the main fragment by returnToUserCenter.
	 */
	Bundle args;

	// 标识此时的状态
	int state = 0;

	/**
	 * 创建等待进度对话框
	 * 
	 * @param context
	 */
	private void buildProgressDialog(Context context) {
		// Uses the context it is given, which showProgressText picks as the active activity when
		// there is one, so the dialog attaches to the screen in front.
		this.progressDialog = new Dialog(context, R.style.sevenga_transparent_dialog);
		this.progressDialog.setContentView(R.layout.sevenga_progress_dialog);

		progressText = (TextView) this.progressDialog
				.findViewById(R.id.progress_dialog_text);

		// 默认是true
		this.progressDialog.setCancelable(false);

		// Both listeners get this fragment, so the dialog's show and dismiss events reach it.
		this.progressDialog.setOnShowListener(new ProgressShowListener(this));
		this.progressDialog.setOnDismissListener(new ProgressDismissListener(this));
	}

	static void createProgressDialog(BindPhoneFragment fragment, Context context) {
		fragment.buildProgressDialog(context);
	}

	final void showRetryDialog() {
		// Takes the progress dialog down: the step where the twin RegisterFragment hides its dialog.
		hideProgressDialog();
	}

	/**
	 * Posts the hide to the main thread so callers on other threads can use it; like showProgress,
	 * it needs mainHandler, which exists only after onCreateView.
	 */
	final void hideProgressDialog() {
		runOnUi(new HideProgressRunnable(this));
	}

	/**
	 * Receives the what 1 and what 2 messages posted by BindMobileRequest; how it reacts is
	 * defined in BindPhoneHandler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new BindPhoneHandler(this);

	@Override
	protected void returnToUserCenter() {
		// Stops the get-code countdown before switching screens, so its ticks stop rewriting the
		// button of a view that is leaving.
		resendTimer.cancel();
		((OriginalUserCenterActivity) getActivity()).showMainFragment(args);
	}

	public void showProgress(Context context, String text) {
		// Starts only when state is neither 1 nor 2, so a repeated call while a load is pending
		// keeps the first text; an empty text falls back to the default loading string.
		if (state != 2 && state != 1) {
			// 设置默认的加载框的文字
			String dialogText = VerifyUtil.notEmpty(text) ? text
					: GalvolinString.network_loading_loading;
			// 开始加载
			this.pendingCancel = false;
			// Marked before the runnable is posted, so a second call made before the dialog
			// actually shows is already rejected.
			this.state = 1;
			this.runOnUi(new ShowProgressRunnable(this, context, dialogText));
		}
	}

	public void runOnUi(Runnable runnable) {
		// mainHandler is bound to the main looper in onCreateView, so this needs that method to
		// have run.
		this.mainHandler.post(runnable);
	}

	public void showProgressText(String text) {
		// Prefers the activity that activityManager reports as active and falls back to this
		// fragment's own activity when that is null.
		showProgress(this.activityManager.getActiveActivity() == null ? this
				.getActivity() : this.activityManager.getActiveActivity(), text);
	}

	/**
	 * In state 1 it only flags the cancel, in state 2 it takes the dialog down, and in any other
	 * state it does nothing; state itself is not changed here.
	 */
	public void resetState() {
		switch (state) {
		case 1:
			this.pendingCancel = true;
			break;
		case 2:
			showRetryDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the container's layout parameters are not applied to the
		// root view.
		View v = inflater.inflate(R.layout.sevenga_fragment_user_bind_tel, null); // 绑定手机界面

		// 获取一键绑定相关信息
		telephonyManager = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		activityManager = new ActivityManagerImpl();
		mainHandler = new Handler(Looper.getMainLooper());
		// getSubscriberId returns null when no subscriber identity is available; this value
		// decides the one-key layout below and is the subscriber id sent with bind and poll
		// requests.
		subscriberId = telephonyManager.getSubscriberId();

		loadingText = GalvolinString.network_loading_loading;
		args = getArguments(); // 得到传递过来的Bundle对象

		// 60000 ms in 1000 ms steps, so the button counts down about once a second for a minute;
		// it is created here but not started.
		resendTimer = new ResendCountdownTimer(60 * 1000, 1000); //再次获取验证码的计时器
		// 30000 ms in 10000 ms steps, so onTick fires about every 10 seconds and roughly three
		// polls run before onFinish reports failure.
		pollTimer = new BindPollTimer(30 * 1000, 10 * 1000); //绑定手机计时器

		// 显示账号，没有用户名时显示手机号
		if (!args.getString("username").isEmpty()) {
			((TextView) v.findViewById(R.id.center_username_tel))
					.setText(args.getString("username"));
		} else {
			((TextView) v.findViewById(R.id.center_username_tel))
					.setText(args.getString("mobile"));
		}

		// 一键绑定
		bindSelectText = (TextView) v
				.findViewById(R.id.sevenga_one_key_bind_tel_select);
		bindSelectLayout = (LinearLayout) v
				.findViewById(R.id.sevenga_one_key_bind_tel_select1);
		bindBtnTextLayout = (LinearLayout) v
				.findViewById(R.id.sevenga_one_key_bind_tel_one_btn_text);
		oneKeyBindButton = (Button) v.findViewById(R.id.sevenga_one_key_bind_tel);

		// With a null subscriber id the one-key button is both hidden and left without a click
		// listener.
		if (subscriberId != null) {
			// 显示布局
			bindSelectText.setVisibility(View.VISIBLE);
			bindSelectLayout.setVisibility(View.VISIBLE);
			bindBtnTextLayout.setVisibility(View.VISIBLE);
			// 一键绑定布局
			oneKeyBindButton.setVisibility(View.VISIBLE);
			// 设置一键绑定按钮事件
			oneKeyBindButton.setOnClickListener(new SendVerifyCodeClickListener(
					this));
		} else {
			// 隐藏布局
			bindSelectText.setVisibility(View.GONE);
			bindSelectLayout.setVisibility(View.GONE);
			bindBtnTextLayout.setVisibility(View.GONE);
			// 一键绑定
			oneKeyBindButton.setVisibility(View.GONE);
		}

		// 返回按钮
		v.findViewById(R.id.tivic_user_back_btn_tel).setOnClickListener(
				new BindPhoneBackClickListener(this));

		EditText telEditText = (EditText) v.findViewById(R.id.sevenga_user_bind_tel);
		ImageView telClear = (ImageView) v.findViewById(R.id.sevenga_user_bind_clear);
		ImageView telAlert = (ImageView) v.findViewById(R.id.sevenga_user_bind_alert);

		phoneField = new InputFieldView(telEditText, telClear, telAlert);

		EditText codeEditText = (EditText) v.findViewById(R.id.tivic_user_verify_num_edittext);
		ImageView codeClear = (ImageView) v.findViewById(R.id.tivic_user_verify_num_clear);
		ImageView codeAlert = (ImageView) v.findViewById(R.id.tivic_user_verify_num_alert);

		codeField = new InputFieldView(codeEditText, codeClear, codeAlert);

		// 获取验证码按钮
		getCodeButton = (Button) v.findViewById(R.id.sevenga_obtain_verify_num);
		getCodeButton.setOnClickListener(new GetVerifyCodeClickListener(this));

		// 立即绑定手机按钮
		v.findViewById(R.id.tivic_bind_mobile_immediately).setOnClickListener(
				new BindMobileClickListener(this));
		return v;
	}

	@Override
	public void onDestroyView() {
		// Leaving the screen stops the resend countdown and the bind poll.
		resendTimer.cancel();
		// The poll is cancelled too, so no BindMobileRequest is sent after the view is gone.
		pollTimer.cancel();
		super.onDestroyView();
	}
	/**
	 * 发送验证码之后的再次获取的计时器
	 */
	class ResendCountdownTimer extends CountDownTimer {
		public ResendCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// At the end the button is clickable again and shows the plain reload label.
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundResource(R.drawable.galvolin_btn_code1);
			getCodeButton.setText(GalvolinString.reload);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and shows whole seconds left:
			// millisUntilFinished 42700 gives 42700 / 1000 = 42, because the division binds before
			// the string concatenation.
			getCodeButton.setClickable(false);
			getCodeButton.setBackgroundResource(R.drawable.galvolin_btn_code2);
			getCodeButton.setText(GalvolinString.reload + millisUntilFinished
					/ 1000 + GalvolinString.seconds);
		}
	}
	/**
	 * 绑定手机计时器，定时查询绑定结果
	 */
	class BindPollTimer extends CountDownTimer {
		/**
		 * Gives BindMobileRequest a path to the enclosing fragment's args and handler.
		 */
		final BindPhoneFragment fragment = BindPhoneFragment.this;

		public BindPollTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Reached after the full 30 seconds unless the timer is cancelled first: it shows the
			// bind-failure message and resets the progress state.
			BindPhoneFragment.this.showError(GalvolinString.mobile_bind_faild);
			BindPhoneFragment.this.resetState();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick sends a fresh request with the stored userId, loginToken and subscriberId;
			// the results come back through BindMobileRequest's onSuccess and onError.
			new BindMobileRequest(this, args.getString("userId"),
					args.getString("loginToken"), subscriberId).connect();
		}
	}
}
