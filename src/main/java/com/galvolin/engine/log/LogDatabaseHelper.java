/*
 * Creates and versions the SQLite file used by LifeCycleStore. At version 1 it creates the
 * LifeCycle table. An upgrade drops that table and recreates it, losing stored rows. A downgrade
 * is left to the base class.
 */
package com.galvolin.engine.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabaseHelper extends SQLiteOpenHelper {

	public LogDatabaseHelper(Context context) {
		super(context, "GalvolinLog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id INTEGER PRIMARY KEY aliases the rowid, so inserts that leave out id get one assigned.
		db.execSQL("CREATE TABLE LifeCycle (id INTEGER PRIMARY KEY,type TEXT,timestamp TIMESTAMP,data TEXT )");
	}

	@Override
	@SuppressLint("NewApi")
	public void onDowngrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS LifeCycle");
		onCreate(db);
	}
}
