/*
 * Supplies the server layer with its settings: the debug flag and client type come from Config.
 * The API URL is the host plus "/", where the host is whatever setServerHost last stored, or a
 * built-in default while none is set.
 */
package com.prilelin.app.util;

import com.prilelin.app.Config;
import com.prilelin.generatedAPI.API.enums.ClientType;
import com.prilelin.share.server.factory.ServerConfigInterface;

public class ServerConfig implements ServerConfigInterface {

    @Override
    public boolean isDev() {
        return Config.isDebug();
    }

    static private final String serverApiPath = "/";

    private String serverHost = null;
    @Override
    public void setServerHost(String host) {
        serverHost = host;
    }
    /**
     * Passing null to setServerHost brings back the default host.
     */
    private String serverHost() {
        if (serverHost != null) {
            return serverHost;
        } else {
            return "api.voicechat.example";
        }
    }

    @Override
    public String apiUrl() {
        return serverHost() + serverApiPath;
    }


    @Override
    public ClientType clientType() {
        return Config.clientType;
    }
}
