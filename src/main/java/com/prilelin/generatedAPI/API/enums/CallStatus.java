/*
 * Converts call states between enum constants and the integer codes 0 to 5, and looks them up by
 * exact constant name. Anything outside those values or names throws ParameterCheckFailException.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum CallStatus {
      //通话状态
        CONNECTING ( 0 ),
        ONGOING ( 1 ),
        CANCELLED ( 2 ),
        FINISHED ( 3 ),
        REFUSED ( 4 ),
        OVERDUE ( 5 )
;
        public final int value;
        CallStatus(int v) {
        value = v;
        }

        /**
         * Linear scan over values(): fromValue(5) returns OVERDUE, while 6 or -1 throws.
         */
        public static CallStatus fromValue(int value) {
        for( CallStatus v : values() ){
                if(v.value == value){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect value "+value+" for enum CallStatus");
        }

        /**
         * Case-sensitive exact match, so "ongoing" throws while "ONGOING" returns ONGOING; a null
         * name throws as well.
         */
        public static CallStatus fromName(String name) {
        for( CallStatus v : values() ){
                if(v.name().equals(name)){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect name "+name+" for enum CallStatus");
        }

}
