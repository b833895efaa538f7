// Stands in for the NIM SDK (com.netease.nimlib.sdk): the result callback of a request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
