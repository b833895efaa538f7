/*
 * Base for view holders that bind a view to a model object. Subclasses add Rx subscriptions to one
 * shared composite, and unbindViewModel cancels them all at once.
 */
package com.obnotro.npruntime.ui;

import android.content.Context;
import android.view.View;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseViewHolder {

    protected Context context;
    protected View rootView;
    /**
     * Shared by subclasses and by ListViewHolder's adapter, which adds per-item subscriptions
     * here.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseViewHolder(Context context, View rootView) {

        this.context = context;
        this.rootView = rootView;
    }

    public View getRootView() {

        return this.rootView;
    }

    /**
     * Empty hook; subclasses cast the model and subscribe to its subjects.
     */
    public void bindViewModel(Object viewModel){

    }

    public void unbindViewModel(){
        // clear unsubscribes everything held but keeps the composite usable, so the holder can be
        // bound again.
        this.subscriptions.clear();
    }

    public void addSubscription(Subscription subscription){
        subscriptions.add(subscription);
    }
}
