/*
 * Switch button on the auto-login dialog: interrupts the pending login request, closes the dialog
 * and starts the user manager's switch-user flow.
 */
package com.galvolin.engine.manager;

import android.app.Dialog;
import android.view.View;

import com.galvolin.network.LoginRequest;

class SwitchUserClickListener
implements View.OnClickListener
{
	final AutoLoginRunnable owner;
	private final LoginRequest loginRequest;
	private final Dialog dialog;

	SwitchUserClickListener(AutoLoginRunnable owner, LoginRequest loginRequest, Dialog dialog)
	{
		this.owner = owner;
		this.loginRequest = loginRequest;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Interrupting first lets ConnectDelayThread's isInterrupted check skip the connect if its
		// wait hasn't ended yet.
		this.loginRequest.interrupt();
		if (this.dialog.isShowing())
		{
			this.dialog.dismiss();
		}

		this.owner.userManager.doSwitchUser();
	}
}
