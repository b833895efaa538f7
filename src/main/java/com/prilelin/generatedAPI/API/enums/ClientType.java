/*
 * Holds the login client types, which have only one constant, CLIENT with code 0. fromValue
 * therefore accepts only 0, and fromName accepts only "CLIENT".
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

/**
 * 登录客户端类型
 */

public enum ClientType {
        CLIENT ( 0 )
;
        public final int value;
        ClientType(int v) {
        value = v;
        }

        /**
         * Any code other than 0 throws ParameterCheckFailException.
         */
        public static ClientType fromValue(int value) {
        for( ClientType v : values() ){
                if(v.value == value){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect value "+value+" for enum ClientType");
        }

        /**
         * Any name other than exactly "CLIENT", including null, throws.
         */
        public static ClientType fromName(String name) {
        for( ClientType v : values() ){
                if(v.name().equals(name)){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect name "+name+" for enum ClientType");
        }

}
