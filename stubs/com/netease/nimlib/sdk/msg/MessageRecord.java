// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg): one message in one account's store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

class MessageRecord implements IMMessage {
    final String sessionId;
    final MsgTypeEnum type;
    final String content;
    final MsgAttachment attachment;
    String fromAccount;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    long time;
    Map<String, Object> pushPayload;
    boolean read = true;
    boolean delivered = true;

    MessageRecord(String sessionId, MsgTypeEnum type, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.type = type;
        this.content = content;
        this.attachment = attachment;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return type;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }
}
