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

	SwitchUserClickListener(AutoLoginRunnable paramAutoLoginRunnable, LoginRequest paramLoginRequest, Dialog paramDialog)
	{
		this.owner = paramAutoLoginRunnable;
		this.loginRequest = paramLoginRequest;
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View paramView)
	{
		this.loginRequest.interrupt();
		if (this.dialog.isShowing())
		{
			this.dialog.dismiss();
		}

		this.owner.userManager.doSwitchUser();
	}
}
