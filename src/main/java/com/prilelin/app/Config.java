/*
 * Holds app-wide settings: the fixed client type and a debug check that returns false.
 */
package com.prilelin.app;

import com.prilelin.generatedAPI.API.enums.ClientType;

public class Config {
    /**
     * 客户端类型
     */
    public static final ClientType clientType = ClientType.CLIENT;

    private static Boolean isDebug = null;

    public static boolean isDebug() {
        return false;
    }
}
