/*
 * Stores one transaction id for each pair of owner uid and teacher uid (tuid), so it can be looked
 * up later. save writes or replaces it through exist, and queryTransationId reads it back. The
 * remaining methods clear rows or drop the table. Each method opens its own session from
 * DatabaseHelper and releases it afterwards.
 */
package com.briralor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 教师评价数据库
 */

public class ValueTeacherDatabase {
	public static final String TABLE_NAME = "t_values_teacher";

	/**
	 * Nothing in the schema makes the myuid and tuid pair unique; only save's exist check keeps it
	 * to one row.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(");
		sql.append("id INTEGER PRIMARY KEY autoincrement,");
		sql.append("myuid \tvarchar,");
		sql.append("tuid \tvarchar,");
		sql.append("transactionid \tvarchar");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * A second save for the same pair overwrites the stored transaction id instead of adding a
	 * row. A failure is rethrown as a bare Exception.
	 */
	public static void save(Context context, String myUid, String tUid,
			String transactionid) throws Exception {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getSession();
		try {
			ContentValues cv = new ContentValues();
			cv.put("myuid", myUid);
			cv.put("tuid", tUid);
			cv.put("transactionid", transactionid);
			if (!exist(db, myUid, tUid)) {
				db.insert(TABLE_NAME, null, cv);
			} else {
				// 更新
				db.update(TABLE_NAME, cv, "myuid=? AND tuid=?", new String[] {
						myUid, tUid });
			}
		} catch (Exception e) {
			throw new Exception();
		}
		dbHelper.releaseSession(db);
	}

	/**
	 * Returns true when any row has this owner and teacher.
	 */
	public static boolean exist(SQLiteDatabase db, String uid, String tUid) {
		boolean is = false;
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME
				+ " WHERE myuid=? AND tuid=?", new String[] { uid, tUid });
		c.moveToFirst();
		if (!c.isAfterLast()) {
			is = true;
		}
		c.close();
		return is;
	}

	/**
	 * If several rows match, the loop keeps the last one read. The result is null when nothing
	 * matches or the query throws.
	 */
	public static String queryTransationId(Context context, String myuid,
			String tuid) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		String transationid = null;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME
					+ " WHERE myuid=? And tuid =?";
			Cursor c = db.rawQuery(sql, new String[] { myuid, tuid });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				transationid = c.getString(c.getColumnIndex("transactionid"));
				c.moveToNext();
			}
			c.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
		return transationid;
	}

	/**
	 * 删除好友
	 * 
	 * @param context
	 * @param friendUid
	 */
	public static void deleteFriend(Context context, String friendUid) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
			String sql = "DELETE FROM " + TABLE_NAME + " WHERE uid = ?";
			Object[] bindArgs = { friendUid };
			db.execSQL(sql, bindArgs);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
	}

	/**
	 * Removes every row and keeps the table. This is an instance method, unlike the static ones.
	 */
	public void delete(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
			String sql = "DELETE FROM " + TABLE_NAME;
			Object[] bindArgs = {};
			db.execSQL(sql, bindArgs);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
	}

	/**
	 * Once the table is dropped, createTable must be called before save or any query can work
	 * again.
	 */
	public void deleteTable(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
			String sql = "drop table " + TABLE_NAME;
			db.execSQL(sql);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
	}
}
