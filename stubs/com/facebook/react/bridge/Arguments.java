// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

/** Creates the maps handed to JavaScript. */
public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }
}
