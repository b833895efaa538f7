/*
 * A lazily created singleton that holds two lookup tables, built once. The first holds 48
 * half-hour time labels indexed by slot. The second holds seven weekday names indexed from 0 for
 * Sunday to 6 for Saturday, read from the application's string resources. Because the names are
 * read on first use, they keep the language that was active at that moment.
 */
package com.prilelin.app.util;

import android.util.SparseArray;

import com.prilelin.app.R;
import com.prilelin.app.context.MyApplication;

public class DataUtil {
    private static DataUtil instance = null;
    public final SparseArray<String> apptTimeMap = new SparseArray<>();
    public final SparseArray<String> weekDayMap = new SparseArray<>();
    private DataUtil() {
        // Slot i is hour i/2, with minute 00 for even slots and 30 for odd ones. For example, slot
        // 19 gives "09:30" and slot 47 gives "23:30".
        for (int i = 0; i < 24*2; i++) {
            String hour = String.valueOf(i/2);
            String s = i%2 == 0 ? "00" : "30";
            // Pads one-digit hours to two digits so that every label has the form hh:mm.
            if (hour.length() < 2) {
                hour = "0" + hour;
            }
            apptTimeMap.put(i, hour + ":" + s);
        }
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                weekDayMap.put(i, MyApplication.getInstance().getString(R.string.text_appointment_sunday));
            } else if(i == 1) {
                weekDayMap.put(i, MyApplication.getInstance().getString(R.string.text_nim_monday));
            } else if(i == 2) {
                weekDayMap.put(i, MyApplication.getInstance().getString(R.string.text_nim_tuesday));
            } else if(i == 3) {
                weekDayMap.put(i, MyApplication.getInstance().getString(R.string.text_nim_wednesday));
            } else if(i == 4) {
                weekDayMap.put(i, MyApplication.getInstance().getString(R.string.text_nim_thursday));
            } else if(i == 5) {
                weekDayMap.put(i, MyApplication.getInstance().getString(R.string.text_nim_friday));
            } else if(i == 6) {
                weekDayMap.put(i, MyApplication.getInstance().getString(R.string.text_nim_saturday));
            }
        }
    }
    /**
     * The tables are built on the first call; later calls return the same object.
     */
    public static DataUtil getInstance() {
        if (instance == null){
            instance = new DataUtil();
        }
        return instance;
    }
}
