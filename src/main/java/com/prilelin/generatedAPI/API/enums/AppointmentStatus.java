/*
 * Converts appointment states between enum constants and the integer codes 0 to 3, and looks them
 * up by exact constant name. Unknown codes or names throw ParameterCheckFailException.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum AppointmentStatus {
      //预约状态
        Booked ( 0 ),
        Cancelled ( 1 ),
        Completed ( 2 ),
        UnCompleted ( 3 )
;
        public final int value;
        AppointmentStatus(int v) {
        value = v;
        }

        /**
         * Linear scan over values(): fromValue(3) returns UnCompleted, while 4 matches nothing and
         * throws.
         */
        public static AppointmentStatus fromValue(int value) {
        for( AppointmentStatus v : values() ){
                if(v.value == value){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect value "+value+" for enum AppointmentStatus");
        }

        /**
         * Uses String.equals on the constant name, so "booked" fails while "Booked" succeeds; null
         * throws too.
         */
        public static AppointmentStatus fromName(String name) {
        for( AppointmentStatus v : values() ){
                if(v.name().equals(name)){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect name "+name+" for enum AppointmentStatus");
        }

}
