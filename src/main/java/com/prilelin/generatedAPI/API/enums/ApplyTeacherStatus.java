/*
 * Maps each teacher application state to a fixed integer code and back, by code or by exact
 * constant name. NONE uses -1, so the codes run from -1 to 2.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

/**
 * 老师认证状态
 */

public enum ApplyTeacherStatus {
        /// 未申请老师
        NONE ( - 1 ),
        /// 等待审核
        WAITING ( 0 ),
        /// 已通过
        CONFIRMED ( 1 ),
        /// 被拒绝
        REJECTED ( 2 )
;
        /**
         * Integer code for the constant; fromValue matches against it.
         */
        public final int value;
        ApplyTeacherStatus(int v) {
        value = v;
        }

        /**
         * Scans values() in order. fromValue(2) returns REJECTED, while an unlisted code such as 3
         * throws ParameterCheckFailException.
         */
        public static ApplyTeacherStatus fromValue(int value) {
        for( ApplyTeacherStatus v : values() ){
                if(v.value == value){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect value "+value+" for enum ApplyTeacherStatus");
        }

        /**
         * Matches constant names exactly and case-sensitively. A null name matches nothing and
         * throws with "null" in the message.
         */
        public static ApplyTeacherStatus fromName(String name) {
        for( ApplyTeacherStatus v : values() ){
                if(v.name().equals(name)){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect name "+name+" for enum ApplyTeacherStatus");
        }

}
