/*
 * Attachment for a call request, carrying the call id, caller and target profiles, and the channel
 * id. packData writes all four keys. parseData reads them back and sets a profile to null when its
 * key is absent.
 */
package com.prilelin.app.message;

import com.prilelin.generatedAPI.API.model.UserPublicProfile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// Attachment: body of request call
public class RequestCallAttachment extends BaseCallAttachment {
    // attribute keys
    private static final String KEY_CALL_ID = "call_id";
    private static final String KEY_FROM = "from";
    private static final String KEY_TARGET = "target";  // user to, who the call to
    private static final String KEY_CHANNEL_ID = "channel_id";

    public RequestCallAttachment(){}

    /**
     * Package-private; RequestCall.getMessage uses it to build the outgoing attachment.
     */
    RequestCallAttachment(long callId, UserPublicProfile from, UserPublicProfile target, String channelId){
        this.callId = callId;
        this.from = from;
        this.target = target;
        this.channelId = channelId;
    }

    private long callId;
    private UserPublicProfile from;   // who call
    private UserPublicProfile target;  // call to
    private String channelId;

    @Override
    protected Map<String, Object> packData() {
        Map<String, Object> data = new HashMap<>();
        data.put(KEY_CALL_ID, callId);
        // Both profiles must be non-null here, or packing throws NullPointerException.
        data.put(KEY_FROM, from.getJsonMap());
        data.put(KEY_TARGET, target.getJsonMap());  // hashMap
        data.put(KEY_CHANNEL_ID, this.channelId);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // All reads share one try, so a missing call_id leaves every field unfilled. A missing
            // channel_id leaves channelId unchanged (null on a new instance), while the profiles
            // are already set.
            callId = data.getLong(KEY_CALL_ID);
            if (data.has(KEY_FROM)) {
                from = new UserPublicProfile(data.getJSONObject(KEY_FROM));
            } else {
                from = null;
            }
            if (data.has(KEY_TARGET)) {
                target = new UserPublicProfile(data.getJSONObject(KEY_TARGET));
            } else {
                target = null;
            }
            channelId = data.getString(KEY_CHANNEL_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String type() {
        return "request_call";
    }

    public long getCallId() {
        return callId;
    }


    public UserPublicProfile getFrom() {
        return from;
    }

    public UserPublicProfile getTarget() {
        return target;
    }

    public String getChannelId(){
        return channelId;
    }
}
