/*
 * Maps a version-1 notification's type to its wrapper class. Only CallStateUpdate is handled;
 * every other type returns null, and exceptions from the wrapper's constructor reach the caller.
 */
package com.prilelin.app.notification.impl;

import com.prilelin.app.notification.BaseInternalNotification;
import com.prilelin.app.notification.CallStateUpdateNotification;
import com.prilelin.generatedAPI.API.enums.InternalNotificationType;
import com.prilelin.generatedAPI.API.model.InternalNotification;

public class InternalNotificationFactoryV1 {
    public static BaseInternalNotification create(InternalNotification notification) {
        BaseInternalNotification result = null;
        InternalNotificationType type = notification.getType();
        // A null type throws NullPointerException here, which the outer factory catches.
        switch (type) {
            case CallStateUpdate:
                result = new CallStateUpdateNotification(notification);
                break;
        }
        return result;
    }
}
