/*
 * Reads and writes single values in the Configs.SP_NAME preference file, each getter paired with a
 * setter on the same Constant key. Getters return the default shown in each call when the key was
 * never written. Setters use commit, which writes synchronously, so the value is on disk once the
 * call returns.
 */
package com.briralor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briralor.configs.Configs;
import com.briralor.configs.Constant;

/**
 * Values kept in the SP file (Configs.SP_NAME) under the Constant keys: the day the discover dot
 * was last shown, the last home lists as received, and whether a share has succeeded.
 */
public class SharedPreferencesUtil {

	/**
	 * The preferences are looked up on every call rather than kept in a field, so no Context is
	 * held by this class.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(Configs.SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getDiscoverDot(Context context) {
		return sp(context).getString(Constant.Discover_DATA_KEY, "");
	}

	public static void saveDiscoverDot(Context context, String date) {
		sp(context).edit().putString(Constant.Discover_DATA_KEY, date).commit();
	}

	public static String getHomeTData(Context context) {
		return sp(context).getString(Constant.HOME_TEACHER_KEY, "");
	}

	public static void saveHomeTData(Context context, String json) {
		// The JSON is stored exactly as passed; getHomeTData returns it unchanged for the caller
		// to parse.
		sp(context).edit().putString(Constant.HOME_TEACHER_KEY, json).commit();
	}

	public static String getHomeSData(Context context) {
		return sp(context).getString(Constant.HOME_DATA_KEY, "");
	}

	public static void saveHomeSData(Context context, String json) {
		// Kept under a separate key from the teacher data, so saving one list never overwrites the
		// other.
		sp(context).edit().putString(Constant.HOME_DATA_KEY, json).commit();
	}

	public static boolean getShareState(Context context) {
		return sp(context).getBoolean(Constant.SHARE_STATE_KEY, false);
	}

	public static void setShareState(Context context, boolean shared) {
		// Stored as a boolean; getShareState reads false until the first call here.
		sp(context).edit().putBoolean(Constant.SHARE_STATE_KEY, shared).commit();
	}
}
