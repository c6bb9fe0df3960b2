/*
 * Runs DownloadService.download off the main thread; any exception is logged, the service's
 * running flag is cleared and the service is stopped.
 */
package com.galvolin.service;

import android.content.Intent;

import com.galvolin.utils.Debug;

class DownloadThread extends Thread {
	final DownloadService service;
	private final Intent intent;

	DownloadThread(DownloadService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			service.download(intent.getStringExtra("download_url"));
		} catch (final Exception e) {
			Debug.w("Download throws Exception : ");
			Debug.w(e);
			
			service.running = false;
			service.stopSelf();
		}
	}
}
