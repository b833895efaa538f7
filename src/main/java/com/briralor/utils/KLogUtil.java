/*
 * Sends debug messages to logcat under one tag; String.valueOf turns a null message into "null".
 */
package com.briralor.utils;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class KLogUtil {

	private static final String TAG = "KLog";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
