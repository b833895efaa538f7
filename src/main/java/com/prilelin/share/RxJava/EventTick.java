/*
 * Pairs an Event with its creation time and a bound flag, initially false.
 */
package com.prilelin.share.RxJava;

import java.util.Date;

public class EventTick {
  Event event;
  Date createdAt;
  boolean binded = false;

  EventTick(Event event) {
    this.event = event;
    this.createdAt = new Date();
  }
}
