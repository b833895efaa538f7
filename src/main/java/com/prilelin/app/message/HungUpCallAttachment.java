/*
 * Attachment for a hung-up call, holding the call id, target profile, duration and how the call
 * was hung up. packData writes only hung_up_type, but parseData also accepts the older
 * is_force_hung_up flag. Every constructor defaults the type to USER_ACTION.
 */
package com.prilelin.app.message;

import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// Attachment: body of hung up call
public class HungUpCallAttachment extends BaseCallAttachment {
    // attribute keys
    private static String callIdKey = "call_id";
    private static String targetKey = "target";  // user public profile to, who the call to
    private static String durationKey = "call_duration";
    private static String forceHungupKey = "is_force_hung_up";  // history, use hung_up_type instead of this
    private static String hungupTypeKey = "hung_up_type";  // new, it is an enum, use this to get the new version

    public HungUpCallAttachment(){
        hungUpType = HungUpType.USER_ACTION;
    }

    HungUpCallAttachment(long callId, UserPublicProfile from, UserPublicProfile target, String channelId){
        this.callId = callId;
        this.target = target;
        this.hungUpType = HungUpType.USER_ACTION;
    }

    /**
     * The Integer duration is unboxed into the int field, so a null value throws
     * NullPointerException.
     */
    HungUpCallAttachment(long callId, UserPublicProfile target, Integer callDuration){
        this.callId = callId;
        this.target = target;
        this.callDuration = callDuration;
        this.hungUpType = HungUpType.USER_ACTION;
    }

    private long callId;
    private UserPublicProfile target;
    private int callDuration;

    // replaces the old is_force_hung_up flag
    private HungUpType hungUpType;


    @Override
    protected Map<String, Object> packData() {
        Map<String, Object> data = new HashMap<>();
        data.put(callIdKey, callId);
        // The target and hung-up type must be non-null, or packing throws NullPointerException.
        data.put(targetKey, target.getJsonMap());  // hashMap
        data.put(durationKey, callDuration);
        data.put(hungupTypeKey, hungUpType.value);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // The keys are read in order inside one try, so a failure skips the rest. For example,
            // a missing call_duration leaves the duration at 0 and the type at USER_ACTION.
            callId = data.getLong(callIdKey);
            if (data.has(targetKey)) {
                target = new UserPublicProfile(data.getJSONObject(targetKey));
            } else {
                target = null;
            }
            callDuration = data.getInt(durationKey);


            // The legacy flag maps true to TIMEOUT and false to USER_ACTION.
            if (data.has(forceHungupKey)){
                boolean isForceHungUp = data.getBoolean(forceHungupKey);
                hungUpType = isForceHungUp? HungUpType.TIMEOUT : HungUpType.USER_ACTION;
            }

            // This key is read after the legacy flag, so it wins when both are present:
            // is_force_hung_up true plus a hung_up_type value yields HungUpType.fromValue of that
            // value.
            if (data.has(hungupTypeKey)){
                hungUpType = HungUpType.fromValue(data.getInt(hungupTypeKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String type() {
        return "hungup_call";
    }

    public long getCallId() {
        return callId;
    }

    public UserPublicProfile getTarget() {
        return target;
    }


    public int getCallDuration() {
        return callDuration;
    }

    public HungUpType getHungUpType() {
        return hungUpType;
    }


    public void setHungUpType(HungUpType hungUpType) {
        this.hungUpType = hungUpType;
    }
}
