/*
 * Lets a ModelUpdateBinder register for values, returning an RxJava Subscription.
 */
package com.prilelin.generatedAPI.template;

import rx.Subscription;

public interface ViewBindable<T> {
  Subscription registerUpdateBinder(ModelUpdateBinder<T> viewBinder);
}
