/*
 * Immutable record of a hung-up call that converts to and from a chat message. One constructor
 * takes the fields directly; the other copies them out of a received message's
 * HungUpCallAttachment. getMessage builds a custom message to the target's account, with a fresh
 * attachment and a push payload holding the call id and target.
 */
package com.prilelin.app.message;

import com.google.gson.Gson;
import com.prilelin.app.R;
import com.prilelin.app.context.MyApplication;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class HungUpCall implements EMMessageInterface {
    public final long callId;
    public final UserPublicProfile target;
    public final int callDuration;
    public final HungUpType hungupType;

    public HungUpCall(long callId, UserPublicProfile target,
                      int callDuration, HungUpType hungupType) {
        this.callId = callId;
        this.target = target;
        this.callDuration = callDuration;
        this.hungupType = hungupType;
        // These setters clear fields on the caller's own target object, not on a copy, and a null
        // target throws NullPointerException here.
        this.target.setSummary(null);
        this.target.setSound(null);
        this.target.setTeacher(null);
        this.target.setPromotions(null);
    }

    public HungUpCall(IMMessage message){
        try {
            // If the attachment is not a HungUpCallAttachment, the cast fails and is rethrown as a
            // RuntimeException with an empty message.
            this.callId = ((HungUpCallAttachment)message.getAttachment()).getCallId();
            this.target = ((HungUpCallAttachment)message.getAttachment()).getTarget();
            this.callDuration = ((HungUpCallAttachment)message.getAttachment()).getCallDuration();
            this.hungupType = ((HungUpCallAttachment)message.getAttachment()).getHungUpType();
        }
        catch (Exception e){
            throw new RuntimeException("", e);
        }
    }


    @Override
    public IMMessage getMessage() {
        HungUpCallAttachment attachment = new HungUpCallAttachment(callId, target, callDuration);

        // The attachment constructor always sets USER_ACTION, so the stored hang-up type has to be
        // applied afterwards.
        attachment.setHungUpType(hungupType);

        String message = MyApplication.getInstance().getString(R.string.text_call_cancelled);
        IMMessage immMessage = MessageBuilder.createCustomMessage(target.getYunxinAccid(), SessionTypeEnum.typeOfValue(0), message, attachment);
        Map<String, Object> map = new HashMap<>();
        Map callMap = new HashMap<>();
        callMap.put("call_id", String.valueOf(this.callId));
        // The target is turned into a JSON string and then nested, as a string, inside the "call"
        // JSON string.
        callMap.put("target", new Gson().toJson(target.getJsonMap()));
        map.put("message", "");
        map.put("call", new Gson().toJson(callMap));
        Map apsMap = new HashMap();
        map.put("aps", apsMap);
        immMessage.setPushPayload(map);

        return immMessage;
    }
}
