// Stand-in for the Easemob 2 IM SDK (com.easemob.chat), which is not served: a message to send or
// one received, with its sender, receiver, body and attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT
    }

    enum Direct {
        SEND,
        RECEIVE
    }

    final Type type;
    final Direct direct;
    final Map<String, Object> attributes = new HashMap<>();
    String msgId = UUID.randomUUID().toString();
    String from;
    String to;
    TextMessageBody body;
    long msgTime = System.currentTimeMillis();
    boolean unread;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /** A message from the logged-in account. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().currentUser();
        return message;
    }

    /** A message to the logged-in account. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().currentUser();
        return message;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The copy that reaches the receiver. */
    EMMessage received() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.attributes.putAll(attributes);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.body = body;
        copy.msgTime = msgTime;
        copy.unread = true;
        return copy;
    }
}
