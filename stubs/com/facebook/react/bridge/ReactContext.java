// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The context of a React instance: its native modules, its current activity, and the calls made
 * into its JavaScript modules, which are kept in order as the bridge would deliver them.
 */
public class ReactContext extends ContextWrapper {

  /** One call into a JavaScript module. */
  public static class JSCall {
    public final Class<? extends JavaScriptModule> module;
    public final String method;
    public final Object[] args;

    JSCall(Class<? extends JavaScriptModule> module, String method, Object[] args) {
      this.module = module;
      this.method = method;
      this.args = args != null ? args : new Object[0];
    }
  }

  private final Map<Class<? extends NativeModule>, NativeModule> nativeModules = new LinkedHashMap<>();
  private final List<JSCall> jsCalls = Collections.synchronizedList(new ArrayList<JSCall>());
  private Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  /** Registers a module of one of the instance's packages so that getNativeModule finds it. */
  public void addNativeModule(NativeModule module) {
    nativeModules.put(module.getClass(), module);
  }

  public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
    return moduleInterface.cast(nativeModules.get(moduleInterface));
  }

  public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
    return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
        new Class<?>[] {moduleInterface}, new InvocationHandler() {
          @Override
          public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
              return "equals".equals(method.getName()) ? proxy == args[0]
                  : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy)
                  : moduleInterface.getName();
            }
            // The call is only recorded, never delivered to JavaScript, whereas React Native sends
            // it over the bridge.
            jsCalls.add(new JSCall(moduleInterface, method.getName(), args));
            return null;
          }
        }));
  }

  /** The calls made into JavaScript modules so far, oldest first. */
  public List<JSCall> getJSCalls() {
    synchronized (jsCalls) {
      return new ArrayList<>(jsCalls);
    }
  }

  /** Sets the activity the instance runs in; the instance manager calls this on resume. */
  public void onHostResume(Activity activity) {
    // Only stores the activity here, while React Native also notifies the context's lifecycle
    // listeners.
    currentActivity = activity;
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }
}
