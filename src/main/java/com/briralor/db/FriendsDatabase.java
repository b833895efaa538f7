/*
 * Stores each owner's friend list in the SQLite table t_friends, and tags every row with the
 * owner's myuid and myhash. createTable must have run on the database before the other methods are
 * called, and each of those methods opens its own session through DatabaseHelper and releases it
 * afterwards. save writes beans as rows, inserting or updating them. query and queryFUid read back
 * the rows that match both myuid and myhash. The delete methods remove one friend by uid, empty
 * the table or drop it.
 */
package com.briralor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.bean.MyFriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友数据表
 */
public class FriendsDatabase {

	/**
	 * Used by every query and write, but createTable and exist spell the name out, so a rename
	 * must change those literals too.
	 */
	public final static String TABLE_NAME = "t_friends";

	/**
	 * Builds an autoincrement id plus one text column per bean field and the two owner fields; IF
	 * NOT EXISTS makes a repeated call on an existing table do nothing.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS t_friends(");
		sql.append("id INTEGER PRIMARY KEY autoincrement,");
		sql.append("myuid \tvarchar,");
		sql.append("myhash \tvarchar,");
		sql.append("uid \tvarchar,");
		sql.append("uuid \tvarchar,");
		sql.append("username \tvarchar,");
		sql.append("avatar \tvarchar,");
		sql.append("countryid \tvarchar,");
		sql.append("hxusername \tvarchar");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * 保存数据
	 */
	public static void save(Context context, List<MyFriendBean> friends,
			String myuid, String hash) throws Exception {
		// Friends are written in list order; an exception on any friend stops the loop and is
		// rethrown, so the friends before it remain saved.
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		for (MyFriendBean friend : friends) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("myuid", myuid);
				cv.put("myhash", hash);
				cv.put("uid", friend.getUid());
				cv.put("uuid", friend.getUuid());
				cv.put("username", friend.getUsername());
				cv.put("avatar", friend.getAvatar());
				cv.put("countryid", friend.getCountryid());
				cv.put("hxusername", friend.getHxusername());
				
				// exist checks uid alone across all owners, so a plain insert happens only when no
				// owner has this friend stored yet.
				if (!exist(db, friend.getUid())) {
					db.insert(TABLE_NAME, null, cv);
				} else {
					// The update matches both the friend and the owner, so one owner's save
					// rewrites only that owner's copy of the friend.
					// When only another owner holds this friend, no row matches and it is inserted.
					if (db.update(TABLE_NAME, cv, "uid=? AND myuid=?",
							new String[] { friend.getUid(), myuid }) == 0) {
						db.insert(TABLE_NAME, null, cv);
					}
				}
			} catch (Exception e) {
				throw new Exception();
			}
		}
		helper.releaseSession(db);
	}

	/**
	 * 检测数据是否存在
	 * 
	 * @param uid
	 *            好友ID
	 */
	public static boolean exist(SQLiteDatabase db, String uid) {
		// Stays false for an empty result; a row found by moveToFirst means the cursor is not
		// after last, so the loop body runs at most once.
		boolean is = false;
		Cursor c = db.rawQuery("SELECT * FROM t_friends WHERE uid=? ",
				new String[] { uid });
		c.moveToFirst();
		while (!c.isAfterLast()) {
			is = true;
			break;
		}
		c.close();
		return is;
	}

	/**
	 * 查询好友列表
	 */
	public static List<MyFriendBean> query(Context context, String myuid, String myhash) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		// Remains null only if rawQuery throws; a query that finds no rows returns an empty list
		// instead.
		List<MyFriendBean> friendBeans = null;
		try {
			// Rows must match both the owner id and the hash, so rows saved for the same owner
			// under a different hash are not returned.
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE myuid=? And myhash =?";
			Cursor c = db.rawQuery(sql, new String[] { myuid, myhash});
			friendBeans = new ArrayList<MyFriendBean>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				MyFriendBean cs = new MyFriendBean();
				cs.setUid(c.getString(c.getColumnIndex("uid")));
				cs.setUuid(c.getString(c.getColumnIndex("uuid")));
				cs.setUsername(c.getString(c.getColumnIndex("username")));
				cs.setAvatar(c.getString(c.getColumnIndex("avatar")));
				cs.setCountryid(c
						.getString(c.getColumnIndex("countryid")));
				cs.setHxusername(c
						.getString(c.getColumnIndex("hxusername")));
				friendBeans.add(cs);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);

		return friendBeans;
	}

	/**
	 * 查询好友ID列表
	 */
	public static List<String> queryFUid(Context context, String myuid, String myhash) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		// Created before the try, so the caller gets an empty list rather than null when there are
		// no rows or reading fails.
		List<String> friendBeans = new ArrayList<String>();
		try {
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE myuid=? And myhash =?";
			Cursor c = db.rawQuery(sql, new String[] { myuid, myhash});
			c.moveToFirst();
			while (!c.isAfterLast()) {
				friendBeans.add(c.getString(c.getColumnIndex("uid")));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);

		return friendBeans;
	}

	/**
	 * 通过UID删除好友.
	 */
	public static void deleteFriend(Context context, String friendUid) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
			// Matches uid only, so this friend is removed from every owner's list, not just one.
			String sql = "DELETE FROM " + TABLE_NAME + " WHERE uid = ?";
			Object[] bindArgs = { friendUid };
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
	}

	/**
	 * 删除整个列表
	 */
	public void delete(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
			// Clears every owner's rows but keeps the table; unlike the static methods, this one
			// is called on an instance.
			String sql = "DELETE FROM " + TABLE_NAME;
			Object[] bindArgs = {};
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
	}

	/**
	 * 删除表
	 */
	public void deleteTable(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
			// Without IF EXISTS, dropping a table that is already gone throws; the error is caught
			// and printed, and createTable must run again before the table is used.
			String sql = "drop table " + TABLE_NAME;
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
	}
}
