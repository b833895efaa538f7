/*
 * Exposes to React Native JavaScript, under the name "NativeStorage", a key-value store backed by
 * PersistData and the user and session held by UserManager. JSON strings from JavaScript are
 * parsed into User and UserSession models before they reach UserManager, and reads turn those
 * models back into JSON with Gson. Every key is stored with NATIVE_STORAGE_PREFIX in front, so the
 * static setData/getData helpers and the bridge methods share the same entries. Writing the "user"
 * key also updates UserManager's active user.
 */
package com.prilelin.app.util;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserSession;
import com.prilelin.share.storage.PersistData;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeStorageModule extends ReactContextBaseJavaModule {
    /**
     * Prepended to every key written or read here, so "user" is stored as "Prilelin_Native_user".
     */
    public static final String NATIVE_STORAGE_PREFIX = "Prilelin_Native_";
    public static final String SERVER_ADDR_KEY = "server_address";
    public static final String NATIVE_STORAGE_USER = "user";
    public static final String CALL_STATE = "has_call";

    public NativeStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeStorage";
    }

    @ReactMethod
    public void setUserAndSession(String userString, String userSessionString, Promise promise) {
        // Both strings must parse before UserManager is touched, so a JSONException on either
        // rejects with "json format error" and stores nothing. Any other failure, such as a model
        // constructor throwing, rejects with "data format error".
        try {
            JSONObject userObject = new JSONObject(userString);
            JSONObject userSessionObject = new JSONObject(userSessionString);
            UserManager.setUserAndSession(new User(userObject), new UserSession(userSessionObject));
            promise.resolve(null);
        } catch (JSONException ex) {
            promise.reject("json format error", ex);
        } catch (Exception ex) {
            promise.reject("data format error", ex);
        }
    }

    @ReactMethod
    public void updateUser(String userString, Promise promise) {
        try {
            JSONObject userObject = new JSONObject(userString);
            UserManager.updateUser(new User(userObject));
            promise.resolve(null);
        } catch (JSONException ex) {
            promise.reject("json format error", ex);
        } catch (Exception ex) {
            promise.reject("data format error", ex);
        }
    }

    @ReactMethod
    public void clearUserSession(Promise promise) {
        UserManager.clearUserSession();
        promise.resolve(null);
    }

    @ReactMethod
    public void getUser(Promise promise) {
        User user = UserManager.getActiveUser();
        if (user != null) {
            Gson gson = new Gson();
            // Resolves a JSON string rather than an object, so JavaScript must parse it. With no
            // active user the promise resolves null.
            promise.resolve(gson.toJson(user.getJsonMap()));
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void getUserSession(Promise promise) {
        UserSession userSession = UserManager.getUserSession();
        if (userSession != null) {
            Gson gson = new Gson();
            promise.resolve(gson.toJson(userSession.getJsonMap()));
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void setData(String unusedToken, String key, String jsonStr, Promise promise) {
        // The token argument is ignored, and the write goes through the static overload so the
        // "user" side effect applies here too.
        setData(key, jsonStr);
        promise.resolve(null);
    }

    public static void setData(String key, String jsonStr) {
        PersistData.putString(NATIVE_STORAGE_PREFIX + key, jsonStr);
        // Writing under "user" keeps UserManager in step with the stored JSON. Parse failures are
        // only printed, and the raw string stays stored anyway.
        if (key.equals(NATIVE_STORAGE_USER)) {
            try {
                JSONObject userObject = new JSONObject(jsonStr);
                UserManager.updateUser(new User(userObject));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void getData(String unusedToken, String key, Promise promise) {
        String data = getData(key);
        // An empty stored string resolves null, the same as a missing key.
        if (data != null && !data.isEmpty()) {
            promise.resolve(data);
        } else {
            promise.resolve(null);
        }
    }

    public static String getData(String key) {
        // Returns null when nothing is stored under the prefixed key.
        return PersistData.getString(NATIVE_STORAGE_PREFIX + key, null);
    }

    public static void setServerAddr(String address) {
        PersistData.putString(NATIVE_STORAGE_PREFIX + SERVER_ADDR_KEY, address);
    }

    public static void setCallState(String hasCall) {
        PersistData.putString(NATIVE_STORAGE_PREFIX + CALL_STATE , hasCall);
    }
}
