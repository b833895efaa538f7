/*
 * Pins the string and date helpers in DateUtil and StringUtil to concrete values. One test covers
 * a seven-day window across a leap-year month end, one covers parsing, formatting, day differences
 * and the longitude-based AM/PM clock, and one covers blank-string checks and trailing-digit
 * extraction.
 */
package com.briralor.utils;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateAndStringUtilTest {

    /**
     * clear() zeroes every field before the set, so minutes, seconds and milliseconds are 0 and
     * only the hour differs. The month is Calendar's zero-based constant.
     */
    private static Date day(int year, int month, int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth, hour, 0);
        return c.getTime();
    }

    @Test
    public void weekOfCourseDaysIsKeyedByServerDateInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // 2016-02-26 is a Friday; the week runs over the month's end.
        Map<String, String> week = DateUtil.getWeekDate(context, day(2016, Calendar.FEBRUARY, 26, 10));
        // The key order from getWeekDate is kept. From 2016-02-26, index 3 is 02-29 because 2016
        // is a leap year, and index 6 is 03-03.
        List<String> keys = new ArrayList<String>(week.keySet());
        assertEquals(7, keys.size());
        assertEquals("2016-02-26", keys.get(0));
        assertEquals("2016-02-29", keys.get(3));
        assertEquals("2016-03-03", keys.get(6));
        assertEquals("Fri", week.get("2016-02-26"));
        assertEquals("Mon", week.get("2016-02-29"));
        assertEquals("29", StringUtil.getLastDay(keys.get(3)));
        // Starting at 23:00 shows that adding one day moves the formatted date by exactly one
        // calendar day.
        assertEquals("2016-02-27", DateUtil.DateToStr(DateUtil.getDateAfter(day(2016, Calendar.FEBRUARY, 26, 23), 1)));
    }

    @Test
    public void datesAndTimesReadBackInTheirFormats() {
        assertEquals(DateUtil.StrToDate(DateUtil.GetNowDate(), "yyyy-MM-dd"), StringUtil.getStr2Date(StringUtil.getCurentDateAsString()));
        assertTrue(StringUtil.getStr2Date("2016-03-04").before(StringUtil.getStr2Date("2016-03-05")));
        assertEquals(DateUtil.GetNowDate(), DateUtil.DateToStr(DateUtil.StrToDate(DateUtil.GetNowDateTime(), DateUtil.TIME_FORMAT)));
        // Text that does not match the pattern gives null, not an exception.
        assertNull(DateUtil.StrToDate("05/03/2016", DateUtil.TIME_FORMAT));
        assertEquals("2016-03-05 14:20", DateUtil.changeTime("2016-03-05 14:20:59"));

        Date a = DateUtil.StrToDate("2016-03-01 10:00:00", DateUtil.TIME_FORMAT);
        // 03-01 10:00 to 03-03 09:59:59 is one second short of 48 hours, and the result is 1: only
        // whole days count.
        assertEquals(1, DateUtil.getDaysBetween(a, DateUtil.StrToDate("2016-03-03 09:59:59", DateUtil.TIME_FORMAT)));
        // Going back to 02-28 crosses 02-29, so it is exactly 48 hours earlier and gives -2.
        assertEquals(-2, DateUtil.getDaysBetween(a, DateUtil.StrToDate("2016-02-28 10:00:00", DateUtil.TIME_FORMAT)));

        // 12:00 UTC is 8 PM at 120 degrees east and 7 AM at 75 degrees west.
        long noonUtc = 1457179200000L;
        assertEquals("08:00 PM", DateUtil.getAPM_CURTIME(noonUtc, 120));
        assertEquals("07:00 AM", DateUtil.getAPM_CURTIME(noonUtc, -75));
        // 7 degrees is 7/15 of an hour, about 28 minutes. Noon still reads 12:00 PM, so the offset
        // is applied in whole hours.
        assertEquals("12:00 PM", DateUtil.getAPM_CURTIME(noonUtc, 7));
    }

    @Test
    public void stringChecksAndChatNames() {
        assertTrue(StringUtil.isNotNull("0"));
        assertFalse(StringUtil.isNotNull(null));
        assertFalse(StringUtil.isNotNull(" "));
        // The literal string "null" counts as null, just like null itself and whitespace.
        assertFalse(StringUtil.isNotNull("null"));
        assertEquals("1024", StringUtil.spliteLastNum("kouyu1024"));
        // With no trailing digits the result is the empty string, not null.
        assertEquals("", StringUtil.spliteLastNum("kouyu"));
    }
}
