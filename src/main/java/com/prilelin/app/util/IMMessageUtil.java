/*
 * Thin helpers that send messages through the SDK's MsgService. The first builds a custom message
 * from a session id, session type, text and attachment. Both pass true as the second argument of
 * sendMessage.
 */
package com.prilelin.app.util;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class IMMessageUtil {
    public static void sendMessage(String sessionId, SessionTypeEnum sessionType, String text, MsgAttachment attachment) {
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, text, attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    public static void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }
}
