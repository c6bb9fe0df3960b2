package com.galvolin.engine.manager;

import android.app.Dialog;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest;

class DialogLoginRequest extends LoginRequest
{
	private final Dialog dialog;
	final AutoLoginRunnable owner;

	DialogLoginRequest(AutoLoginRunnable paramAutoLoginRunnable, String paramString1, String paramString2, Dialog paramDialog)
	{
		super(paramString1, paramString2);
		this.owner = paramAutoLoginRunnable;
		this.dialog = paramDialog;
	}

	@Override
	protected void onFailure(int paramInt, String paramString)
	{
		this.owner.userManager.doLogin();
	}

	@Override
	protected void onFinish()
	{
		super.onFinish();
		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}

	@Override
	protected void onLoginSuccess(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
	{
		GalvolinController.getInstance().notifyTokenLoginSuccess(paramString1, paramString2, paramString3, paramString4, paramString5);
	}
}
