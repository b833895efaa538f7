/*
 * Enum singleton with one shared Observable slot: add replaces any previous value, remove clears
 * it, and get returns null when empty.
 */
package com.prilelin.share.RxJava;

import rx.Observable;

public enum RxObservableCenter {
  INSTANCE;

  public Observable<?> backMainActivity;

  public void addBackMainActivity(Observable<?> backMainActivity) {
    this.backMainActivity = backMainActivity;
  }

  public Observable<?> getBackMainActivityObservable() {
    return this.backMainActivity;
  }

  public void removeBackMainActivityObservable() {
    this.backMainActivity = null;
  }
}
