/*
 * Wraps an Event and ties it to a holder: the constructor registers itself with the holder, and
 * each autoBind call subscribes the stored binder and passes the subscription to the holder. The
 * event's tag is the binder's class name, which lets a holder match it to a restored event with
 * the same tag.
 */
package com.prilelin.share.RxJava;

import com.prilelin.generatedAPI.template.ModelUpdateBinder;

import java.io.Serializable;

import rx.Subscription;

public class AutoBindEvent<T extends Serializable> implements EventInterface<T> {
  private SubscriptionHolderInterface holder;
  private ModelUpdateBinder<T> pendingViewBinder;
  private Event<T> event;

  public AutoBindEvent(SubscriptionHolderInterface subscriptionHolder, ModelUpdateBinder<T> viewBinder) {
    event = new Event<T>();
    event.setTag(viewBinder.getClass().getName());
    holder = subscriptionHolder;
    pendingViewBinder = viewBinder;
    holder.addAutoBindEvent(this);
  }

  public void autoBind() {
    holder.addSubscription(registerViewBinder(pendingViewBinder));
  }

  @Override
  public Subscription registerViewBinder(ModelUpdateBinder<T> viewBinder) {
    return event.registerViewBinder(viewBinder);
  }

  @Override
  public void trigger(T t, long token) {
    event.trigger(t, token);
  }

  @Override
  public long getToken() {
    return event.getToken();
  }

  @Override
  public void instantTrigger(T t) {
    event.instantTrigger(t);
  }

  public Event<T> getEvent() {
    return event;
  }
}
