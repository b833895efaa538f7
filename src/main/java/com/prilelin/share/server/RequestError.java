/*
 * Exception that carries an ErrorCode; its message is also passed up as the exception's own
 * message.
 */
package com.prilelin.share.server;

public class RequestError extends Exception{
    ErrorCode code;
    String message;

    public RequestError(ErrorCode code, String message){
        super(message);
        this.code = code;
        this.message = message;
    }
}
