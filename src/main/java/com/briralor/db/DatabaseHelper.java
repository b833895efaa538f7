/*
 * Creates all four tables in one onCreate through each table class's static createTable.
 * getSession returns the writable database, and releaseSession closes it only when it is non-null
 * and open, so a null or already closed session is ignored.
 */
package com.briralor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the friends, profile, chat counter and review tables. Each use opens a
 * session with getSession and closes it with releaseSession.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "speakingenglish.db";

	/**
	 * Version 1 with an empty onUpgrade: the tables are created only when the database file does
	 * not exist yet.
	 */
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		FriendsDatabase.createTable(db);
		PeopleDatabase.createTable(db);
		ScoredDatabase.createTable(db);
		ValueTeacherDatabase.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getSession() {
		return getWritableDatabase();
	}

	public void releaseSession(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
