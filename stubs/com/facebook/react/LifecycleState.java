// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react;

/** Whether the host activity of the React instance is in front. */
public enum LifecycleState {
  BEFORE_RESUME,
  RESUMED,
}
