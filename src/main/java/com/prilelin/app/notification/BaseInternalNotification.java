/*
 * Wraps a generated InternalNotification so that a subclass can either read one it received or
 * build a new one to send. The first constructor parses the notification's argument string into
 * the protected JSON object that subclasses read from. The version constructor starts an empty
 * notification instead. createContent then asks the subclass for createArgument, stores its text
 * on the notification and serializes the notification's JSON map with Gson.
 */
package com.prilelin.app.notification;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.prilelin.generatedAPI.API.model.InternalNotification;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInternalNotification {
    protected InternalNotification notification = null;
    protected JSONObject argument = null;


    /**
     * A null argument string leaves argument null. Any parse failure becomes
     * IllegalArgumentException, and the cause is not attached.
     */
    public BaseInternalNotification(@NonNull InternalNotification notification) {
        this.notification = notification;
        try {
            String argJson = notification.getArgument();
            if (argJson != null)
                argument = new JSONObject(notification.getArgument());
        } catch (Exception e) {
            throw new IllegalArgumentException("BaseInternalNotification argument incorrect");
        }
    }

    /**
     * Stamps the current time as the sent time and sets the version; the type is left for the
     * subclass to set.
     */
    public BaseInternalNotification(int version) {
        notification = new InternalNotification();
        notification.setSentTime(new Date());
        notification.setVersion(version);
    }

    public String createContent() {
        try {
            String content = null;
            if (notification != null) {
                // This local shadows the field, so the parsed argument field is not changed here.
                JSONObject argument = createArgument();
                // When createArgument returns null, the notification keeps the argument string it
                // already had.
                if (argument != null)
                    notification.setArgument(argument.toString());
                content = new Gson().toJson(notification.getJsonMap(true));
            }
            return content;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Create custom notification content error", e);
        }
    }


    public Date getSentTime() {
        return notification.getSentTime();
    }


    public abstract JSONObject createArgument() throws JSONException;
}
