// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

/** An array native code fills for JavaScript. */
public interface WritableArray extends ReadableArray {
  void pushMap(WritableMap map);
}
