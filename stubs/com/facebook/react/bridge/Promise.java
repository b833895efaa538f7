// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

/** The answer a native method gives to a JavaScript caller. */
public interface Promise {
  void resolve(Object value);

  void reject(String code, Throwable e);

  void reject(String code, String message);

  void reject(String code, String message, Throwable e);
}
