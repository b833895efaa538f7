/*
 * Immutable outcome of one request: a failure holds an ErrorCode with its message resolved from
 * resources, and a success holds the result with a null code and an empty message.
 */
package com.prilelin.share.server;

import java.io.Serializable;

public class ServerResult<T extends Serializable> implements Serializable {
    public final ErrorCode code;
    public final String message;
    public final T result;
    public final boolean success;

    public ServerResult(ErrorCode error) {
        this.code = error;
        this.message = error.getMessage();
        this.result = null;
        this.success = false;
    }

    public ServerResult(T result) {
        this.code = null;
        this.message = "";
        this.result = result;
        this.success = true;
    }
}
