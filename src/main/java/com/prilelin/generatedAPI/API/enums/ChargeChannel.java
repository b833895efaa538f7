/*
 * Converts between the two charge channels and their codes, ALI_PAY 0 and WEIXIN 1. Lookup is by
 * code or exact constant name, and anything else throws ParameterCheckFailException.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum ChargeChannel {
      //充值渠道
        ALI_PAY ( 0 ),
        WEIXIN ( 1 )
;
        public final int value;
        ChargeChannel(int v) {
        value = v;
        }

        /**
         * Scans values(): fromValue(1) returns WEIXIN, while 2 throws.
         */
        public static ChargeChannel fromValue(int value) {
        for( ChargeChannel v : values() ){
                if(v.value == value){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect value "+value+" for enum ChargeChannel");
        }

        /**
         * Exact, case-sensitive name match; a null or misspelled name throws.
         */
        public static ChargeChannel fromName(String name) {
        for( ChargeChannel v : values() ){
                if(v.name().equals(name)){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect name "+name+" for enum ChargeChannel");
        }

}
