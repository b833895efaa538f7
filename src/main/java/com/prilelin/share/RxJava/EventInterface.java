/*
 * Contract for events: take a token, later trigger its result, or trigger at once.
 */
package com.prilelin.share.RxJava;

import com.prilelin.generatedAPI.template.ModelUpdateBinder;

import rx.Subscription;

public interface EventInterface<T> {
  Subscription registerViewBinder(ModelUpdateBinder<T> viewBinder);

  long getToken();

  void trigger(T t, long token);

  void instantTrigger(T t);
}
