// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

import android.content.Context;

/** The context of a React instance, based on the application context. */
public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
  }
}
