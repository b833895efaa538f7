/*
 * Checks that the teacher's weekly time table is converted between the device's local time zone
 * and Beijing time in both directions. commit opens the slot editor for one local weekday and
 * swaps in a stub server that captures the single request made when Done is pressed, so the sent
 * Beijing weekdays and slots can be read back. The second test feeds server TimeTable rows
 * straight into AppointmentSettingFragment's private handleData and reads the local rows it
 * builds. Each test sets the JVM default time zone before opening a page, and tearDown puts the
 * saved zone back.
 */
package com.prilelin.app.fragments;

import android.content.Intent;
import android.databinding.ObservableList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilelin.app.R;
import com.prilelin.app.activity.ContainerActivity;
import com.prilelin.app.bean.ApptTimeTableGroup;
import com.prilelin.app.bean.ApptTimeTableItem;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.model.TimeTable;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.share.RxJava.EventInterface;
import com.prilelin.share.exclude.click.AsyncProcessExecutor;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The teacher's time table is shown and edited in local time but kept by the server in Beijing time
 * (weekday 0 = Sunday, half-hour slot 0..47).
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTimeConversionTest {

    /**
     * Milliseconds of a Wednesday midnight in GMT+8; Beijing slots 2 and 20 on this day are 01:00
     * and 10:00.
     */
    private static final long BEIJING_WED_2017_01_04 = 1483459200000L; // 2017-01-04 00:00 GMT+8
    /**
     * The tests replace the JVM-wide default zone, so the old one is kept here for tearDown to
     * restore; otherwise later tests would run in the wrong zone.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        // The session is cleared first so no user from an earlier test is left behind; a teacher
        // with id 7 is then signed in, because both pages are teacher pages.
        UserManager.clearUserSession();
        User teacher = new User();
        teacher.setUserId(7L);
        teacher.setIsTeacher(true);
        UserManager.setUser(teacher);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * Starts ContainerActivity with the fragment class and data string as extras, as the program
     * does, then takes the fragment it placed in R.id.layout_fragment; the cast throws if the
     * container shows a different page.
     */
    private <F extends BaseRootFragment> F open(Class<F> page, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", page).putExtra("data", data);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        return page.cast(activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment));
    }

    /** Opens the slot editor for a local weekday with saved local slots, presses Done, returns what is sent. */
    private Map<String, Object> commit(String zone, int localWeekDay, int... localSlots) {
        // The zone must be set before the page opens, because the page converts using the default
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        List<ApptTimeTableItem> saved = new ArrayList<>();
        for (int slot : localSlots) {
            TimeTable timeTable = new TimeTable();
            // Each saved item's TimeTable id is set to its slot number, so every item has its own
            // id.
            timeTable.setId((long) slot);
            saved.add(new ApptTimeTableItem(timeTable, slot));
        }
        JSONObject data = new JSONObject();
        data.put("weekDay", localWeekDay);
        data.put("timeTableItems", JSON.toJSONString(saved, true));
        AppointmentTimeTableSettingFragment page = open(AppointmentTimeTableSettingFragment.class, data.toString());

        final List<APIDefinition> sent = new ArrayList<>();
        // The stub is installed after the page has opened, so only requests made from Done on are
        // captured; postRequest records the message and never answers.
        page.server = new Server() {
            @Override
            public <T extends APIDefinition> void postRequest(T message, EventInterface<ServerResult<T>> type, AsyncProcessExecutor executor) {
                sent.add(message);
            }
        };
        page.mContainerActivity.findViewById(R.id.btn_right).performClick();
        // Exactly one request must come from Done, even when the slots fall on two Beijing
        // weekdays.
        assertEquals(1, sent.size());
        return sent.get(0).getParams();
    }

    @Test
    public void localSlotsAreSentAsBeijingWeekdayAndSlot() {
        // Tokyo is one hour ahead: Wednesday 00:00 there is Tuesday 23:00 in Beijing.
        Map<String, Object> east = commit("Asia/Tokyo", 3, 0, 24);
        // Tokyo slot 0 (00:00 Wed) is 23:00 Tue in Beijing, which is slot 46; slot 24 (12:00) is
        // 11:00 Wed, slot 22. The lower weekday comes first as week_day1.
        assertEquals(2, east.get("week_day1"));
        assertEquals(Arrays.asList(46), east.get("times1"));
        assertEquals(3, east.get("week_day2"));
        assertEquals(Arrays.asList(22), east.get("times2"));

        // UTC is eight hours behind: Saturday 20:00 is Sunday 04:00 in Beijing.
        Map<String, Object> west = commit("UTC", 6, 2, 40);
        // UTC slot 2 (01:00 Sat) is 09:00 Sat in Beijing, slot 18; slot 40 (20:00) is 04:00 Sun,
        // slot 8. Sunday is weekday 0, so it is listed first even though it comes later in the
        // week.
        assertEquals(0, west.get("week_day1"));
        assertEquals(Arrays.asList(8), west.get("times1"));
        assertEquals(6, west.get("week_day2"));
        assertEquals(Arrays.asList(18), west.get("times2"));
    }

    @Test
    public void beijingSlotsAreShownUnderTheirLocalWeekdayAndSlot() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AppointmentSettingFragment page = open(AppointmentSettingFragment.class, "{}");
        List<TimeTable> fromServer = new ArrayList<>();
        for (int beijingSlot : new int[]{2, 20}) {
            TimeTable timeTable = new TimeTable();
            timeTable.setAppointmentDate(new Date(BEIJING_WED_2017_01_04));
            timeTable.setTime(beijingSlot);
            fromServer.add(timeTable);
        }
        // handleData is private, so it is reached by reflection; invoking it directly skips any
        // server request the page would make.
        Method handleData = AppointmentSettingFragment.class.getDeclaredMethod("handleData", List.class);
        handleData.setAccessible(true);
        handleData.invoke(page, fromServer);

        // Rows: header, then Monday (1) .. Saturday (6), Sunday (7).
        ObservableList<Object> rows = page.binding.getListData();
        // Index 0 is the header, so Tuesday is at 2 and Wednesday at 3.
        ApptTimeTableGroup tuesday = (ApptTimeTableGroup) rows.get(2);
        ApptTimeTableGroup wednesday = (ApptTimeTableGroup) rows.get(3);
        assertEquals(1, tuesday.getTimeTableItems().size());
        assertEquals(34, tuesday.getTimeTableItems().get(0).getTimeIndex()); // Wed 01:00 Beijing = Tue 17:00 UTC
        assertEquals(1, wednesday.getTimeTableItems().size());
        assertEquals(4, wednesday.getTimeTableItems().get(0).getTimeIndex()); // Wed 10:00 Beijing = Wed 02:00 UTC
    }
}
