/*
 * Collects subscriptions and auto-bind events for a screen: onPause drops every subscription,
 * onResume binds each registered event again, and the events' queues can be saved to and restored
 * from a Bundle. Restored events wait in pendingEvents until a new AutoBindEvent with the same tag
 * claims their queue, so loadFromBundle must run before those events are created.
 */
package com.prilelin.share.RxJava;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionHolder implements SubscriptionHolderInterface {

  protected CompositeSubscription subscriptions = new CompositeSubscription();
  private List<AutoBindEvent> autoBindEvents = new ArrayList<AutoBindEvent>();
  private List<Event> pendingEvents = new ArrayList<Event>();

  @Override
  public void addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
  }

  @Override
  public <T extends Serializable> void addAutoBindEvent(AutoBindEvent<T> event) {
    autoBindEvents.add(event);

    // take over the queue of a restored event with the same tag
    Iterator<Event> iter = pendingEvents.iterator();
    while(iter.hasNext()){
      Event e = iter.next();
      // Only the first restored event with a matching tag is merged and dropped; any others with
      // that tag stay pending.
      if(e.getTag() != null && e.getTag().equals(event.getEvent().getTag())){
        event.getEvent().moveQueue(e);
        iter.remove();
        break;
      }
    }
  }

  public void onPause() {
    // clear unsubscribes everything but keeps the composite usable, so onResume can add to it
    // again.
    subscriptions.clear();
  }

  public void onResume() {
    for (AutoBindEvent event : autoBindEvents) {
      event.autoBind();
    }
  }

  public void saveToBundle(Bundle outState) {
    ArrayList<Event> events = new ArrayList<Event>();
    for (AutoBindEvent event : autoBindEvents) {
      events.add(event.getEvent());
    }
    outState.putSerializable("__autobindevents__", events);
  }

  public void loadFromBundle(Bundle savedInstanceState) {
    List<Event> events = (ArrayList<Event>) savedInstanceState.getSerializable("__autobindevents__");
    if (events != null)
      pendingEvents.addAll(events);
  }

  public void add(Subscription subscription) {
    subscriptions.add(subscription);
  }

}
