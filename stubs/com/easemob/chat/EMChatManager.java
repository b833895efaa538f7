// Stand-in for the Easemob 2 IM SDK (com.easemob.chat), which is not served: an in-process IM
// service. Any non-empty account logs in; each account's conversations are kept in memory for the
// life of the process, and a sent message is delivered, unread, into the receiver's conversation
// with the sender. Callbacks run on the caller's thread.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
    /** This stand-in's error codes: no user name, nobody logged in, a message without a receiver. */
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_INVALID_MESSAGE = 400;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    public void login(String username, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(username)) {
            callBack.onError(ERROR_INVALID_USER_NAME, "no user name");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        callBack.onSuccess();
    }

    /** The conversations stay in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in account's conversation with this peer, empty at first. */
    public synchronized EMConversation getConversation(String username) {
        return conversation(currentUser, username);
    }

    /** The logged-in account's conversations by peer. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<>();
        Map<String, EMConversation> own = currentUser == null ? null : conversations.get(currentUser);
        if (own != null) {
            all.putAll(own);
        }
        return all;
    }

    public void sendMessage(EMMessage message, EMCallBack callBack) {
        String user = currentUser();
        if (user == null) {
            callBack.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(message.to) || message.direct != EMMessage.Direct.SEND) {
            callBack.onError(ERROR_INVALID_MESSAGE, "no receiver");
            return;
        }
        synchronized (this) {
            message.from = user;
            message.msgTime = System.currentTimeMillis();
            conversation(user, message.to).addMessage(message);
            conversation(message.to, user).addMessage(message.received());
        }
        callBack.onSuccess();
    }

    /** Stores a message in the logged-in account's conversation with its peer, without sending it. */
    public synchronized void saveMessage(EMMessage message, boolean unread) {
        if (currentUser == null) {
            return;
        }
        boolean sent = message.direct == EMMessage.Direct.SEND;
        message.unread = unread;
        conversation(currentUser, sent ? message.to : message.from).addMessage(message);
    }

    /** No call service runs here, so no listener is ever held. */
    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            own.put(peer, conversation);
        }
        return conversation;
    }
}
