/*
 * Token login request tied to the auto-login dialog. On failure it falls back to the user
 * manager's interactive login. On success it reports the token login to the controller. When it
 * finishes, it dismisses the dialog.
 */
package com.galvolin.engine.manager;

import android.app.Dialog;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest;

class DialogLoginRequest extends LoginRequest
{
	private final Dialog dialog;
	final AutoLoginRunnable owner;

	DialogLoginRequest(AutoLoginRunnable owner, String username, String token, Dialog dialog)
	{
		super(username, token);
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	protected void onFailure(int code, String msg)
	{
		this.owner.userManager.doLogin();
	}

	@Override
	protected void onFinish()
	{
		super.onFinish();
		// The switch button may already have dismissed the dialog, so it is dismissed only while
		// still showing.
		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}

	@Override
	protected void onLoginSuccess(String uid, String nick, String token, String platformName, String tpUid)
	{
		GalvolinController.getInstance().notifyTokenLoginSuccess(uid, nick, token, platformName, tpUid);
	}
}
