/*
 * Reports lifecycle events of the active user to the controller's statistic manager, doing all of
 * that work on one HandlerThread. onCreate starts the thread and queues message 0. Message 0 first
 * reports a stored entry under EVENT_NAMES[5] if it carries a non-empty user_id and clears the
 * store. It then posts the onCreate and onResume events and starts the repeating timer. postStats,
 * which StatBinder also exposes, wraps an event name and user id in a LogEntry and queues it as
 * message 1. Message 1 sends it as a "lifecycle" event.
 */
package com.galvolin.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.log.LifeCycleStore;
import com.galvolin.engine.log.LogEntry;
import com.galvolin.entity.User;
import com.galvolin.utils.Debug;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class StatService extends Service {

	// a Binder that lets bound components post lifecycle stats through the service
	public class StatBinder extends Binder {
		public boolean postStats(int eventType) {
			return StatService.this.postStats(eventType);
		}
	}

	protected class LogThread extends HandlerThread implements Handler.Callback {

		public LogThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 comes once from onCreate, message 1 from postStats; any other code is
			// ignored.
			switch (msg.what) {
			case 0: {
				// Created on the log thread, so every store access happens on that thread.
				logStore = new LifeCycleStore(StatService.this);
				LogEntry entry = logStore.loadLatest();
				// Only an entry with a non-empty user_id is sent; clearing the store afterwards
				// keeps it from being sent twice.
				if (entry != null && entry.get("user_id") != null && !entry.get("user_id").equals("")) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("timestamp", String.valueOf(entry.getTimestamp()));
					params.put("user_id", entry.get("user_id"));
					GalvolinController.getInstance().getStatisticManager().logEvent("lifecycle", StatService.EVENT_NAMES[5], params);
					Debug.e(TAG, "LogThread handleMessage msg = x" + entry.getId() + "," + entry.getContent());
					logStore.clear();
				}
				// Index 0 is "onCreate" and 2 is "onResume".
				postStats(0);
				postStats(2);
				startTimer();
				break;
			}
			case 1: {
				Bundle b = msg.getData();
				// The LogEntry that postStats put under "item".
				LogEntry item = (LogEntry) b.getSerializable("item");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("timestamp", String.valueOf(item.getTimestamp()));
				params.put("user_id", item.get("user_id"));
				Debug.e(TAG, "LogThread handleMessage msg = 1 , type " + item.getType());
				GalvolinController.getInstance().getStatisticManager().logEvent("lifecycle", item.getType(), params);
				break;
			}
			default:
				break;
			}
			// Returning false lets Handler run its own handleMessage too, which does nothing for a
			// plain Handler.
			return false;
		}

	}

	public StatService() {
		super();
		// 5 × 60 × 1000 = 300,000 ms, the timer period.
		this.interval = 5 * 60 * 1000;
		this.lock = new Object();
		this.binder = new StatBinder();
	}

	private static final String TAG = "StatService";

	/**
	 * postStats takes an index into this array; an index outside 0..5 throws at its first line.
	 */
	public static final String[] EVENT_NAMES = {
			"onCreate", "onStart", "onResume", "onPause", "onStop", "onDestory"
	};

	protected final IBinder binder;

	protected long interval;

	protected Timer timer;
	protected TimerTask timerTask;

	protected Handler logHandler;
	protected LogThread logThread;
	protected Object lock;
	protected LifeCycleStore logStore;

	/**
	 * Returns true only when a message was queued; false before onCreate or after onDestroy, when
	 * logHandler is null, or when no user is active.
	 */
	protected boolean postStats(int eventType) {
		Debug.e(TAG, "LogThread postStats status = " + StatService.EVENT_NAMES[eventType]);
		if (logHandler == null) {
			return false;
		}

		User user = GalvolinController.getInstance().getUserSession().getActiveUser();
		if (user != null) {
			LogEntry entry = new LogEntry(StatService.EVENT_NAMES[eventType]);
			entry.put("user_id", user.getUserId());
			Bundle b = new Bundle();
			b.putSerializable("item", entry);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(b);
			logHandler.sendMessage(msg);
			return true;
		}

		return false;
	}

	/**
	 * Creates the timer only once and returns true just on that call; the task runs at once, then
	 * every interval.
	 */
	public boolean startTimer() {
		boolean flag = false;
		if (timer == null) {
			flag = true;
			timer = new Timer();
			timerTask = new StatTimerTask(this);
			timer.schedule(timerTask, 0L, interval);
		}
		return flag;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Debug.e(TAG, "onBind");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		logThread = new LogThread("LOG_THREAD");
		logThread.start();
		// getLooper blocks until the thread's looper is ready; the thread itself is the callback,
		// so messages reach handleMessage above.
		logHandler = new Handler(logThread.getLooper(), logThread);
		if (logHandler != null) {
			Message firstMessage = new Message();
			firstMessage.what = 0;
			logHandler.sendMessage(firstMessage);
		}
		Debug.e(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		Debug.e(TAG, "onDestroy");

		if (timer != null) {
			timer.cancel();
		}
		// Quitting the looper drops messages still queued; nulling logHandler makes later
		// postStats calls return false.
		logHandler.getLooper().quit();
		if (this.logStore != null) {
			this.logStore.close();
		}
		logHandler = null;

		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onLowMemory() {
		Debug.e(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Debug.e(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		Debug.e(TAG, "onTrimMemory");
		super.onTrimMemory(level);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Debug.e(TAG, "onUnbind");
		return super.onUnbind(intent);
	}
}
