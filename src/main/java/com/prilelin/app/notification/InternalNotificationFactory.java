/*
 * Turns received notification text into a typed notification. It parses the text as JSON into an
 * InternalNotification and dispatches on its version, which so far only sends version 1 to the V1
 * factory. Every exception is swallowed, so callers get null for bad text, unknown versions or
 * unhandled types.
 */
package com.prilelin.app.notification;

import com.prilelin.app.notification.impl.InternalNotificationFactoryV1;
import com.prilelin.generatedAPI.API.model.InternalNotification;

import org.json.JSONObject;

public class InternalNotificationFactory {
    public static BaseInternalNotification create(String notificationContent) {
        BaseInternalNotification notification = null;
        try {
            JSONObject jsonObject = new JSONObject(notificationContent);
            InternalNotification internalNotification = new InternalNotification(jsonObject);
            switch (internalNotification.getVersion()) {
                case 1:
                    notification = InternalNotificationFactoryV1.create(internalNotification);
                    break;
                // Any other version falls through and returns null.
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return notification;
    }

}
