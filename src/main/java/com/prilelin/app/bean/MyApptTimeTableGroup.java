/*
 * Observable group of Appointment entries under one heading text, for binding a list of booked
 * appointments. Each setter stores the value and raises the generated BR id of its getter.
 */
package com.prilelin.app.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableList;

import com.prilelin.app.BR;
import com.prilelin.generatedAPI.API.model.Appointment;

/**
 * Group of booked appointments under one heading; leftText reuses the binding id of
 * ApptTimeTableGroup.
 */
public class MyApptTimeTableGroup extends BaseObservable {

    private String leftText;
    /**
     * The list passed in is kept as the same reference; item changes inside it are reported by the
     * ObservableList, not by this class.
     */
    private ObservableList<Appointment> appointments;

    public MyApptTimeTableGroup(String leftText, ObservableList<Appointment> appointments) {
        this.leftText      = leftText;
        this.appointments = appointments;
    }

    @Bindable
    public String getLeftText() {
        return leftText;
    }

    @Bindable
    public ObservableList<Appointment> getAppointments() {
        return appointments;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        notifyPropertyChanged(BR.leftText);
    }

    /**
     * The parameter is named timeTableItems, but it sets the appointments field and fires
     * BR.appointments.
     */
    public void setAppointments(ObservableList<Appointment> timeTableItems) {
        this.appointments = timeTableItems;
        notifyPropertyChanged(BR.appointments);
    }
}
