// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.model): a chat message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * The NIM SDK's IMMessage has many more members, such as getUuid and getSessionType.
 */
public interface IMMessage extends Serializable {
    /** The other party of the chat. */
    String getSessionId();

    String getFromAccount();

    MsgDirectionEnum getDirect();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    void setPushPayload(Map<String, Object> pushPayload);
}
