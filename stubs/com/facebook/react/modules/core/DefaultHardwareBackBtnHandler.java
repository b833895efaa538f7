// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.modules.core;

/** Called when JavaScript leaves a back press to the host. */
public interface DefaultHardwareBackBtnHandler {
  void invokeDefaultOnBackPressed();
}
