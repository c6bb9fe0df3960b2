package com.galvolin.ui.user;

import android.content.Context;

class ShowProgressRunnable implements java.lang.Runnable {
	final BindPhoneFragment owner;
	private final Context context;
	private final String text;

	ShowProgressRunnable(BindPhoneFragment owner, Context context,
			String text) {
		this.owner = owner;
		this.context = context;
		this.text = text;
	}

	@Override
	public void run() {
		// 等待对话框还没有创建就先创建
		if (this.owner.progressDialog == null) {
			BindPhoneFragment.createProgressDialog(this.owner, this.context);
		}
		// 设置内容文字
		this.owner.progressText.setText(this.text);
		// Shown once the text is set; showing it again while it is up changes nothing.
		this.owner.progressDialog.show();
	}
}
