// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg): sending messages and reading the local message store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** Passed to setChattingAccount when no chat is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "none";

    void sendMessage(IMMessage message, boolean resend);

    /** Reaches the receiver only while it is logged in. */
    void sendCustomNotification(CustomNotification notification);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    int getTotalUnreadCount();

    /** Messages from this account count as read while its chat is open. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    List<RecentContact> queryRecentContactsBlock();

    /** The messages of one chat, oldest first. */
    List<IMMessage> queryMessageListBlock(String account, SessionTypeEnum sessionType);
}
