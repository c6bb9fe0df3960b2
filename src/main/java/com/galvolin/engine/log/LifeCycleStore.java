/*
 * Stores log entries as rows of the LifeCycle table and reads back the most recent one. The
 * database handle is opened on first use by saveEntry, clear or loadLatest, and it stays in a
 * field that every method shares until close. Each row holds the entry's type, its time written as
 * Timestamp text, and a data string. loadLatest sorts rows by that text.
 */
package com.galvolin.engine.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Timestamp;

import org.json.JSONException;

public class LifeCycleStore {
	/**
	 * Stays null until openDatabase runs; later calls reuse the same writable handle.
	 */
	SQLiteDatabase db = null;
	LogDatabaseHelper dbhlp;

	public LifeCycleStore(Context context) {
		this.dbhlp = new LogDatabaseHelper(context);
	}

	public void openDatabase() {
		if (this.db == null)
			this.db = this.dbhlp.getWritableDatabase();
	}

	public boolean saveEntry(LogEntry entry) {
		openDatabase();

		ContentValues values = new ContentValues();
		values.put("type", entry.getType());
		// Timestamp text has the form year-month-day hours:minutes:seconds with fixed-width
		// fields, so the "timestamp DESC" sort in loadLatest follows time order.
		values.put("timestamp",
				"" + new Timestamp(entry.getTimestamp()));
		try {
			values.put("data", entry.toDataString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.db.insert("LifeCycle", null, values);
		return true;
	}

	public void close() {
		this.db.close();
	}

	public boolean clear() {
		openDatabase();

		// Removes every row but keeps the table.
		this.db.execSQL("DELETE FROM LifeCycle");
		return true;
	}

	public LogEntry loadLatest() {
		openDatabase();

		LogEntry entry = null;
		String[] columns = { "type", "timestamp", "data" };
		Cursor cursor = this.db.query("LifeCycle", columns, null, null,
				null, null, "timestamp DESC");
		int i;
		// When the table is empty, no entry is built and null is returned.
		if (cursor.moveToFirst()) {
			entry = new LogEntry();
			i = cursor.getColumnIndex("type");
			String type = cursor.getString(i);
			i = cursor.getColumnIndex("timestamp");
			String timestamp = cursor.getString(i);
			i = cursor.getColumnIndex("data");
			String data = cursor.getString(i);
			entry.setTimestamp(timestamp);
			entry.setType(type);
			entry.setData(data);
			
			Log.e("StatService", "type " + entry.getType() + ", timestamp " + entry.getTimestampText());
		}
		return entry;
	}
}
