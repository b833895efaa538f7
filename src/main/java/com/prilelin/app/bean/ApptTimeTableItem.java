/*
 * Observable view model for one selectable time slot, wrapping a TimeTable with its index and a
 * status held as a TimeTableStatus integer value.
 */
package com.prilelin.app.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableInt;

import com.prilelin.app.BR;
import com.prilelin.generatedAPI.API.model.TimeTable;

public class ApptTimeTableItem extends BaseObservable {

    /**
     * Holds a TimeTableStatus.value (0, 1 or 2) rather than the enum, starting at INACTIVE (0);
     * TimeTableStatus.fromValue turns it back into the enum.
     */
    public ObservableInt status;

    private TimeTable timeTable;
    private int timeIndex;

    /**
     * Leaves timeTable null and timeIndex 0 until the setters are called.
     */
    public ApptTimeTableItem() {
        status = new ObservableInt(TimeTableStatus.INACTIVE.value);
    }

    public ApptTimeTableItem(TimeTable timeTable, int timeIndex) {
        status = new ObservableInt(TimeTableStatus.INACTIVE.value);
        this.timeTable = timeTable;
        this.timeIndex = timeIndex;
    }

    @Bindable
    public TimeTable getTimeTable() {
        return timeTable;
    }

    @Bindable
    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeTable(TimeTable timeTable) {
        this.timeTable = timeTable;
        notifyPropertyChanged(BR.timeTable);
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
        notifyPropertyChanged(BR.timeIndex);
    }
}
