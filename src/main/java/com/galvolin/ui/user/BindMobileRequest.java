/*
 * Poll request sent on each BindPollTimer tick. It reports back by posting to the fragment's
 * handler: on success it stores the returned mobile in args and posts what 1, and on error code
 * -120 it posts what 2.
 */
package com.galvolin.ui.user;

import android.os.Message;

import com.galvolin.network.SimpleApiRequest;

class BindMobileRequest extends SimpleApiRequest {
	final BindPhoneFragment.BindPollTimer owner;

	BindMobileRequest(BindPhoneFragment.BindPollTimer owner,
			String userId, String loginToken, String subscriberId) {
		super(userId, loginToken, subscriberId);
		this.owner = owner;
	}

	@Override
	protected void onError(int code, String message) {
		// Other error codes post no message, so the fragment hears nothing from that tick.
		if (code == -120) {
			Message msg = new Message();
			msg.what = 2;
			this.owner.fragment.handler.sendMessage(msg);
		}
	}

	@Override
	protected void onSuccess(String mobile) {
		this.owner.fragment.args.putString("mobile", mobile);
		Message msg = new Message();
		msg.what = 1;
		this.owner.fragment.handler.sendMessage(msg);
	}
}
