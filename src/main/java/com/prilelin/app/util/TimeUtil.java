/*
 * Formats second counts as clock-style text, formats dates as text and counts calendar days
 * between two Calendar instants. Every method is static, and the only shared value is the
 * day-length constant.
 */
package com.prilelin.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Nominal day length. getDaysBetween uses it only to turn the gap between two midnights into a
     * rounded day count.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * 125 gives "02:05"; minutes are not wrapped into hours, so 3725 gives "62:05".
     */
    public static String formatSecondToMMSS(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 3725 gives "01:02:05".
     */
    public static String formatSecondToHHMMSS(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Date in the device time zone, e.g. "2016-03-15".
     */
    public static String dateFormatYYYYMMDD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Calendar days from the day of start to the day of end, both read in start's time zone;
     * negative when end is on an earlier day. 23:50 today to 00:10 tomorrow is 1.
     */
    public static int getDaysBetween(Calendar start, Calendar end) {
        // Both instants are moved to midnight and the gap is divided by a nominal day. Rounding
        // absorbs days of 23 or 25 hours: a 23-hour gap gives 0.958, which rounds to 1.
        return (int) Math.round((startOfDay(start, end.getTimeInMillis()) - startOfDay(start, start.getTimeInMillis())) / (double) DAY_MILLIS);
    }

    private static long startOfDay(Calendar zone, long millis) {
        // The Calendar is cloned so the caller's object keeps its time. The clone still carries
        // the time zone in which midnight is taken.
        Calendar day = (Calendar) zone.clone();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
