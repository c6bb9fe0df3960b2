/*
 * Downloads the file named by the start intent's "download_url" extra into the Download folder on
 * external storage. While it runs, progress shows in a foreground notification and in a
 * non-cancelable dialog on the controller's active context. onStartCommand builds both views and
 * hands the work to a DownloadThread, whose call to download streams the bytes and reports through
 * updateProgress. updateProgress throttles refreshes and posts the dialog changes to the main
 * thread through ProgressUpdater. At the end the service either opens the package installer and
 * stops, or, with installAfterDownload false, posts a tappable install notification. The running
 * flag refuses a second start until destroy, failure or that second ending clears it.
 */
package com.galvolin.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.lorvovia.Iron.m4399.R;
import com.galvolin.utils.GalvolinString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service {

	protected static boolean installAfterDownload = true;

	/**
	 * Draws the drawable at its intrinsic size onto a new bitmap, keeping alpha with ARGB_8888
	 * unless the drawable reports itself opaque; null in gives null out.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// A Drawable only paints inside its bounds, so without this call nothing would reach the
		// canvas.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Starts at 0, so the first updateProgress call always passes the one-second check.
	 */
	protected long lastUpdateTime;

	protected AlertDialog dialog;
	protected NotificationManager notificationManager;
	protected Notification notification;
	protected RemoteViews remoteViews;
	protected boolean running;

	protected ProgressViews progressViews;

	/**
	 * The field initializers below run before this constructor body, so the views already exist
	 * when it hides the icon and sets the title.
	 */
	public class ProgressViews {

		public ProgressViews() {
			iconView.setVisibility(View.GONE);
			titleView.setText(R.string.tivic_updating);
		}

		public View getView() {
			return view;
		}

		/**
		 * Called from the download thread; views may only be touched on the main thread, so the
		 * change is posted as a ProgressUpdater, and failures are only logged.
		 */
		public void setProgress(int progress, int max) {
			try {
				GalvolinController.getInstance().post2MainThread(new ProgressUpdater(this, progress, max));
			} catch (Exception e) {
				Debug.e(e.toString());
			}
		}

		protected final int layoutId = R.layout.sevenga_download_statusbar;
		protected View view = LayoutInflater.from(GalvolinController.getInstance().getActiveContext()).inflate(layoutId, null);
		protected TextView titleView = (TextView) view.findViewById(R.id.sevenga_download_text);
		protected TextView progressText = (TextView) view.findViewById(R.id.sevenga_download_progress_text);
		protected ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.sevenga_download_progress);
		protected ImageView iconView = (ImageView) view.findViewById(R.id.sevenga_download_image);
		protected final DownloadService downloadService = DownloadService.this;

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A second start while a download is active is ignored.
		if (running) {
			Debug.i("DownloadService is Running.");
			return super.onStartCommand(intent, flags, startId);
		}
		running = true;

		try {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			String url = intent.getStringExtra("download_url");
			notification = new NotificationCompat.Builder(this).setContentTitle(GalvolinString.update).setContentText("").setSmallIcon(getApplicationInfo().icon).build();
			remoteViews = new RemoteViews(getPackageName(), R.layout.sevenga_download_statusbar);
			remoteViews.setImageViewBitmap(R.id.sevenga_download_image, toBitmap(getApplicationInfo().loadIcon(getPackageManager())));
			// The title is the last path segment, e.g. "a/b/game.apk" gives "game.apk"; a missing
			// extra throws here and ends in the catch below.
			remoteViews.setTextViewText(R.id.sevenga_download_text, url.substring(url.lastIndexOf("/") + 1));
			notification.contentView = remoteViews;

			progressViews = new ProgressViews();
			dialog = new AlertDialog.Builder(GalvolinController.getInstance().getActiveContext()).create();
			dialog.show();
			// AlertDialog installs its own layout when first shown, so the custom content is set
			// after show() to replace it.
			dialog.setContentView(progressViews.getView());
			dialog.setCancelable(false);

			// updateProgress and download notify with the same id 777, replacing this notification
			// instead of adding new ones.
			startForeground(777, notification);

			new DownloadThread(this, intent).start();
		} catch (final Exception e) {
			Debug.e(e.toString());

			// onDestroy then clears running and dismisses the dialog if it was created.
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Truncates to two decimals rather than rounding: 1,000,000 bytes is 0.9537 MB, ×100 gives
	 * 95.37, the int cast makes 95, so "0.95".
	 */
	protected String formatMb(int bytes) {
		return String.valueOf((int) ((bytes / 1024F / 1024F) * 100) / 100F);
	}

	protected void updateProgress(int done, int total) {

		// refresh the notification and the dialog at most once per second
		long now = System.currentTimeMillis();
		// Skipped unless a second has passed, but a call with done equal to total always gets
		// through, so the final 100% is shown.
		if (now - lastUpdateTime < 1000 && done != total) {
			return;
		}
		remoteViews.setTextViewText(R.id.sevenga_download_progress_text, formatMb(done) + "MB / " + formatMb(total) + "MB");
		// RemoteViews changes only reach the status bar when the notification is posted again by
		// the next line.
		remoteViews.setProgressBar(R.id.sevenga_download_progress, total, done, false);
		notificationManager.notify(777, notification);
		lastUpdateTime = now;

		progressViews.setProgress(done, total);
	}

	protected void download(String url) throws Exception {
		Debug.i("DownloadService", "Download URL : " + url);

		// mkdir creates only the last directory level.
		String savePath = Environment.getExternalStorageDirectory() + "/Download/";
		File savePathFile = new File(savePath);
		if (!savePathFile.exists()) {
			savePathFile.mkdir();
		}
		savePath += url.substring(url.lastIndexOf("/") + 1);
		File file = new File(savePath);
		if (file.exists()) {
			file.delete();
		}

		URL sUrl = new URL(url);
		URLConnection conn = sUrl.openConnection();

		// getContentLength gives -1 when the server sends no length.
		int total = conn.getContentLength();
		InputStream is = conn.getInputStream();
		FileOutputStream fo = null;

		byte[] bytes = new byte[1024 * 256];
		int nRead = 0, nCurrentSize = 0;
		try {
			fo = new FileOutputStream(file);
			while ((nRead = is.read(bytes)) != -1) {
				fo.write(bytes, 0, nRead);
				nCurrentSize += nRead;
				updateProgress(nCurrentSize, total);
			}
			// Forces one last unthrottled refresh at full progress.
			updateProgress(total, total);
		} catch (Exception e) {
			Debug.w(e);
			// a broken download is no update: DownloadThread stops the service instead of installing
			throw e;
		} finally {
			// Close errors are swallowed so they cannot hide the download's own result.
			if (fo != null) {
				try {
					fo.close();
				} catch (Exception e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

		if (installAfterDownload) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

			stopSelf();

			GalvolinController.getInstance().requestExitContext();
		} else {
			Debug.i("Download Success.");
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Tapping the finished notification opens the installer through this PendingIntent;
			// FLAG_AUTO_CANCEL removes the notification on tap.
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, i, 0);
			notification = new NotificationCompat.Builder(this).setContentTitle(GalvolinString.update).setContentText("").setSmallIcon(getApplicationInfo().icon).build();
			notification.contentView = remoteViews;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = pIntent;
			remoteViews.setTextViewText(R.id.sevenga_download_progress_text, GalvolinString.update_success_install);
			remoteViews.setProgressBar(R.id.sevenga_download_progress, 1, 1, false);
			// Dropping foreground state first lets the notify below re-post id 777 as an ordinary
			// notification; the service itself keeps running.
			stopForeground(true);
			notificationManager.notify(777, notification);
			dialog.dismiss();

			// Cleared so a later start can download again.
			running = false;
		}
	}

	@Override
	public void onDestroy() {
		running = false;
		stopForeground(true);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
