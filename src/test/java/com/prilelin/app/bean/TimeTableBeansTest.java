/*
 * Checks the timetable beans from the outside: the property ids their setters announce to data
 * binding, the round trip of slot items through fastjson, and the conversions of the slot status
 * enum. The first test registers a recording callback on each bean before calling its setters, so
 * each recorded list holds exactly those setters' announcements, in call order.
 */
package com.prilelin.app.bean;

import android.databinding.Observable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.alibaba.fastjson.JSON;
import com.prilelin.app.BR;
import com.prilelin.generatedAPI.API.model.Appointment;
import com.prilelin.generatedAPI.API.model.TimeTable;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TimeTableBeansTest {

    /** Records the property ids a bean announces, which the bindings match against BR ids. */
    private static List<Integer> changes(Observable bean) {
        // The callback fills the list only from registration on, so it must be read after the
        // setters under test have run.
        final List<Integer> ids = new ArrayList<>();
        bean.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ids.add(propertyId);
            }
        });
        return ids;
    }

    @Test
    public void settersAnnounceTheIdsTheirBindingsWatch() {
        ApptTimeTableGroup group = new ApptTimeTableGroup("Mon", "", new ObservableArrayList<ApptTimeTableItem>());
        List<Integer> groupIds = changes(group);
        group.setLeftText("Tue");
        group.setRightText("x");
        group.setTimeTableItems(new ObservableArrayList<ApptTimeTableItem>());
        // Order matters: one announcement per setter, in the order called, each with its own BR
        // id.
        assertEquals(Arrays.asList(BR.leftText, BR.rightText, BR.timeTableItems), groupIds);

        MyApptTimeTableGroup myGroup = new MyApptTimeTableGroup("Today", new ObservableArrayList<Appointment>());
        List<Integer> myIds = changes(myGroup);
        myGroup.setLeftText("Tomorrow");
        myGroup.setAppointments(new ObservableArrayList<Appointment>());
        assertEquals(Arrays.asList(BR.leftText, BR.appointments), myIds);

        ApptTimeTableItem item = new ApptTimeTableItem();
        List<Integer> itemIds = changes(item);
        item.setTimeTable(new TimeTable());
        item.setTimeIndex(3);
        assertEquals(Arrays.asList(BR.timeTable, BR.timeIndex), itemIds);
    }

    @Test
    public void slotsSurviveTheJsonHandOffBetweenSettingPages() {
        // AppointmentSettingFragment sends a weekday's slots as JSON; AppointmentTimeTableSettingFragment parses them.
        TimeTable timeTable = new TimeTable();
        timeTable.setId(42L);
        timeTable.setTime(13);
        ObservableList<ApptTimeTableItem> items = new ObservableArrayList<>();
        items.add(new ApptTimeTableItem(timeTable, 29));

        // The boolean is fastjson's pretty-format flag, so parsing has to work on the indented
        // text as well.
        List<ApptTimeTableItem> parsed = JSON.parseArray(JSON.toJSONString(items, true), ApptTimeTableItem.class);

        assertEquals(1, parsed.size());
        assertEquals(29, parsed.get(0).getTimeIndex());
        assertEquals(Long.valueOf(42), parsed.get(0).getTimeTable().getId());
        assertEquals(Integer.valueOf(13), parsed.get(0).getTimeTable().getTime());
        // status is never set here, so a parsed item must come back INACTIVE.
        assertEquals(TimeTableStatus.INACTIVE.value, parsed.get(0).status.get());
    }

    @Test
    public void statusConvertsFromValueAndName() {
        for (TimeTableStatus status : TimeTableStatus.values()) {
            // Every constant must round-trip both through its value and through its enum name.
            assertEquals(status, TimeTableStatus.fromValue(status.value));
            assertEquals(status, TimeTableStatus.fromName(status.name()));
        }
        try {
            // An unknown value must throw ParameterCheckFailException; if it returns, the next
            // line fails the test.
            TimeTableStatus.fromValue(3);
            throw new AssertionError("3 is no status");
        } catch (ParameterCheckFailException expected) {
        }
    }
}
