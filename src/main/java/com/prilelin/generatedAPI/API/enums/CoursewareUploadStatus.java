/*
 * Maps courseware upload states to the codes 0 to 3 and back. Lookup can be by code or by exact
 * constant name, and anything else throws ParameterCheckFailException.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum CoursewareUploadStatus {
      //课件上传状态
        Unfinished ( 0 ),
        Success ( 1 ),
        Delete ( 2 ),
        Failed ( 3 )
;
        /**
         * Integer code for the state; fromValue matches against it.
         */
        public final int value;
        CoursewareUploadStatus(int v) {
        value = v;
        }

        /**
         * Linear scan over values(): fromValue(3) returns Failed, while 4 throws.
         */
        public static CoursewareUploadStatus fromValue(int value) {
        for( CoursewareUploadStatus v : values() ){
                if(v.value == value){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect value "+value+" for enum CoursewareUploadStatus");
        }

        /**
         * Case-sensitive, so "success" throws while "Success" returns Success; a null name throws
         * too.
         */
        public static CoursewareUploadStatus fromName(String name) {
        for( CoursewareUploadStatus v : values() ){
                if(v.name().equals(name)){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect name "+name+" for enum CoursewareUploadStatus");
        }

}
