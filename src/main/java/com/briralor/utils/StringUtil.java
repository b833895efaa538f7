/*
 * Small string helpers: a content check, date parsing and today's date through DateUtil, and two
 * extractors that take a suffix.
 */
package com.briralor.utils;

import java.util.Date;

/**
 * String helpers. Dates here use DateUtil.DATE_FORMAT ("yyyy-MM-dd").
 */
public class StringUtil {

	/**
	 * True for a string with content; null, "" and the "null" a JSON null reads as are not.
	 */
	public static boolean isNotNull(String str) {
		// trim is used only for the length test, so " null " counts as content while "null" does
		// not; the comparison is case-sensitive, so "NULL" also counts.
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}

	public static Date getStr2Date(String str) {
		return DateUtil.StrToDate(str, DateUtil.DATE_FORMAT);
	}

	public static String getCurentDateAsString() {
		return DateUtil.GetNowDate();
	}

	/**
	 * The day of the month of a "yyyy-MM-dd" date, e.g. "2016-03-05" gives "05".
	 */
	public static String getLastDay(String date) {
		// With no '-' in the string, lastIndexOf gives -1 and the whole string is returned.
		return date.substring(date.lastIndexOf('-') + 1);
	}

	/**
	 * The number a chat user name ends with, which is the user's uid, e.g. "kouyu1024" gives
	 * "1024".
	 */
	public static String spliteLastNum(String str) {
		int i = str.length();
		// Walks back from the end over digits. A string with no trailing digit yields an empty
		// result, and an all-digit string comes back whole.
		while (i > 0 && Character.isDigit(str.charAt(i - 1))) {
			i--;
		}
		return str.substring(i);
	}
}
