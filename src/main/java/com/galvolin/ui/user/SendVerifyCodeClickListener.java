/*
 * Click listener for the one-key bind button. It shows the progress dialog with the fragment's
 * loading text, then sends a PhoneBindRequest built from the controller's app, channel and device
 * ids plus the fragment's loginToken, userId and subscriberId. Last, it starts the poll timer.
 */
package com.galvolin.ui.user;

import android.view.View;

import com.galvolin.api.PhoneBindRequest;
import com.galvolin.engine.controller.GalvolinController;

class SendVerifyCodeClickListener implements android.view.View.OnClickListener {
	final BindPhoneFragment owner;

	SendVerifyCodeClickListener(BindPhoneFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.showProgressText(this.owner.loadingText);
		String appId = GalvolinController.getInstance().getAppId();
		String channelId = GalvolinController.getInstance().getChannelId();
		String udid = GalvolinController.getInstance().getSystemInfo().udid;
		String userId = this.owner.args.getString("userId");
		new PhoneBindRequest(appId, channelId, udid,
				this.owner.args.getString("loginToken"), userId,
				this.owner.subscriberId).execute();
		// The poll starts right after execute, without waiting for that request's result.
		this.owner.pollTimer.start();
	}
}
