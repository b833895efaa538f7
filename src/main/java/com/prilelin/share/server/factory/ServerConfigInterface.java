/*
 * Server settings: the API address, a dev flag, a settable host and the client type.
 */
package com.prilelin.share.server.factory;

import com.prilelin.generatedAPI.API.enums.ClientType;

public interface ServerConfigInterface {
    String apiUrl();
    boolean isDev();
    void setServerHost(String url);
    ClientType clientType();
}
