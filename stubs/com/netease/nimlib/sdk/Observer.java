// Stands in for the NIM SDK (com.netease.nimlib.sdk): the callback of an observed event.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
