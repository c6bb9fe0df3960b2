package com.galvolin.ui.authorize;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.utils.Debug;

/**
 * Shows a spinner during each page load and turns the success redirect into an authorize result.
 */
class AuthorizeWebViewClient extends WebViewClient {
	final AuthorizeActivity activity;
	AuthorizeWebViewClient(AuthorizeActivity activity) {
		this.activity = activity;
	}
	//页面加载结束后隐藏盖板
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissLoading();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		//页面开始加载时显示
		activity.showLoading();
	}

	//页面加载失败
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Debug.i("onReceivedError : " + errorCode + " , " + description);
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Any load error ends the activity with action 1 and no token.
		activity.finishWithResult(1,null);
	}

	/**
	 * 拦截页面链接
	 *
	 * @param url 链接地址
	 * @return 总是true，链接由这里自行处理
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		//成功链接带有access_token，不写入日志
		Debug.i("shouldOverrideUrlLoading : " + (url.startsWith("fbconnect://success") ? "fbconnect://success" : url));
		if(url.startsWith("fbconnect://success")) {
			try {
				// Token is the text between the last "access_token=" (13 chars) and the last "&";
				// a redirect without the token (a denial) reports action 1, and if "&" comes first
				// or is missing, substring throws and the catch reports action 1.
				int start = url.lastIndexOf("access_token=");
				if (start < 0) {
					activity.finishWithResult(1, null);
					return true;
				}
				String token = url.substring(start + 13, url.lastIndexOf("&"));
				activity.finishWithResult(0, token);
			} catch (Exception e) {
				activity.finishWithResult(1,null);
			}
		} else {
			// Other URLs are loaded in this same WebView, which is why true is always returned.
			view.loadUrl(url);
		}
		return true;
	}
}
