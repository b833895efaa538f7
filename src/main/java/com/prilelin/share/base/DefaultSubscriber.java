/*
 * Subscriber with empty onCompleted and onError that holds a Context, so subclasses only have to
 * implement onNext.
 */
package com.prilelin.share.base;

import android.content.Context;

import rx.Subscriber;

public abstract class DefaultSubscriber<T> extends Subscriber<T> {
    Context ctx;

    protected DefaultSubscriber(Context ctx) {
        this.ctx = ctx;
    }
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
