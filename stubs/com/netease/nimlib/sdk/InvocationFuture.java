// Stands in for the NIM SDK (com.netease.nimlib.sdk): a request whose result comes later.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback runs at once if the result is already known, else when it arrives. */
    void setCallback(RequestCallback<T> callback);
}
