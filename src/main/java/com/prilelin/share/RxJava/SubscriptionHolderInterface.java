/*
 * What AutoBindEvent needs from a holder: a place for subscriptions and a way to register itself.
 */
package com.prilelin.share.RxJava;

import java.io.Serializable;

import rx.Subscription;

public interface SubscriptionHolderInterface {
  void addSubscription(Subscription subscription);
  <T extends Serializable> void addAutoBindEvent(AutoBindEvent<T> event);
}
