/*
 * Shows a floating icon as an overlay window at the left edge, halfway down the screen. The window
 * is added in onCreate and removed in onDestroy. Starting or binding the service hides the icon.
 * Bound clients reach the service through ServiceBinder and call setFloatVisible(true), which
 * shows the icon only while the controller reports an active user. TouchListener and ClickListener
 * receive the icon's touches and clicks.
 */
package com.galvolin.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvolin.engine.controller.GalvolinController;
import com.lorvovia.Iron.m4399.R;

public class SuspensionWindowService extends Service {

	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	LinearLayout floatLayout;
	ImageView floatIcon;

	public ServiceBinder binder = new ServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		setFloatVisible(false);
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initFloatView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the overlay only if initFloatView got as far as creating it.
		if (floatLayout != null) {
			windowManager.removeView(floatLayout);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		setFloatVisible(false);
		return super.onStartCommand(intent, flags, startId);
	}

	private void initFloatView() {
		layoutParams = new LayoutParams();

		Application app = this.getApplication();

		windowManager = (WindowManager) this.getApplication().getSystemService(Context.WINDOW_SERVICE);

		// A TYPE_PHONE overlay needs the SYSTEM_ALERT_WINDOW permission; FLAG_NOT_FOCUSABLE leaves
		// key input to the windows beneath.
		layoutParams.type = LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		layoutParams.x = 0;
		// With TOP|LEFT gravity, y counts down from the top, so on a 1920-pixel-tall screen the
		// icon sits at y = 960.
		layoutParams.y = metrics.heightPixels / 2;

		floatLayout = (LinearLayout) LayoutInflater.from(app).inflate(R.layout.tivic_float_layout, null);
		windowManager.addView(floatLayout, layoutParams);

		floatIcon = (ImageView) floatLayout.findViewById(R.id.float_id);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 解决在低版本setAlpha崩溃的问题
			floatIcon.setAlpha(0.6f);
		}

		// Measuring with UNSPECIFIED gives the layout its natural size, so its measured width and
		// height are known before the first layout pass.
		floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 浮标控件

		floatIcon.setOnTouchListener(new TouchListener(this));
		floatIcon.setOnClickListener(new ClickListener(this));
	}

	/**
	 * Any exception during the lookup counts as not logged in.
	 */
	private boolean isUserLoggedIn() {
		boolean flag = false;
		try {
			if (GalvolinController.getInstance() != null && GalvolinController.getInstance().getUserSession() != null && GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
				flag = true;
			}
		} catch (Exception e) {

		}

		return flag;
	}

	/**
	 * false always hides the icon; true shows it only for a logged-in user and otherwise leaves
	 * its visibility unchanged.
	 */
	public void setFloatVisible(boolean flag) {
		if (flag) {
			if (this.isUserLoggedIn()) {
				floatLayout.setVisibility(View.VISIBLE);
			}
		} else {
			floatLayout.setVisibility(View.GONE);
		}
	}

	public class ServiceBinder extends Binder {
		public SuspensionWindowService getService() {
			return SuspensionWindowService.this;
		}
	}

}
