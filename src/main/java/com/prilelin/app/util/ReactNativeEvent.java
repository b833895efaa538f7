/*
 * Sends named events to React Native JavaScript through the device event emitter of the
 * application's React context. The event is dropped without error when no context exists or the
 * emitter module is unavailable.
 */
package com.prilelin.app.util;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.prilelin.app.context.MyApplication;

public class ReactNativeEvent {

	public static void sendEvent(String event, @Nullable WritableMap params) {
		ReactContext reactContext = MyApplication.getInstance().getReactContext();
		sendEvent(reactContext, event, params);
	}

	/**
	 * Delivers the same way as the WritableMap overload, for payloads of other types.
	 */
	public static void sendEvent(String event, @Nullable Object data) {
		if (MyApplication.getInstance().getReactContext() == null)
			return;

		ReactContext reactContext = MyApplication.getInstance().getReactContext();
		DeviceEventManagerModule.RCTDeviceEventEmitter jsModule =
				reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
		if (jsModule != null) {
			jsModule.emit(event, data);
		}
	}

	public static void sendEvent(ReactContext reactContext, String event, @Nullable WritableMap params) {
		// A null context drops the event, and nothing is queued for later delivery.
		if (reactContext == null)
			return;

		DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
		if (jsModule != null) {
			jsModule.emit(event, params);
		}
	}
}
