/*
 * Email-bind request made for BindClickListener. On error it shows the server message on the
 * listener's owner; on success it stores the returned email in that owner's arguments and then
 * calls onConfirm.
 */
package com.galvolin.ui.user;

import com.galvolin.network.BindEmailRequest;

class EmailBindCallback extends BindEmailRequest {
	final BindClickListener owner;

	EmailBindCallback(BindClickListener owner, String userId,
			String username, String password, String loginToken,
			String email) {
		super(userId, username, password, loginToken,
				email);
		this.owner = owner;
	}

	@Override
	protected void onError(int code, String message) {
		this.owner.owner.showError(message);
	}

	@Override
	protected void onSuccess(String email) {
		this.owner.owner.arguments.putString("email", email);
		this.owner.owner.onConfirm();
	}
}
