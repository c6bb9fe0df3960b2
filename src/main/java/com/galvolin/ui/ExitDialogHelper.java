/*
 * Shows an exit confirmation dialog whose two buttons forward to an ExitCallback. Callers on any
 * thread use showExitDialogOnUiThread, which posts a ShowExitDialogTask to the activity's UI
 * thread; that task calls showExitDialog, which builds and shows the dialog.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.galvolin.utils.GalvolinString;

public class ExitDialogHelper {
	/**
	 * 退出游戏接口
	 */
	public interface ExitCallback {
		/**
		 * 确认退出
		 */
		public void onConfirm();

		/**
		 * 留在游戏
		 */
		public void onCancel();
	}
	final void showExitDialog(final Activity activity, final ExitCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so the back key or an outside touch cannot close the dialog; it is
		// closed through one of the two buttons.
		builder.setMessage(GalvolinString.exit_title).setCancelable(false)
				.setPositiveButton(GalvolinString.exit_confirm, new ConfirmClickListener(this, callback))
				.setNegativeButton(GalvolinString.exit_cancel, new CancelClickListener(this, callback));
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showExitDialogOnUiThread(final Activity activity, final ExitCallback callback) {
		activity.runOnUiThread(new ShowExitDialogTask(this, activity, callback));
	}
}
