/*
 * Caches user profiles in the SQLite table t_peoples, one row per uid, and stamps each row in
 * updateTime with the time it was saved. Both save methods insert or update by uid and refresh
 * that stamp. query and queryList read rows back and treat any row whose stamp is more than
 * OUT_DATE_TIME days from now as expired, so the caller gets nothing for it and can fetch fresh
 * data. createTable must have run first, and each method opens and releases its own DatabaseHelper
 * session.
 */
package com.briralor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.bean.PeopleBean;
import com.briralor.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户保存
 */
public class PeopleDatabase {

	/**
	 * Used by most queries and writes; createTable spells the name out, so a rename must change it
	 * there too.
	 */
	public final static String TABLE_NAME = "t_peoples";

	/**
	 * Expiry limit in days, compared against the absolute day difference that
	 * DateUtil.getDaysBetween gives: a difference of 1 still counts as fresh, and a difference of
	 * 2 is expired.
	 */
	public final static int OUT_DATE_TIME = 1;

	/**
	 * Every column is text, including age and updateTime; updateTime holds GetNowDateTime's
	 * string, which both queries later parse with DateUtil.TIME_FORMAT.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS t_peoples(");
		sql.append("id INTEGER PRIMARY KEY autoincrement,");
		sql.append("uid \tvarchar,");
		sql.append("teacher \tvarchar,");
		sql.append("hxusername \tvarchar,");
		sql.append("countryid \tvarchar,");
		sql.append("teachid \tvarchar,");
		sql.append("learnid \tvarchar,");
		sql.append("grade \tvarchar,");
		sql.append("username \tvarchar,");
		sql.append("sex \tvarchar,");
		sql.append("age \tvarchar,");
		sql.append("avatar \tvarchar,");
		sql.append("sound \tvarchar,");
		sql.append("summary \tvarchar,");
		sql.append("updateTime \tvarchar,");
		sql.append("description \tvarchar");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * 保存数据
	 */
	public static void save(Context context, PeopleBean peopleBean)
			throws Exception {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
			// All bean fields plus a fresh timestamp go into one ContentValues, which is used for
			// both insert and update.
			ContentValues cv = new ContentValues();
			cv.put("uid", peopleBean.getUid());
			cv.put("hxusername", peopleBean.getHxusername());
			cv.put("teacher", peopleBean.getTeacher());
			cv.put("countryid", peopleBean.getCountryid());
			cv.put("teachid", peopleBean.getTeachid());
			cv.put("learnid", peopleBean.getLearnid());
			cv.put("grade", peopleBean.getGrade());
			cv.put("username", peopleBean.getUsername());
			cv.put("sex", peopleBean.getSex());
			cv.put("age", peopleBean.getAge());
			cv.put("avatar", peopleBean.getAvatar());
			cv.put("sound", peopleBean.getSound());
			cv.put("summary", peopleBean.getSummary());
			cv.put("description", peopleBean.getDescription());
			// Set on every save, updates included, so re-saving a profile restarts its expiry
			// window.
			cv.put("updateTime", DateUtil.GetNowDateTime());
			// exist matches uid only; when it finds a row, the update rewrites every row with this
			// uid.
			if (!exist(db, peopleBean.getUid())) {
				db.insert(TABLE_NAME, null, cv);
			} else {
				db.update(TABLE_NAME, cv, "uid=?",
						new String[] { peopleBean.getUid() });
			}
		} catch (Exception e) {
			// Any failure while building or writing the row is rethrown to the caller as a new
			// Exception.
			throw new Exception();
		}
		helper.releaseSession(db);
	}

	/**
	 * 保存数据
	 */
	public static void save(Context context, List<PeopleBean> peopleBeans)
			throws Exception {
		// Runs the same insert-or-update as the single-bean save for each bean in list order; an
		// exception on one bean stops the loop and is rethrown, so the beans before it remain
		// saved.
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		for (PeopleBean peopleBean : peopleBeans) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("uid", peopleBean.getUid());
				cv.put("hxusername", peopleBean.getHxusername());
				cv.put("teacher", peopleBean.getTeacher());
				cv.put("countryid", peopleBean.getCountryid());
				cv.put("teachid", peopleBean.getTeachid());
				cv.put("learnid", peopleBean.getLearnid());
				cv.put("grade", peopleBean.getGrade());
				cv.put("username", peopleBean.getUsername());
				cv.put("sex", peopleBean.getSex());
				cv.put("age", peopleBean.getAge());
				cv.put("avatar", peopleBean.getAvatar());
				cv.put("sound", peopleBean.getSound());
				cv.put("summary", peopleBean.getSummary());
				cv.put("description", peopleBean.getDescription());
				// Each bean calls GetNowDateTime separately, so the stamps within one batch can
				// differ by the time the loop takes.
				cv.put("updateTime", DateUtil.GetNowDateTime());
				if (!exist(db, peopleBean.getUid())) {
					db.insert(TABLE_NAME, null, cv);
				} else {
					db.update(TABLE_NAME, cv, "uid=?",
							new String[] { peopleBean.getUid() });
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
	 *            用户ID
	 */
	public static boolean exist(SQLiteDatabase db, String uid) {
		// Stays false for an empty result; the loop body runs at most once because it breaks on
		// the first row.
		boolean is = false;
		Cursor c = db.rawQuery(
				"SELECT * FROM " + TABLE_NAME + " WHERE uid=? ",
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
	 * 查询好友
	 */
	public static PeopleBean query(Context context, String uid) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		// Stays null when no row matches, when the row read is expired, or when reading throws, so
		// a null result tells the caller to fetch fresh data.
		PeopleBean friendBeans = null;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE uid=?";
			Cursor c = db.rawQuery(sql, new String[] { uid });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// Both the stored stamp and the current time are parsed with the same TIME_FORMAT,
				// so getDaysBetween compares values of the same precision; the current time goes
				// to a string and back for that reason.
				Date date = DateUtil.StrToDate(c.getString(c
						.getColumnIndex("updateTime")), DateUtil.TIME_FORMAT);
				Date nowdate = DateUtil.StrToDate(DateUtil.GetNowDateTime(),
						DateUtil.TIME_FORMAT);
				// An expired row ends the loop and leaves friendBeans as it was; with one row for
				// the uid, a 2-day difference gives 2 > 1 and the method returns null.
				if (Math.abs(DateUtil.getDaysBetween(date, nowdate)) > OUT_DATE_TIME) {
					break;
				}
				// If several rows share the uid, each fresh row replaces the previous bean, so the
				// last fresh row read before any expired one is returned.
				friendBeans = new PeopleBean();
				friendBeans.setUid(c.getString(c.getColumnIndex("uid")));
				friendBeans.setHxusername(c
						.getString(c.getColumnIndex("hxusername")));
				friendBeans.setCountryid(c
						.getString(c.getColumnIndex("countryid")));
				friendBeans.setTeacher(c.getString(c.getColumnIndex("teacher")));
				friendBeans.setTeachid(c.getString(c.getColumnIndex("teachid")));
				friendBeans.setLearnid(c.getString(c.getColumnIndex("learnid")));
				friendBeans.setGrade(c.getString(c.getColumnIndex("grade")));
				friendBeans
						.setUsername(c.getString(c.getColumnIndex("username")));
				friendBeans.setSex(c.getString(c.getColumnIndex("sex")));
				friendBeans.setAge(c.getString(c.getColumnIndex("age")));
				friendBeans.setAvatar(c.getString(c.getColumnIndex("avatar")));
				friendBeans.setSound(c.getString(c.getColumnIndex("sound")));
				friendBeans
						.setSummary(c.getString(c.getColumnIndex("summary")));
				friendBeans.setDescription(c.getString(c
						.getColumnIndex("description")));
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
	 * 查询用户列表
	 */
	public static List<PeopleBean> queryList(Context context, String uid) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		List<PeopleBean> list = null;
		try {
			// The single argument is bound as one value, so this matches only rows whose uid
			// equals the whole string passed in.
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE uid in (?)";
			Cursor c = db.rawQuery(sql, new String[] { uid });
			c.moveToFirst();
			// Created after rawQuery, so the result is null only if the query itself throws; no
			// matching rows gives an empty list.
			list = new ArrayList<PeopleBean>();
			while (!c.isAfterLast()) {
				Date date = DateUtil.StrToDate(c.getString(c
						.getColumnIndex("updateTime")), DateUtil.TIME_FORMAT);
				Date nowdate = DateUtil.StrToDate(DateUtil.GetNowDateTime(),
						DateUtil.TIME_FORMAT);
				// Unlike query, an expired row is skipped instead of ending the loop, so fresh
				// rows after it are still added.
				if (Math.abs(DateUtil.getDaysBetween(date, nowdate)) <= OUT_DATE_TIME) {
					PeopleBean friendBeans = new PeopleBean();
					friendBeans.setUid(c.getString(c.getColumnIndex("uid")));
					friendBeans.setHxusername(c
							.getString(c.getColumnIndex("hxusername")));
					friendBeans
							.setTeacher(c.getString(c.getColumnIndex("teacher")));
					friendBeans.setCountryid(c
							.getString(c.getColumnIndex("countryid")));
					friendBeans
							.setTeachid(c.getString(c.getColumnIndex("teachid")));
					friendBeans
							.setLearnid(c.getString(c.getColumnIndex("learnid")));
					friendBeans.setGrade(c.getString(c.getColumnIndex("grade")));
					friendBeans.setUsername(c.getString(c
							.getColumnIndex("username")));
					friendBeans.setSex(c.getString(c.getColumnIndex("sex")));
					friendBeans.setAge(c.getString(c.getColumnIndex("age")));
					friendBeans
							.setAvatar(c.getString(c.getColumnIndex("avatar")));
					friendBeans.setSound(c.getString(c.getColumnIndex("sound")));
					friendBeans.setSummary(c.getString(c
							.getColumnIndex("summary")));
					friendBeans.setDescription(c.getString(c
							.getColumnIndex("description")));
					list.add(friendBeans);
				}
				// Runs for every row, skipped ones included; otherwise an expired row would keep
				// the loop from ever reaching the end.
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);

		return list;
	}

	/**
	 * Removes every cached row with this uid; a missing uid deletes nothing and raises no error.
	 */
	public static void deleteFriend(Context context, String friendUid) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getSession();
		try {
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
			// Clears all cached profiles but keeps the table, so later saves work without calling
			// createTable again.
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
			// and printed, and createTable must run again before any save or query.
			String sql = "drop table " + TABLE_NAME;
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.releaseSession(db);
	}

}
