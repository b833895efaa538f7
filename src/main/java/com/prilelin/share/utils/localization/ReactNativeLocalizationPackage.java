/*
 * Plugs the localization module into React Native: each createNativeModules call returns a new
 * list holding one module bound to the given context, while the JavaScript-module and view-manager
 * lists are always empty.
 */
package com.prilelin.share.utils.localization;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers ReactNativeLocalization, which tells the JavaScript side the device language.
 */
public class ReactNativeLocalizationPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Without this entry the JavaScript side has no "ReactLocalization" module to read.
        modules.add(new ReactNativeLocalization(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
