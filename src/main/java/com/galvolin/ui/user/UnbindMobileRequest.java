/*
 * Request that unbinds the mobile number from an account, started by SubmitClickListener. On
 * failure it shows the server message on the unbind page. On success it updates the page's
 * arguments to a username-only account, tells the controller about a normal login and the unbind,
 * and switches back to the main user-center page.
 */
package com.galvolin.ui.user;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.ApiRequest;
import com.galvolin.utils.GalvolinString;

class UnbindMobileRequest extends ApiRequest{

	/**
	 * The listener is kept to reach the unbind page through owner.owner; username and plain
	 * password are kept for the login notice on success.
	 */
	final SubmitClickListener owner;	private final String username;
	private final String password;
	
	
	UnbindMobileRequest(SubmitClickListener owner,String userId, String loginToken,
			String token, String encryptedPassword, String username,String password) {
		super(userId, loginToken, token, encryptedPassword);
		this.username = username;
		this.password = password;
		this.owner = owner;
	}
	

	@Override
	protected void onFailure(int code, String msg) {
		// The server's message is shown as is on the unbind page.
		owner.owner.showMessage(msg);
	}
	
	
	@Override
	protected void onSuccess() {
		// Arguments are changed before switching, so later pages see the username as the account
		// name and an empty mobile.
		owner.owner.arguments.putString("username", username);
		owner.owner.arguments.putString("mobile", "");
		owner.owner.showMessage(GalvolinString.moblie_already_unbind);
		// Reports a normal login with the plain password before the unbind notice, which carries
		// the page's mobile value.
		GalvolinController.getInstance().notifyNormalLoginSuccess("", username, password, owner.owner.userId, username, owner.owner.loginToken);
		GalvolinController.getInstance().notifyUnbindMobileSuccess(owner.owner.mobile);
		((OriginalUserCenterActivity) owner.owner.getActivity()).showMainFragment(owner.owner.arguments);
	}

	
}
