/*
 * Maps course application states to the codes 0 to 2 and back. Lookup can be by code or by exact
 * constant name, and anything else throws ParameterCheckFailException.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

/**
 * 课程报名状态
 */

public enum CourseApplyStatus {
        /// 等待审核
        WAITING ( 0 ),
        /// 已通过
        CONFIRMED ( 1 ),
        /// 被拒绝
        REJECTED ( 2 )
;
        /**
         * Integer code for the state; fromValue matches against it.
         */
        public final int value;
        CourseApplyStatus(int v) {
        value = v;
        }

        /**
         * Linear scan over values(): fromValue(1) returns CONFIRMED, while -1 or 3 throws.
         */
        public static CourseApplyStatus fromValue(int value) {
        for( CourseApplyStatus v : values() ){
                if(v.value == value){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect value "+value+" for enum CourseApplyStatus");
        }

        /**
         * Exact, case-sensitive match on the constant name; a null name matches nothing and
         * throws.
         */
        public static CourseApplyStatus fromName(String name) {
        for( CourseApplyStatus v : values() ){
                if(v.name().equals(name)){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect name "+name+" for enum CourseApplyStatus");
        }

}
