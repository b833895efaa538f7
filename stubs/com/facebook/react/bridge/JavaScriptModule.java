// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

/** Marks an interface whose calls are delivered to a JavaScript module. */
public interface JavaScriptModule {
}
