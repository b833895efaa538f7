// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

/** An array received from or sent to JavaScript. */
public interface ReadableArray {
  int size();

  ReadableMap getMap(int index);
}
