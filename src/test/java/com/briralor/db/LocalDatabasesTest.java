/*
 * Exercises the local SQLite caches through their static save and query helpers under Robolectric:
 * profiles that expire with age, per-day message counts that decide which chat partners may be
 * rated, and per-owner friend and last-transaction rows. The stamp helper rewrites a profile's
 * updateTime straight through DatabaseHelper so expiry can be tested without waiting. Every other
 * check reads back only through the public query methods. Saving again under the same key replaces
 * the earlier row instead of adding one, and the row counts asserted here depend on that.
 */
package com.briralor.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.bean.HXUserInfo;
import com.briralor.bean.MyFriendBean;
import com.briralor.bean.PeopleBean;
import com.briralor.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDatabasesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fixed country and grade let the read-back check that fields other than the name survive a
     * save.
     */
    private static PeopleBean people(String uid, String name) {
        PeopleBean bean = new PeopleBean();
        bean.setUid(uid);
        bean.setUsername(name);
        bean.setCountryid("3");
        bean.setGrade("2");
        return bean;
    }

    /**
     * Backdates a profile by daysAgo days plus one extra minute, so daysAgo 1 stores now minus
     * 86,460,000 ms. Locale.US keeps the digits of the DateUtil.TIME_FORMAT text ASCII whatever
     * the device locale is.
     */
    private void stamp(String uid, int daysAgo) {
        String time = new SimpleDateFormat(DateUtil.TIME_FORMAT, Locale.US)
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L - 60000));
        // The session is opened and released here directly, so only the timestamp changes and
        // PeopleDatabase itself is not involved.
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getSession();
        db.execSQL("UPDATE t_peoples SET updateTime = ? WHERE uid = ?", new Object[] { time, uid });
        helper.releaseSession(db);
    }

    @Test
    public void profilesAreReadBackForOneDayThenTreatedAsAbsent() throws Exception {
        // The later single save for uid 7 overwrites the name but must keep the country set by the
        // list save.
        PeopleDatabase.save(context, Arrays.asList(people("7", "Ann"), people("9", "Bo")));
        PeopleDatabase.save(context, people("7", "Anna"));

        PeopleBean ann = PeopleDatabase.query(context, "7");
        assertEquals("Anna", ann.getUsername());
        assertEquals("3", ann.getCountryid());
        // Exactly one row for uid 9 shows the list save stored no duplicate.
        assertEquals(1, PeopleDatabase.queryList(context, "9").size());

        // Traced expiry: one day plus a minute old still reads back, two days old reads as null,
        // three days old empties queryList, and an unknown uid is also null.
        stamp("7", 1);
        assertEquals("Anna", PeopleDatabase.query(context, "7").getUsername());
        stamp("7", 2);
        assertNull(PeopleDatabase.query(context, "7"));
        stamp("9", 3);
        assertEquals(0, PeopleDatabase.queryList(context, "9").size());
        assertNull(PeopleDatabase.query(context, "8"));

        // Saving again refreshes updateTime, so an expired profile becomes readable again.
        PeopleDatabase.save(context, people("7", "Anna"));
        assertEquals("Anna", PeopleDatabase.query(context, "7").getUsername());
    }

    @Test
    public void partnersBecomeRatableAfterMoreThanFiveMessagesEachWayOnAnEarlierDay() throws Exception {
        HXUserInfo bo = new HXUserInfo();
        bo.setUsername("Bo");
        // A row dated today must never make a partner ratable, because rating needs an earlier
        // day.
        String today = DateUtil.GetNowDate();
        // Each save passes owner 1, key h, the partner uid, a day and two message counts: 6 and 7
        // on 03-01, 3 and 9 on 03-02, partner 8 with 5 and 9 on 03-03, and 8 and 8 today.
        ScoredDatabase.save(context, bo, "1", "h", "2016-03-01", "9", 6, 7);
        ScoredDatabase.save(context, bo, "1", "h", "2016-03-02", "9", 3, 9);
        ScoredDatabase.save(context, bo, "1", "h", "2016-03-03", "8", 5, 9);
        ScoredDatabase.save(context, bo, "1", "h", today, "9", 8, 8);
        // This save replaces the 03-02 counts with 6 and 9 and passes a null user, so the name
        // stored by the earlier save must survive, as the later username check shows.
        ScoredDatabase.save(context, null, "1", "h", "2016-03-02", "9", 6, 9);

        // queryCount returns both counts for one day as a list, and 0, 0 when that day has no row.
        assertEquals(Arrays.asList(6, 9), ScoredDatabase.queryCount(context, "1", "h", "9", "2016-03-02"));
        assertEquals(Arrays.asList(0, 0), ScoredDatabase.queryCount(context, "1", "h", "9", "2016-03-04"));
        // Only 03-01 (6, 7) and 03-02 (6, 9) qualify: 03-03 has 5, which is not more than five,
        // and today is excluded. The results come back in date order.
        List<HXUserInfo> ratable = ScoredDatabase.queryScoreFriends(context, "1", "h");
        assertEquals(2, ratable.size());
        assertEquals("2016-03-01", ratable.get(0).getDate());
        assertEquals("2016-03-02", ratable.get(1).getDate());
        assertEquals("Bo", ratable.get(1).getUsername());
        assertEquals(0, ScoredDatabase.existScoreVail(context, "1", "other-hash"));

        // Scoring the 03-01 partner makes existScoreVail 1 for this key and drops that day from
        // the ratable list.
        ScoredDatabase.updateUserScore(context, "1", "h", "9", "2016-03-01", 4);
        assertEquals(1, ScoredDatabase.existScoreVail(context, "1", "h"));
        assertEquals("2016-03-02", ScoredDatabase.queryScoreFriends(context, "1", "h").get(0).getDate());
    }

    @Test
    public void friendsAndLastTransactionsAreKeptOncePerOwner() throws Exception {
        MyFriendBean bo = new MyFriendBean();
        bo.setUid("9");
        bo.setUsername("Bo");
        FriendsDatabase.save(context, Collections.singletonList(bo), "1", "h");
        bo.setUsername("Bob");
        FriendsDatabase.save(context, Collections.singletonList(bo), "1", "h");
        List<MyFriendBean> friends = FriendsDatabase.query(context, "1", "h");
        assertEquals(1, friends.size());
        assertEquals("Bob", friends.get(0).getUsername());
        assertEquals(0, FriendsDatabase.query(context, "1", "old-hash").size());
        FriendsDatabase.save(context, Collections.singletonList(bo), "2", "h2");
        assertEquals(1, FriendsDatabase.query(context, "2", "h2").size());
        assertEquals(1, FriendsDatabase.query(context, "1", "h").size());

        ValueTeacherDatabase.save(context, "1", "22", "t100");
        ValueTeacherDatabase.save(context, "1", "22", "t101");
        assertEquals("t101", ValueTeacherDatabase.queryTransationId(context, "1", "22"));
    }
}
