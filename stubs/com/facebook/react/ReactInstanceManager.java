// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the React context with the native modules of its packages when the first root view
 * starts, and follows the host activity's lifecycle.
 */
public class ReactInstanceManager {
  private final Application application;
  private final List<ReactPackage> packages;
  private LifecycleState lifecycleState;
  private ReactContext currentReactContext;
  private Activity currentActivity;
  private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

  private ReactInstanceManager(Builder builder) {
    application = builder.application;
    packages = new ArrayList<>(builder.packages);
    lifecycleState = builder.initialLifecycleState;
  }

  public static Builder builder() {
    return new Builder();
  }

  /** Null until the first root view has started. */
  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  /**
   * The context is built at once on the calling thread, with no JavaScript bundle loaded or run,
   * whereas React Native builds it in the background and loads the bundle named to the builder.
   */
  private void createReactContext() {
    ReactApplicationContext context = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        context.addNativeModule(module);
      }
    }
    if (currentActivity != null && lifecycleState == LifecycleState.RESUMED) {
      context.onHostResume(currentActivity);
    }
    currentReactContext = context;
  }

  void attachMeasuredRootView(ReactRootView rootView) {
    if (currentReactContext == null) {
      createReactContext();
    }
  }

  /**
   * The context is not told of the pause here, while React Native passes it on to the context and
   * its lifecycle listeners.
   */
  public void onHostPause() {
    lifecycleState = LifecycleState.BEFORE_RESUME;
    defaultBackButtonImpl = null;
  }

  public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
    lifecycleState = LifecycleState.RESUMED;
    currentActivity = activity;
    this.defaultBackButtonImpl = defaultBackButtonImpl;
    if (currentReactContext != null) {
      currentReactContext.onHostResume(activity);
    }
  }

  /** Hands the back press to JavaScript, or straight to the host's handler when none runs. */
  public void onBackPressed() {
    if (currentReactContext == null) {
      if (defaultBackButtonImpl != null) {
        defaultBackButtonImpl.invokeDefaultOnBackPressed();
      }
    } else {
      currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("hardwareBackPress", null);
    }
  }

  public static class Builder {
    private Application application;
    private String bundleAssetName;
    private String jsMainModuleName;
    private final List<ReactPackage> packages = new ArrayList<>();
    private boolean useDeveloperSupport;
    private LifecycleState initialLifecycleState;

    public Builder setApplication(Application application) {
      this.application = application;
      return this;
    }

    public Builder setBundleAssetName(String bundleAssetName) {
      this.bundleAssetName = bundleAssetName;
      return this;
    }

    public Builder setJSMainModuleName(String jsMainModuleName) {
      this.jsMainModuleName = jsMainModuleName;
      return this;
    }

    public Builder addPackage(ReactPackage reactPackage) {
      packages.add(reactPackage);
      return this;
    }

    /**
     * Stored but never read here, so no developer support is set up, unlike React Native.
     */
    public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
      this.useDeveloperSupport = useDeveloperSupport;
      return this;
    }

    public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
      this.initialLifecycleState = initialLifecycleState;
      return this;
    }

    public ReactInstanceManager build() {
      if (application == null) {
        throw new IllegalStateException("Application property has not been set with this builder");
      }
      if (initialLifecycleState == null) {
        throw new IllegalStateException("Initial lifecycle state was not set");
      }
      if (bundleAssetName == null && jsMainModuleName == null) {
        throw new IllegalStateException("Either MainModuleName or JS Bundle File needs to be provided");
      }
      return new ReactInstanceManager(this);
    }
  }
}
