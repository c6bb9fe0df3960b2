/*
 * Runnable posted to the main thread by ProgressViews.setProgress; it writes one progress snapshot
 * into the dialog's text, formatted through formatMb, and into its progress bar.
 */
package com.galvolin.service;

class ProgressUpdater implements Runnable {

	final DownloadService.ProgressViews views;
	private final int progress;
	private final int max;

	ProgressUpdater(DownloadService.ProgressViews views, int progress, int max) {
		this.views = views;
		this.progress = progress;
		this.max = max;
	}

	@Override
	public void run() {
		views.progressText.setText(views.downloadService.formatMb(progress) + "MB / "
				+ views.downloadService.formatMb(max) + "MB");
		views.progressBar.setMax(max);
		views.progressBar.setProgress(progress);
	}

}
