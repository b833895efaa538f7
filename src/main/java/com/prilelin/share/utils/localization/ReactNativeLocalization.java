/*
 * Builds the language tag from the JVM default Locale on every getConstants call, joining language
 * and country with a hyphen.
 */
package com.prilelin.share.utils.localization;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * JS module "ReactLocalization": its constant "language" is the device locale, e.g. "zh-CN".
 */
public class ReactNativeLocalization extends ReactContextBaseJavaModule {

    public ReactNativeLocalization(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The JavaScript side looks the module up under this name, so renaming it breaks those
        // lookups.
        return "ReactLocalization";
    }

    public Map<String, Object> getConstants() {
        Locale locale = Locale.getDefault();
        Map<String, Object> constants = new HashMap<>();
        // With no country the value ends in a bare hyphen, e.g. "en-".
        constants.put("language", locale.getLanguage() + "-" + locale.getCountry());
        return constants;
    }
}
