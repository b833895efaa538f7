// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

/** A Java module that JavaScript can call, registered under its name. */
public interface NativeModule {
  String getName();
}
