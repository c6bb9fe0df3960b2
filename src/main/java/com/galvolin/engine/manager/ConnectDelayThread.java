package com.galvolin.engine.manager;

import com.galvolin.network.LoginRequest;

class ConnectDelayThread extends Thread
{
	final AutoLoginRunnable owner;
	private final LoginRequest loginRequest;

	ConnectDelayThread(AutoLoginRunnable paramAutoLoginRunnable, LoginRequest paramLoginRequest)
	{
		this.owner = paramAutoLoginRunnable;
		this.loginRequest = paramLoginRequest;
	}

	@Override
	public void run()
	{
		try
		{
			sleep(1000L);
		}
		catch (InterruptedException localInterruptedException)
		{
		}

		if (!this.loginRequest.isInterrupted())
		{
			this.loginRequest.connect();
		}
	}
}
