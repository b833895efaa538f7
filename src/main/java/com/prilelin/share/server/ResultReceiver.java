/*
 * Base for callbacks that receive a request outcome in one call: a success flag, error code,
 * message and typed result object.
 */
package com.prilelin.share.server;

import com.prilelin.share.RxJava.Event;

import java.util.concurrent.ConcurrentHashMap;

public abstract  class ResultReceiver<T> {
    private static ConcurrentHashMap<String, Event> eventMapper = new ConcurrentHashMap<>();

    protected ResultReceiver(){}
    public abstract void receiveResult(Boolean result,ErrorCode errorCode,String message, T resultObject);
}
