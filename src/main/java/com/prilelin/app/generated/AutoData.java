/*
 * Wraps a replaceable Observable model in an observable property.
 */
package com.prilelin.app.generated;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.Observable;

import com.prilelin.app.BR;

/**
 * Observable holder for a model that may be replaced; bindings watch its data property (BR.data)
 * and, through it, the held model itself.
 */
public class AutoData<T extends Observable> extends BaseObservable {

    private T data;

    @Bindable
    public T getData() {
        return data;
    }

    public void setData(T data) {
        // Notifies on every call, even when the same model is set again.
        this.data = data;
        notifyPropertyChanged(BR.data);
    }
}
