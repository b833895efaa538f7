/*
 * A call-state notification that carries a call id and a terminated flag stored as 0 or 1. It is
 * either read back from a received notification's argument or built for sending, and
 * createArgument writes the same two keys that the parsing constructor reads.
 */
package com.prilelin.app.notification;

import com.prilelin.generatedAPI.API.enums.InternalNotificationType;
import com.prilelin.generatedAPI.API.model.InternalNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class CallStateUpdateNotification extends BaseInternalNotification {
    long callId;
    int terminated;

    /**
     * Needs both "call_id" and "terminated" in the argument; a missing or non-numeric value
     * becomes IllegalArgumentException.
     */
    public CallStateUpdateNotification(InternalNotification notification) {
        super(notification);
        try {
            callId = argument.getLong("call_id");
            terminated = argument.getInt("terminated");
        } catch (JSONException e) {
            throw new IllegalArgumentException("CallStateUpdateNotification argument format error", e);
        }
    }

    public CallStateUpdateNotification(int version, long callId, boolean terminated) {
        super(version);
        notification.setType(InternalNotificationType.CallStateUpdate);
        this.callId = callId;
        // true becomes 1 and false becomes 0, matching the int that getInt reads back.
        this.terminated = terminated ? 1 : 0;
    }

    public long getCallId() {
        return callId;
    }

    public int getTerminated() {
        return terminated;
    }

    @Override
    public JSONObject createArgument() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // These key names must stay in step with the parsing constructor.
        jsonObject.put("call_id", callId);
        jsonObject.put("terminated", terminated);
        return jsonObject;
    }
}
