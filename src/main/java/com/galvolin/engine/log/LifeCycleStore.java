package com.galvolin.engine.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Timestamp;

import org.json.JSONException;

public class LifeCycleStore {
	SQLiteDatabase db = null;
	LogDatabaseHelper dbhlp;

	public LifeCycleStore(Context paramContext) {
		this.dbhlp = new LogDatabaseHelper(paramContext);
	}

	public void openDatabase() {
		if (this.db == null)
			this.db = this.dbhlp.getWritableDatabase();
	}

	public boolean saveEntry(LogEntry paramLogEntry) {
		openDatabase();

		ContentValues localContentValues = new ContentValues();
		localContentValues.put("type", paramLogEntry.getType());
		localContentValues.put("timestamp",
				"" + new Timestamp(paramLogEntry.getTimestamp()));
		try {
			localContentValues.put("data", paramLogEntry.toDataString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.db.insert("LifeCycle", null, localContentValues);
		return true;
	}

	public void close() {
		this.db.close();
	}

	public boolean clear() {
		openDatabase();

		this.db.execSQL("DELETE FROM LifeCycle");
		return true;
	}

	public LogEntry loadLatest() {
		openDatabase();

		LogEntry localLog = null;
		String[] arrayOfString = { "type", "timestamp", "data" };
		Cursor localCursor = this.db.query("LifeCycle", arrayOfString, null, null,
				null, null, "timestamp DESC");
		int i;
		if (localCursor.moveToFirst()) {
			localLog = new LogEntry();
			i = localCursor.getColumnIndex("type");
			String type = localCursor.getString(i);
			i = localCursor.getColumnIndex("timestamp");
			String timestamp = localCursor.getString(i);
			i = localCursor.getColumnIndex("data");
			String data = localCursor.getString(i);
			localLog.setTimestamp(timestamp);
			localLog.setType(type);
			localLog.setData(data);
			
			Log.e("StatService", "type " + localLog.getType() + ", timestamp " + localLog.getTimestampText());
		}
		return localLog;
	}
}
