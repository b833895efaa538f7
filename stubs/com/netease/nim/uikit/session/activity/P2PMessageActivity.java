// Stands in for the NIM UIKit (com.netease.nim.uikit.session.activity): a plain one-to-one chat screen, built in code.
// Extras: "account" (the other party). Links in texts are opened by the app, through the broadcast
// com.netease.nim.uikit.session.webview (extra "webviewUrl").
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.regex.Matcher;

public class P2PMessageActivity extends Activity {
    private static final String ACTION_WEBVIEW = "com.netease.nim.uikit.session.webview";
    private String account;
    private LinearLayout messageList;
    private ScrollView scrollView;
    private EditText input;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (account.equals(message.getSessionId())) {
                    addMessage(message);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra("account");

        TextView title = new TextView(this);
        title.setText(NimUIKit.getContactProvider() != null ? NimUIKit.getContactProvider().getUserDisplayName(account) : account);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView = new ScrollView(this);
        scrollView.addView(messageList);
        input = new EditText(this);
        ImageButton send = new ImageButton(this);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        LinearLayout inputBar = new LinearLayout(this);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputBar);
        setContentView(root);

        for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageListBlock(account, SessionTypeEnum.P2P)) {
            addMessage(message);
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    /**
     * In this stub only text can be sent, while the kit's chat screen also sends emoji, pictures
     * and audio from its input panel.
     */
    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        input.setText("");
        addMessage(message);
    }

    /**
     * Incoming messages face left behind their sender's name, whose taps go to the session
     * listener. A tap on a text with a web address asks the app to open it.
     */
    private void addMessage(final IMMessage message) {
        LinearLayout row = new LinearLayout(this);
        final boolean incoming = message.getDirect() == MsgDirectionEnum.In;
        if (incoming) {
            // In this stub the sender's name stands in for the avatar the kit shows, and taps on
            // it reach the session listener as avatar taps.
            TextView sender = new TextView(this);
            sender.setText(NimUIKit.getContactProvider() != null
                    ? NimUIKit.getContactProvider().getUserDisplayName(message.getFromAccount()) : message.getFromAccount());
            sender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NimUIKit.getSessionListener() != null) {
                        NimUIKit.getSessionListener().onAvatarClicked(P2PMessageActivity.this, message);
                    }
                }
            });
            sender.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (NimUIKit.getSessionListener() != null) {
                        NimUIKit.getSessionListener().onAvatarLongClicked(P2PMessageActivity.this, message);
                    }
                    return true;
                }
            });
            row.addView(sender);
        }
        View body = MsgViewHolderFactory.create(message).bind(row, message);
        final Matcher url = Patterns.WEB_URL.matcher(message.getMsgType() == MsgTypeEnum.text ? message.getContent() : "");
        if (url.find()) {
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadcast(new Intent(ACTION_WEBVIEW).putExtra("webviewUrl", url.group()));
                }
            });
        }
        row.addView(body);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = incoming ? Gravity.START : Gravity.END;
        messageList.addView(row, params);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
