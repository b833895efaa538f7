/*
 * Observable view model for one group of bookable time slots, used with Android data binding. It
 * holds two text labels, a list of ApptTimeTableItem slots and an active flag. Each setter stores
 * the new value and then raises the property's generated BR id, so bound views re-read the
 * matching @Bindable getter.
 */
package com.prilelin.app.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;

import com.prilelin.app.BR;

public class ApptTimeTableGroup extends BaseObservable {

    /**
     * Public ObservableBoolean that starts false; it notifies its own observers on set(), so it
     * needs no notifyPropertyChanged call.
     */
    public ObservableBoolean isActive;

    private String leftText;
    private String rightText;
    private ObservableList<ApptTimeTableItem> timeTableItems;

    public ApptTimeTableGroup(String leftText, String rightText, ObservableList<ApptTimeTableItem> timeTableItems) {
        isActive = new ObservableBoolean(false);
        this.leftText      = leftText;
        this.rightText     = rightText;
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up here.
        this.timeTableItems = timeTableItems;
    }

    @Bindable
    public String getLeftText() {
        return leftText;
    }

    @Bindable
    public String getRightText() {
        return rightText;
    }

    @Bindable
    public ObservableList<ApptTimeTableItem> getTimeTableItems() {
        return timeTableItems;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        notifyPropertyChanged(BR.leftText);
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        notifyPropertyChanged(BR.rightText);
    }

    /**
     * Replacing the whole list fires BR.timeTableItems; adding or removing items inside the
     * current list is reported by the ObservableList itself.
     */
    public void setTimeTableItems(ObservableList<ApptTimeTableItem> timeTableItems) {
        this.timeTableItems = timeTableItems;
        notifyPropertyChanged(BR.timeTableItems);
    }
}
