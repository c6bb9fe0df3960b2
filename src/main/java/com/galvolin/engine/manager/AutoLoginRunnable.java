/*
 * Tries a token login with the cached username and token while a full-screen loading dialog is
 * shown. If either value is empty, it falls back to the manager's normal login. The dialog, the
 * login request, the switch-button listener and the delay thread all share one request and one
 * dialog. The thread connects after a one-second pause. The switch button interrupts the request
 * and hands over to user switching. The request's callbacks close the dialog or fall back to
 * doLogin on failure.
 */
package com.galvolin.engine.manager;

import android.app.Dialog;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest;
import com.lorvovia.Iron.m4399.R;
import com.galvolin.utils.VerifyUtil;

class AutoLoginRunnable implements Runnable
{
	/**
	 * Package-visible so the helper classes given this runnable can reach doLogin and
	 * doSwitchUser.
	 */
	final AbstractUserManager userManager;

	AutoLoginRunnable(AbstractUserManager userManager)
	{
		this.userManager = userManager;
	}

	@Override
	public void run()
	{
		String username = GalvolinController.getInstance().getUserInfoCache().getUsername();
		String currentAvatarName = GalvolinController.getInstance().getUserInfoCache().getCurrentAvatarName();
		String recentAvatarName = GalvolinController.getInstance().getUserInfoCache().getRecentAvatarName();
		String token = GalvolinController.getInstance().getUserInfoCache().getToken();

		if ((VerifyUtil.notEmpty(username)) && (VerifyUtil.notEmpty(token)))
		{
			final Dialog dialog = new Dialog(GalvolinController.getInstance().getActiveContext(), R.style.sevenga_fullscreen_transparent_dialog);

			final LoginRequest loginRequest = new DialogLoginRequest(this, username, token, dialog);
			// The loading dialog already shows progress, so the request's own progress dialog is
			// turned off.
			loginRequest.enableProgressDialog(false);

			dialog.setContentView(R.layout.sevenga_login_loading);

			// The name shown is the current avatar name if set, else the recent avatar name, else
			// the guest string.
			if ((!currentAvatarName.isEmpty()) && (!"".equals(currentAvatarName)))
			{
				((TextView)dialog.findViewById(R.id.sevenga_loginloading_user_name)).setText(currentAvatarName);
			}
			else if ((!recentAvatarName.isEmpty()) && (!"".equals(recentAvatarName)))
			{
				((TextView)dialog.findViewById(R.id.sevenga_loginloading_user_name)).setText(recentAvatarName);
			}
			else
			{
				((TextView)dialog.findViewById(R.id.sevenga_loginloading_user_name)).setText(R.string.sevenga_user_guest);
			}

			dialog.findViewById(R.id.sevenga_loginloading_switch_btn).setOnClickListener(new SwitchUserClickListener(this, loginRequest, dialog));

			// With cancelling off, the dialog closes only through the switch button or when the
			// request finishes.
			dialog.setCancelable(false);
			dialog.show();

			// The connect is deferred to a thread that waits one second, which gives the user time
			// to press switch before any network call.
			new ConnectDelayThread(this, loginRequest).start();
		}
		else
		{
			this.userManager.doLogin();
		}
	}
}
