/*
 * Record of an outgoing call request that converts to and from a chat message. The first
 * constructor copies the caller into a UserPublicProfile and strips several profile fields from
 * both parties. The second reads the fields from a received RequestCallAttachment. getMessage
 * builds a custom message to the target's account, with a fresh attachment and a push payload
 * holding the call details and an alert.
 */
package com.prilelin.app.message;

import com.google.gson.Gson;
import com.prilelin.app.R;
import com.prilelin.app.context.MyApplication;
import com.prilelin.generatedAPI.API.model.Call;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestCall implements EMMessageInterface{
    public final long callId;
    public UserPublicProfile target;  // target
    public final String channelId;  // channel id

    public UserPublicProfile from;  // from

    public RequestCall(Call call, UserPublicProfile target, User from){
        this.callId = call.getCallId();
        this.target = target;
        this.channelId = call.getChannel();
        // This clears promotions on the caller's own User object before it is copied.
        from.setPromotions(null);
        try {
            // The conversion round-trips the user's JSON map into a UserPublicProfile, and any
            // failure is rethrown with the cause's message.
            this.from = new UserPublicProfile(new JSONObject(from.getJsonMap()));
        }
        catch (Exception e){
            throw new RuntimeException(e.getMessage() + "convert from user to user public profile failed", e);
        }

        this.from.setSummary(null);
        this.from.setSound(null);
        this.from.setTeacher(null);
        this.from.setPromotions(null);

        // Unlike from, target is not copied, so these setters change the profile object the caller
        // passed in.
        this.target.setSummary(null);
        this.target.setSound(null);
        this.target.setTeacher(null);
        this.target.setPromotions(null);

    }

    public RequestCall(IMMessage message){
        try {
            RequestCallAttachment attachment = ((RequestCallAttachment) message.getAttachment());
            this.callId = attachment.getCallId();
            this.target = attachment.getTarget();
            this.from = attachment.getFrom();
            this.channelId = attachment.getChannelId();
        }
        catch (Exception e){
            // Reached when the attachment is not a RequestCallAttachment; it wraps the cast
            // failure with an empty message.
            throw new RuntimeException("", e);
        }
    }


    @Override
    public IMMessage getMessage() {
        RequestCallAttachment attachment = new RequestCallAttachment(callId, from, target, channelId);
        String message = MyApplication.getInstance().getString(R.string.text_call_request);
        IMMessage immMessage = MessageBuilder.createCustomMessage(target.getYunxinAccid(), SessionTypeEnum.typeOfValue(0), message, attachment);

        Map<String, Object> map = new HashMap<>();
        Map callMap = new HashMap<>();
        callMap.put("call_id", String.valueOf(this.callId));
        callMap.put("target", new Gson().toJson(target.getJsonMap()));
        callMap.put("from", new Gson().toJson(from.getJsonMap()));
        // The push payload names this key "channelId", while the attachment writes "channel_id".
        callMap.put("channelId", channelId);
        map.put("call", new Gson().toJson(callMap));
        Map apsMap = new HashMap();
        apsMap.put("content-available", 1); // 1 表示设置消息静默
        // The alert repeats the call-request text that is also used as the message content.
        apsMap.put("alert", message);
        map.put("aps", apsMap);
        immMessage.setPushPayload(map);
        return immMessage;
    }
}
