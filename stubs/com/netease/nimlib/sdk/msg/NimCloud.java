// Stands in for the NIM SDK's cloud service: an in-process IM service keeping each account's messages,
// delivering them when that account is logged in here, and posting status-bar notifications for them.
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NimCloud implements AuthService, MsgService, MsgServiceObserve {
    /** NIM's code for a wrong account or token. */
    private static final int CODE_INVALID_LOGIN = 302;
    private static final int NOTIFICATION_ID = 0x4e494d;
    private static final NimCloud instance = new NimCloud();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<MessageRecord>> stores = new HashMap<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();
    private Context context;
    private SDKOptions options = new SDKOptions();
    private NimStrings strings = new NimStrings();
    private MsgAttachmentParser parser;
    private String account;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

    public static NimCloud get() {
        return instance;
    }

    /** The service lives as long as the application that starts it, so it starts empty. */
    public synchronized void init(Context context, SDKOptions options) {
        this.context = context.getApplicationContext();
        this.options = options != null ? options : new SDKOptions();
        tokens.clear();
        stores.clear();
        messageObservers.clear();
        notificationObservers.clear();
        contactObservers.clear();
        parser = null;
        account = null;
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    }

    public synchronized void setStrings(NimStrings strings) {
        this.strings = strings;
    }

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final Result<LoginInfo> result = new Result<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (NimCloud.this) {
                    String known = info == null ? null : tokens.get(info.getAccount());
                    // Here an account never seen before is accepted with whatever non-empty token
                    // it brings, and that token is kept for later logins; in the NIM SDK the
                    // server checks the token against the account.
                    if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())
                            || (known != null && !known.equals(info.getToken()))) {
                        result.finish(null, CODE_INVALID_LOGIN);
                        return;
                    }
                    tokens.put(info.getAccount(), info.getToken());
                    account = info.getAccount();
                    result.finish(info, 0);
                    deliverPending();
                }
            }
        });
        return result;
    }

    @Override
    public synchronized void logout() {
        account = null;
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    }

    @Override
    public synchronized void sendMessage(IMMessage message, boolean resend) {
        // Unlike the NIM SDK, whose sendMessage returns a future that reports failure, this stub
        // silently drops a send made while logged out or a message that was already sent, and it
        // ignores resend.
        MessageRecord sent = (MessageRecord) message;
        if (account == null || sent.fromAccount != null) {
            return;
        }
        sent.fromAccount = account;
        sent.time = System.currentTimeMillis();
        // Delivery never leaves this process: the peer's copy waits in the peer's store until that
        // account logs in here. In the NIM SDK the message goes through its servers to the peer's
        // devices.
        store(account).add(sent);
        MessageRecord received = new MessageRecord(account, sent.type, sent.content,
                sent.attachment != null && parser != null ? parser.parse(sent.attachment.toJson(true)) : null);
        received.fromAccount = account;
        received.direct = MsgDirectionEnum.In;
        received.time = sent.time;
        received.read = false;
        received.delivered = false;
        store(sent.sessionId).add(received);
        if (sent.sessionId.equals(account)) {
            deliverPending();
        } else {
            notifyContacts();
        }
    }

    @Override
    public synchronized void sendCustomNotification(CustomNotification notification) {
        if (account == null) {
            return;
        }
        // Only a notification addressed to the logged-in account itself reaches observers; any
        // other is dropped, whereas the NIM SDK sends it to the receiver's devices.
        if (account.equals(notification.getSessionId())) {
            for (Observer<CustomNotification> observer : new ArrayList<>(notificationObservers)) {
                observer.onEvent(notification);
            }
        }
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (RecentContact contact : queryRecentContactsBlock()) {
            count += contact.getUnreadCount();
        }
        return count;
    }

    @Override
    public synchronized void setChattingAccount(String peer, SessionTypeEnum sessionType) {
        chattingAccount = peer;
        if (account != null && !MSG_CHATTING_ACCOUNT_NONE.equals(peer)) {
            for (MessageRecord record : store(account)) {
                record.read = record.read || record.sessionId.equals(peer);
            }
            notifyContacts();
        }
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        Map<String, Contact> contacts = new LinkedHashMap<>();
        if (account != null) {
            for (MessageRecord record : store(account)) {
                Contact contact = contacts.get(record.sessionId);
                if (contact == null) {
                    contact = new Contact(record.sessionId);
                    contacts.put(record.sessionId, contact);
                }
                contact.last = record;
                contact.unread += record.read ? 0 : 1;
            }
        }
        List<RecentContact> list = new ArrayList<RecentContact>(contacts.values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    @Override
    public synchronized List<IMMessage> queryMessageListBlock(String peer, SessionTypeEnum sessionType) {
        List<IMMessage> list = new ArrayList<>();
        if (account != null) {
            for (MessageRecord record : store(account)) {
                if (record.sessionId.equals(peer)) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    @Override
    public synchronized void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public synchronized void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(contactObservers, observer, register);
    }

    private static <T> void observe(List<T> observers, T observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private List<MessageRecord> store(String owner) {
        List<MessageRecord> list = stores.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            stores.put(owner, list);
        }
        return list;
    }

    /** Hands the messages that arrived for the logged-in account to its observers. */
    private void deliverPending() {
        List<IMMessage> arrived = new ArrayList<>();
        for (MessageRecord record : store(account)) {
            if (!record.delivered) {
                record.delivered = true;
                record.read = record.read || record.sessionId.equals(chattingAccount);
                arrived.add(record);
            }
        }
        if (arrived.isEmpty()) {
            return;
        }
        for (Observer<List<IMMessage>> observer : new ArrayList<>(messageObservers)) {
            observer.onEvent(arrived);
        }
        notifyContacts();
        MessageRecord last = (MessageRecord) arrived.get(arrived.size() - 1);
        if (!last.read) {
            notifyStatusBar(last);
        }
    }

    private void notifyContacts() {
        List<RecentContact> contacts = queryRecentContactsBlock();
        for (Observer<List<RecentContact>> observer : new ArrayList<>(contactObservers)) {
            observer.onEvent(contacts);
        }
    }

    private void notifyStatusBar(MessageRecord message) {
        if (context == null) {
            return;
        }
        UserInfo user = options.userInfoProvider != null ? options.userInfoProvider.getUserInfo(message.fromAccount) : null;
        String text = message.type == MsgTypeEnum.text ? message.content
                : message.attachment != null ? strings.status_bar_custom_message : strings.status_bar_unsupported_message;
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(strings.status_bar_ticker_text)
                .setContentTitle(user != null && user.getName() != null ? user.getName() : message.fromAccount)
                .setContentText(text)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    private static class Contact implements RecentContact {
        final String contactId;
        MessageRecord last;
        int unread;

        Contact(String contactId) {
            this.contactId = contactId;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getContent() {
            return last.content;
        }

        @Override
        public long getTime() {
            return last.time;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }
    }

    private static class Result<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private T value;
        private int code;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                report();
            }
        }

        synchronized void finish(T value, int code) {
            this.value = value;
            this.code = code;
            done = true;
            if (callback != null) {
                report();
            }
        }

        private void report() {
            if (code == 0) {
                callback.onSuccess(value);
            } else {
                callback.onFailed(code);
            }
        }
    }
}
