/*
 * Keeps a per-user table of friend interaction counters, one row per owner uid, hash, date and
 * friend uid, along with a cached copy of the friend's profile. save writes the counters and
 * profile for one day, and updateUser refreshes the profile across all of that pair's rows. The
 * rows are then filtered by the same rule in both queryScoreFriends and existScoreVail: both
 * counts above the thresholds, not yet scored, and not dated today. updateUserScore marks a chosen
 * row as scored. Each method opens a session from DatabaseHelper and releases it before returning.
 */
package com.briralor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.bean.HXUserInfo;
import com.briralor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 评论数据库
 */
public class ScoredDatabase {
	/**
	 * Shared by every query here, and by outside code that builds or upgrades the schema.
	 */
	public static final String TABLE_NAME = "t_score_vailable";
	
	 /**
	  * Bound as a query argument to "my_count > ?", so a row passes only at 6 or more.
	  */
	 private static final String MAX_MY_COUNT = "5";
	 
	 /**
	  * The friend-side threshold, used the same way as MAX_MY_COUNT: f_count must be 6 or more.
	  */
	 private static final String MAX_F_COUNT = "5";

	/**
	 * IF NOT EXISTS makes repeat calls harmless. Nothing in the schema makes myuid, myhash, date
	 * and fuid unique; save keeps that combination to one row by checking for it before inserting.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(");
		sql.append("id INTEGER PRIMARY KEY autoincrement,");
		sql.append("myuid \tvarchar,");
		sql.append("myhash \tvarchar,");
		sql.append("fuid \tvarchar,");
		sql.append("date \tvarchar,");
		sql.append("my_count \tInteger DEFAULT '0' , ");
		sql.append("f_count \tInteger DEFAULT '0',");
		sql.append("score \tInteger DEFAULT '0',");
		sql.append("isScored \tInteger DEFAULT '0',");
		sql.append("username \tvarchar,");
		sql.append("hxusername \tvarchar,");
		sql.append("countryid \tvarchar,");
		sql.append("teachid \tvarchar,");
		sql.append("learnid \tvarchar,");
		sql.append("grade \tvarchar,");
		sql.append("sex \tvarchar,");
		sql.append("age \tvarchar,");
		sql.append("avatar \tvarchar,");
		sql.append("sound \tvarchar,");
		sql.append("summary \tvarchar,");
		sql.append("description \tvarchar");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * Upserts the row for (myuid, hash, date, fuid), writing my_count and f_count as given rather
	 * than adding to them.
	 */
	public static void save(Context context, HXUserInfo hxUserInfo,
			String myuid, String hash, String date, String fuid, int myCount,
			int fCount) throws Exception {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getSession();
		try {
			ContentValues cv = new ContentValues();
			cv.put("myuid", myuid);
			cv.put("myhash", hash);
			cv.put("fuid", fuid);
			cv.put("date", date);
			cv.put("my_count", myCount);
			cv.put("f_count", fCount);
			// With a null profile, an insert leaves the profile columns NULL and an update leaves
			// the stored ones unchanged.
			if (hxUserInfo != null) {
				cv.put("username", hxUserInfo.getUsername());
				cv.put("hxusername", hxUserInfo.getHxusername());
				cv.put("countryid", hxUserInfo.getCountryid());
				cv.put("teachid", hxUserInfo.getTeachid());
				cv.put("learnid", hxUserInfo.getLearnid());
				cv.put("grade", hxUserInfo.getGrade());
				cv.put("sex", hxUserInfo.getSex());
				cv.put("age", hxUserInfo.getAge());
				cv.put("avatar", hxUserInfo.getAvatar());
				cv.put("sound", hxUserInfo.getSound());
				cv.put("summary", hxUserInfo.getSummary());
				cv.put("description", hxUserInfo.getDescription());
			}
			// score and isScored are never put here. A new row starts them at 0, and an update
			// keeps an existing score.
			if (!exist(db, myuid, hash, date, fuid)) {
				db.insert(TABLE_NAME, null, cv);
			} else {
				db.update(TABLE_NAME, cv,
						" myuid=? AND myhash=? AND date =? AND fuid =? ",
						new String[] { myuid, hash, date, fuid });
			}
		} catch (Exception e) {
			// The caller receives a plain Exception with no message or cause.
			throw new Exception();
		}
		dbHelper.releaseSession(db);
	}

	/**
	 * Copies the profile onto every row of this owner and friend, whatever the date. With a null
	 * profile, or no matching rows, nothing is written. It never inserts.
	 */
	public static void updateUser(Context context, HXUserInfo hxUserInfo,
			String myuid, String hash, String fuid) throws Exception {
		if (hxUserInfo != null) {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getSession();
			try {
				ContentValues cv = new ContentValues();
				cv.put("myuid", myuid);
				cv.put("myhash", hash);
				cv.put("fuid", fuid);
				cv.put("username", hxUserInfo.getUsername());
				cv.put("hxusername", hxUserInfo.getHxusername());
				cv.put("countryid", hxUserInfo.getCountryid());
				cv.put("teachid", hxUserInfo.getTeachid());
				cv.put("learnid", hxUserInfo.getLearnid());
				cv.put("grade", hxUserInfo.getGrade());
				cv.put("sex", hxUserInfo.getSex());
				cv.put("age", hxUserInfo.getAge());
				cv.put("avatar", hxUserInfo.getAvatar());
				cv.put("sound", hxUserInfo.getSound());
				cv.put("summary", hxUserInfo.getSummary());
				cv.put("description", hxUserInfo.getDescription());
				db.update(TABLE_NAME, cv,
						" myuid=? AND myhash=?  AND fuid =? ", new String[] {
								myuid, hash, fuid });
			} catch (Exception e) {
				throw new Exception();
			}
			dbHelper.releaseSession(db);
		}
	}

	/**
	 * 判断指定数据在表中是否存在
	 */
	public static boolean exist(SQLiteDatabase db, String myuid, String hash,
			String date, String fuid) {
		// Returns true when at least one row matches all four keys.
		boolean is = false;
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME
				+ " WHERE myuid = ? AND myhash = ? AND date = ? AND fuid = ? ",
				new String[] { myuid, hash, date, fuid });
		c.moveToFirst();
		if (!c.isAfterLast()) {
			is = true;
		}
		c.close();
		return is;
	}

	/**
	 * 查询my_count , f_count
	 * 
	 * @param context
	 * @param myuid
	 * @param myhash
	 * @param fuid
	 * @param date
	 */
	public static List<Integer> queryCount(Context context, String myuid,
			String myhash, String fuid, String date) {
		// The result is flat: my_count then f_count for each matching row. For example, one row
		// with counts 7 and 3 gives [7, 3].
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		List<Integer> list = new ArrayList<Integer>();
		try {
			String sql = "SELECT * FROM " + TABLE_NAME
					+ " WHERE myuid=? AND myhash=? AND date =? AND fuid =?";
			Cursor c = db
					.rawQuery(sql, new String[] { myuid, myhash, date, fuid });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				list.add(c.getInt(c.getColumnIndex("my_count")));
				list.add(c.getInt(c.getColumnIndex("f_count")));
				c.moveToNext();
			}
			c.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
		// With no matching row, or a failed query, the list is empty and becomes [0, 0]. Callers
		// can therefore always read indexes 0 and 1.
		if (list.size() < 2) {
			list.add(0);
			list.add(0);
		}
		return list;
	}

	/**
	 * my_count > 5 f_count > 5 isScored = 0
	 * 
	 * @param context
	 * @param myuid
	 * @param myhash
	 */
	public static List<HXUserInfo> queryScoreFriends(Context context,
			String myuid, String myhash) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		List<HXUserInfo> list = new ArrayList<HXUserInfo>();
		try {
			// "date IS NOT ?" also admits rows whose date is NULL. ORDER BY sorts the date strings
			// as text, so the DateUtil format decides the order.
			String sql = "SELECT * FROM "
					+ TABLE_NAME
					+ " WHERE myuid=? AND myhash=? AND my_count > ? AND f_count > ? AND isScored =? AND date is not ? ORDER BY date";
			Cursor c = db.rawQuery(sql, new String[] { myuid, myhash,
					MAX_MY_COUNT, MAX_F_COUNT, "0", DateUtil.GetNowDate() });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				HXUserInfo info = new HXUserInfo();
				// The friend's uid goes into uid. The score and the counters are not copied into
				// the result.
				info.setUid(c.getString(c.getColumnIndex("fuid")));
				info.setUsername(c.getString(c.getColumnIndex("username")));
				info.setHxusername(c.getString(c.getColumnIndex("hxusername")));
				info.setCountryid(c.getString(c.getColumnIndex("countryid")));
				info.setTeachid(c.getString(c.getColumnIndex("teachid")));
				info.setLearnid(c.getString(c.getColumnIndex("learnid")));
				info.setGrade(c.getString(c.getColumnIndex("grade")));
				info.setSex(c.getString(c.getColumnIndex("sex")));
				info.setAge(c.getString(c.getColumnIndex("age")));
				info.setSound(c.getString(c.getColumnIndex("sound")));
				info.setSummary(c.getString(c.getColumnIndex("summary")));
				info.setDescription(c.getString(c.getColumnIndex("description")));
				info.setAvatar(c.getString(c.getColumnIndex("avatar")));
				info.setDate(c.getString(c.getColumnIndex("date")));
				list.add(info);
				c.moveToNext();
			}
			c.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
		return list;
	}

	/**
	 * 更新评分列表用户的分数 isScored 0 ->1
	 * 
	 * @param context
	 * @param myuid
	 * @param hash
	 * @param fuid
	 * @throws Exception
	 */
	public static void updateUserScore(Context context, String myuid,
			String hash, String fuid, String date, int score) throws Exception {
		// Matching isScored = 0 means only the first call for a row has any effect. If a row is
		// scored 4, a later call with 5 updates nothing and 4 stays.
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getSession();
		try {
			ContentValues cv = new ContentValues();
			cv.put("score", score);
			cv.put("isScored", "1");
			db.update(TABLE_NAME, cv,
					" myuid=? AND myhash=? AND fuid = ? AND date = ? AND isScored =? ",
					new String[] { myuid, hash, fuid, date, "0" });
		} catch (Exception e) {
			throw new Exception();
		}
		dbHelper.releaseSession(db);
	}

	/**
	 * 查找可评分的用户个数 my_count > 5 f_count > 5 isScored = 0 date not today
	 * 
	 * @param context
	 * @param myuid
	 * @param hash
	 */
	public static int existScoreVail(Context context, String myuid, String hash) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		// This filter must stay identical to queryScoreFriends, so that this count equals the size
		// of that list.
		String sql = "SELECT * FROM "
				+ TABLE_NAME
				+ " WHERE myuid=? AND myhash=? AND my_count > ? AND f_count > ? AND isScored =? AND date is not ? ORDER BY date";
		Cursor c = db.rawQuery(sql, new String[] { myuid, hash, MAX_MY_COUNT,
				MAX_F_COUNT, "0", DateUtil.GetNowDate() });
		c.moveToFirst();
		int count = c.getCount();
		c.close();
		helper.releaseSession(db);
		return count;
	}

	/**
	 * 删除好友
	 * 
	 * @param context
	 * @param friendUid
	 */
	public static void deleteFriend(Context context, String friendUid) {
		// Deletes the friend's rows for every owner uid and hash.
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
			String sql = "DELETE FROM " + TABLE_NAME + " WHERE fuid = ?";
			Object[] bindArgs = { friendUid };
			db.execSQL(sql, bindArgs);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
	}

	/**
	 * Empties the table but keeps it. This is an instance method, unlike the rest of the class.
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
	 * After the drop, createTable must run again before any other method here can find the table.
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
