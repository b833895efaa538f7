package com.prilelin.share.RxJava;

import com.prilelin.generatedAPI.template.ModelUpdateBinder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import rx.Subscription;

/**
 * Delivers results to one binder in request order. Tokens come from a process-wide counter and
 * results wait in a shared map until they are bound. The queue and the binder are guarded by the
 * event itself, as results may be triggered from another thread.
 */
public class Event<T extends Serializable> implements Serializable, EventInterface<T> {

  // Tokens of this process start above its start time (ms * 1000), so a queue restored from an
  // earlier process never holds a token that this process hands out.
  private static final long firstToken = System.currentTimeMillis() * 1000;
  private static AtomicLong requestCounter = new AtomicLong(firstToken);
  /**
   * Entries are removed from this map when their result is bound.
   */
  private static ConcurrentHashMap<Long, Object> pending = new ConcurrentHashMap<Long, Object>();

  private LinkedList<Long> requestQueue = new LinkedList<Long>();
  private ModelUpdateBinder<T> viewBinder = null;
  private String tag;

  public synchronized Subscription registerViewBinder(final ModelUpdateBinder<T> viewBinder) {
    this.viewBinder = viewBinder;
    flush();
    return new Subscription() {
      @Override
      public void unsubscribe() {
        synchronized (Event.this) {
          if(!isUnsubscribed()) {
            Event.this.viewBinder = null;
          }
        }
      }

      @Override
      public boolean isUnsubscribed() {
        // Counts as unsubscribed once another binder has replaced this one, so unsubscribing never
        // clears a newer binder.
        return Event.this.viewBinder != viewBinder;
      }
    };
  }

  /**
   * A token reserves a place in the queue; its result is bound only after the results of all
   * earlier tokens are delivered.
   */
  public synchronized long getToken() {
    final long token = requestCounter.incrementAndGet();
    requestQueue.add(token);
    return token;
  }

  public void trigger(T t, long token) {
    pending.put(token, t);
    flush();
  }

  public void instantTrigger(T t) {
    long token = getToken();
    trigger(t, token);
  }

  // delivers queued results in request order while a binder is registered
  private synchronized void flush() {
    if (viewBinder != null) {
      for (Iterator<Long> iterator = requestQueue.iterator(); iterator.hasNext(); ) {
        final long token = iterator.next();
        Object what = pending.remove(token);
        // Tokens without a result are skipped and stay queued, while later tokens that do have
        // results are still delivered.
        if (what != null) {
          iterator.remove();
          viewBinder.bind((T) what);
        }
      }
    }
  }

  /**
   * Only the queue and the tag are written; the binder is not, and results are found again in the
   * static map by token.
   */
  protected void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(requestQueue);
    out.writeObject(tag);
  }

  protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    requestQueue = (LinkedList<Long>) in.readObject();
    tag = (String)in.readObject();
    readResolve();
  }

  // Tokens up to firstToken come from an earlier process and can never receive a result here.
  private Object readResolve() {
    for (Iterator<Long> iterator = requestQueue.iterator(); iterator.hasNext(); ) {
      if (iterator.next() <= firstToken) {
        iterator.remove();
      }
    }
    return this;
  }

  public String getTag() {
    return tag;
  }

  void setTag(String tag) {
    this.tag = tag;
  }

  /**
   * Adds the other event's tokens after our own and empties its queue, then delivers anything that
   * is ready.
   */
  public synchronized void moveQueue(Event<T> event){
    requestQueue.addAll(event.requestQueue);
    event.requestQueue.clear();
    flush();
  }
}
