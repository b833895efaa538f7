/*
 * Converts between Date values and the two string formats defined here, and derives day counts,
 * seven-day weekday maps and display strings from them. Each call builds a new SimpleDateFormat
 * with Locale.US, so no formatter is shared between threads and digits and AM/PM markers are
 * always in English. StrToDate returns null on a parse failure, and the display helpers then fall
 * back to the input string.
 */
package com.briralor.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.briralor.speakingenglish.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date helpers. Dates travel as "yyyy-MM-dd" strings (course dates, the per-day counters) and
 * timestamps as TIME_FORMAT strings (feed and comment times, cache stamps).
 */
public class DateUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A fixed 24-hour day in milliseconds, the unit getDaysBetween divides by.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * 今天的日期
	 */
	public static String GetNowDate() {
		return DateToStr(new Date());
	}

	/**
	 * 现在的时间, in TIME_FORMAT
	 */
	public static String GetNowDateTime() {
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * Parses str with format; null when it does not match.
	 */
	public static Date StrToDate(String str, String format) {
		try {
			// DateFormat.parse reads from the start and ignores any text after a match, so a
			// TIME_FORMAT string parsed with DATE_FORMAT gives that day at midnight.
			return new SimpleDateFormat(format, Locale.US).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String DateToStr(Date date) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
	}

	/**
	 * Whole days from start to end, negative when end is earlier; a part day does not count.
	 */
	public static long getDaysBetween(Date start, Date end) {
		// Integer division truncates toward zero: 47 hours gives 1, and minus 47 hours gives -1.
		return (end.getTime() - start.getTime()) / DAY_MILLIS;
	}

	public static Date getDateAfter(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add carries into the month and the year; for example, adding 3 days to the 30th
		// of a 31-day month gives the 2nd of the next month.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/**
	 * How long ago time (in format) was, e.g. "5 minutes ago"; time itself when it does not parse.
	 */
	public static String getTime(Context context, String time, String format) {
		Date date = StrToDate(time, format);
		if (date == null) {
			return time;
		}
		// Differences are reported in minutes or coarser units in the device's language; a time in
		// the future reads as "in …" rather than "… ago".
		return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
				DateUtils.MINUTE_IN_MILLIS).toString();
	}

	/**
	 * A TIME_FORMAT time without its seconds, e.g. "2016-03-05 14:20"; time itself when it does
	 * not parse.
	 */
	public static String changeTime(String time) {
		Date date = StrToDate(time, TIME_FORMAT);
		if (date == null) {
			return time;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
	}

	/**
	 * The clock time at millis where the longitude is, one hour per 15 degrees east of Greenwich,
	 * e.g. "09:30 PM".
	 */
	public static String getAPM_CURTIME(long millis, int longitude) {
		// Rounds to the nearest whole hour. For example, longitude 116 gives 7.73, which becomes
		// GMT+8, and -74 gives -4.93, which becomes GMT-5. %+d always writes the sign, so 0
		// becomes "GMT+0". No daylight saving is applied.
		int hours = Math.round(longitude / 15f);
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", hours)));
		return format.format(new Date(millis));
	}

	/**
	 * The seven days from date on, in order: the date string sent to the server mapped to the
	 * weekday's name.
	 */
	public static Map<String, String> getWeekDate(Context context, Date date) {
		// Index 0 is Sunday because Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7,
		// hence the - 1 below.
		int[] names = { R.string.Sun, R.string.Mon, R.string.Tues, R.string.Wed, R.string.Thur,
				R.string.Fri, R.string.Sat };
		// LinkedHashMap keeps insertion order, so iterating the result yields the seven days in
		// calendar order.
		Map<String, String> map = new LinkedHashMap<String, String>();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		for (int i = 0; i < 7; i++) {
			map.put(DateToStr(c.getTime()),
					context.getString(names[c.get(Calendar.DAY_OF_WEEK) - 1]));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return map;
	}
}
