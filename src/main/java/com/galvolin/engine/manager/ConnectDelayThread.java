/*
 * Waits one second, then connects the login request unless it was interrupted meanwhile, for
 * example by the switch-user button.
 */
package com.galvolin.engine.manager;

import com.galvolin.network.LoginRequest;

class ConnectDelayThread extends Thread
{
	final AutoLoginRunnable owner;
	private final LoginRequest loginRequest;

	ConnectDelayThread(AutoLoginRunnable owner, LoginRequest loginRequest)
	{
		this.owner = owner;
		this.loginRequest = loginRequest;
	}

	@Override
	public void run()
	{
		try
		{
			// An interrupted sleep is ignored and falls through to the check below, so the connect
			// can happen early.
			sleep(1000L);
		}
		catch (InterruptedException ignored)
		{
		}

		if (!this.loginRequest.isInterrupted())
		{
			this.loginRequest.connect();
		}
	}
}
