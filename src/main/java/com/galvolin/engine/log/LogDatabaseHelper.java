package com.galvolin.engine.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabaseHelper extends SQLiteOpenHelper {

	public LogDatabaseHelper(Context paramContext) {
		super(paramContext, "GalvolinLog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		paramSQLiteDatabase
				.execSQL("CREATE TABLE LifeCycle (id INTEGER PRIMARY KEY,type TEXT,timestamp TIMESTAMP,data TEXT )");
	}

	@Override
	@SuppressLint("NewApi")
	public void onDowngrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
		super.onDowngrade(paramSQLiteDatabase, paramInt1, paramInt2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
			int paramInt2) {
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS LifeCycle");
		onCreate(paramSQLiteDatabase);
	}
}
