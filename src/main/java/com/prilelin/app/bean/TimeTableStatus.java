/*
 * Maps the three slot states to the fixed integers 0, 1 and 2 stored in ApptTimeTableItem.status,
 * with lookups back from an integer or a name.
 */
package com.prilelin.app.bean;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

/**
 * 老师可预约的时间的状态
 */
public enum TimeTableStatus {

    INACTIVE(0),       // 时间段不可选择
    ACTIVE(1),         // 时间段可以选择
    CHECKED(2);     // 时间段被选择

    public final int value;

    TimeTableStatus(int value){
        this.value = value;
    }

    /**
     * Scans values() in declaration order: fromValue(2) returns CHECKED, while fromValue(3) finds
     * no match and throws ParameterCheckFailException.
     */
    public static TimeTableStatus fromValue(int v) {
        for(TimeTableStatus o : values())
            if(o.value == v)
                return o;
        throw new ParameterCheckFailException("incorrect value " + v + " for enum TimeTableStatus");
    }

    /**
     * Matching is exact and case-sensitive: "ACTIVE" succeeds, while "active" or null throws.
     */
    public static TimeTableStatus fromName(String nameV) {
        for(TimeTableStatus o : values())
            if(o.name().equals(nameV))
                return o;
        throw new ParameterCheckFailException("incorrect name " + nameV + " for enum TimeTableStatus");
    }

}
