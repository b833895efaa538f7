/*
 * Checks TimeUtil's day differences across midnight, the new year and time zones, and its minute,
 * second and date formatting. The date format reads the JVM default zone, so that test sets the
 * zone and restores it afterwards.
 */
package com.prilelin.app.util;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class TimeUtilTest {

    /**
     * clear() zeroes the seconds and milliseconds that set() leaves alone, so each calendar holds
     * exactly the given minute. Months use the zero-based Calendar constants.
     */
    private static Calendar at(String zone, int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar;
    }

    @Test
    public void daysBetweenCountsBeijingCalendarDays() {
        Calendar today = at("GMT+8", 2016, Calendar.DECEMBER, 31, 23, 50);
        // 23:50 and 00:00 on the same date are 0 days apart, even though nearly 24 hours separate
        // them.
        assertEquals(0, TimeUtil.getDaysBetween(today, at("GMT+8", 2016, Calendar.DECEMBER, 31, 0, 0)));
        // Ten minutes past midnight on the next day already counts as 1.
        assertEquals(1, TimeUtil.getDaysBetween(today, at("GMT+8", 2017, Calendar.JANUARY, 1, 0, 10)));
        assertEquals(-1, TimeUtil.getDaysBetween(today, at("GMT+8", 2016, Calendar.DECEMBER, 30, 23, 59)));
        // 17:00 UTC on Jan 1 is already Jan 2 in Beijing: the day is read in the first calendar's zone.
        assertEquals(2, TimeUtil.getDaysBetween(today, at("UTC", 2017, Calendar.JANUARY, 1, 17, 0)));
    }

    @Test
    public void formatsDurationsAndDates() {
        assertEquals("02:05", TimeUtil.formatSecondToMMSS(125));
        assertEquals("00:00", TimeUtil.formatSecondToMMSS(0));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds.
        assertEquals("01:02:05", TimeUtil.formatSecondToHHMMSS(3725));
        TimeZone saved = TimeZone.getDefault();
        // dateFormatYYYYMMDD uses the default zone, so the finally block restores it to keep other
        // tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            // 16:30 UTC on Dec 31 is 00:30 on Jan 1 in GMT+8.
            assertEquals("2017-01-01", TimeUtil.dateFormatYYYYMMDD(at("UTC", 2016, Calendar.DECEMBER, 31, 16, 30).getTime()));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
