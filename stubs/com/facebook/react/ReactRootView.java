// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a JavaScript page renders into; it keeps the page name and props it was started with. */
public class ReactRootView extends FrameLayout {
  private ReactInstanceManager reactInstanceManager;
  private String jsModuleName;
  private Bundle launchOptions;

  public ReactRootView(Context context) {
    super(context);
  }

  public ReactRootView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ReactRootView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle launchOptions) {
    if (this.reactInstanceManager != null) {
      throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
    }
    this.reactInstanceManager = reactInstanceManager;
    this.jsModuleName = moduleName;
    this.launchOptions = launchOptions;
    reactInstanceManager.attachMeasuredRootView(this);
  }

  /**
   * Only forgets the manager here, while React Native also detaches the view from its instance and
   * unmounts the JavaScript application.
   */
  public void unmountReactApplication() {
    reactInstanceManager = null;
  }

  public String getJSModuleName() {
    return jsModuleName;
  }

  public Bundle getLaunchOptions() {
    return launchOptions;
  }

  public ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }
}
