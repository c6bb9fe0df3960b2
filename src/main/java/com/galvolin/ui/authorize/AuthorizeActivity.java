/*
 * Hosts a WebView that loads the authorization URL from the launching intent and reports the
 * outcome as an AuthorizeEvent through the controller's event manager. AuthorizeWebViewClient
 * calls showLoading when a page starts, dismissLoading when it finishes, and finishWithResult with
 * an action code and token. finishWithResult dispatches the event, drops the loading dialog and
 * closes the activity. Back presses step through web history first and report a result only when
 * the history is used up.
 */
package com.galvolin.ui.authorize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.exevent.AuthorizeEvent;
import com.lorvovia.Iron.m4399.R;

/**
 * 在WebView中打开授权页面，并派发授权结果事件
 */
public class AuthorizeActivity extends Activity {
	/**
	 * Platform name from the "PlatformName" intent extra; it is passed into every AuthorizeEvent
	 * this activity dispatches.
	 */
	private String platformName;
	WebView webView;

	private Dialog loadingDialog;
    @SuppressLint({ "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		platformName = intent.getStringExtra("PlatformName");
		String url = intent.getStringExtra("AuthorizeURL");
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthorizeWebViewClient(this));
		webView.setVisibility(View.VISIBLE);
		layout.addView(webView);
		setContentView(layout);
		webView.loadUrl(url);
	}

	final void showLoading() {
		// Any earlier dialog is dismissed first, so a page that starts while another is still
		// loading replaces the old dialog instead of stacking a second one.
		dismissLoading();
		loadingDialog = new Dialog(this, R.style.sevenga_transparent_dialog);
		ProgressBar progressBar = new ProgressBar(this);
		loadingDialog.setContentView(progressBar);
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
		loadingDialog.show();
	}

	final void finishWithResult(int action, String token) {
		synchronized (this) {
			GalvolinController.getInstance().getEventManager().dispatchEvent(new AuthorizeEvent(action, platformName, token, null));
			dismissLoading();
			finish();
		}
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// With no history left, back reports action 2 and a null token. This code differs from
			// the 0 (token found) and 1 (failure) that the web client reports.
			finishWithResult(2, null);
		}
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		GalvolinPlatform.getInstance().onActivityStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		GalvolinPlatform.getInstance().onActivityStop();
		super.onStop();
	}
}
