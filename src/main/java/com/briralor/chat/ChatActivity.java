/*
 * Shows one chat's messages from the chat SDK's local conversation and sends text into it.
 * onCreate reads the partner's account from the extra and the user's own account from preferences,
 * and onResume reloads the list. Every send goes through sendText, which stores the message
 * locally, sends it and reloads this screen when it shows that chat. The static activityInstance
 * lets the topic screen reach the open chat; onDestroy clears it only while it still points to
 * this instance, so a newer chat screen's reference survives an older one's destruction.
 */
package com.briralor.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.configs.Configs;
import com.briralor.speakingenglish.BaseActivity;
import com.briralor.speakingenglish.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊：extra "groupId"为对方的聊天账号，"otherId"为对方uid（可以没有）。
 * 显示与对方的消息并发送文字；标题右边打开场景话题，选中的话题发到当前聊天（sendTopicMsg）。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/** 当前打开的聊天界面，没有时为null */
	private static ChatActivity activityInstance;

	/**
	 * The partner's chat account: it keys the conversation and is what sendTopicMsg reads from
	 * activityInstance.
	 */
	private String toChatUsername;
	/**
	 * Falls back to an empty string, so with no stored account no message counts as mine and every
	 * message is laid out on the left.
	 */
	private String myHxName;
	private EMConversation conversation;
	/**
	 * Replaced on every refresh rather than cleared, and the adapter always reads it through this
	 * field.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private ListView lv_msgs;
	private EditText et_content;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("groupId");
		myHxName = getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE).getString("hxusername", "");
		// Set in onCreate, so it points to the most recently created chat screen until that screen
		// is destroyed.
		activityInstance = this;
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.ivTitleName)).setText(toChatUsername);
		((TextView) findViewById(R.id.ivTitleBtnRigh)).setText(R.string.Scence);
		lv_msgs = (ListView) findViewById(R.id.lv_msgs);
		et_content = (EditText) findViewById(R.id.et_content);
		adapter = new MessageAdapter();
		lv_msgs.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ivTitleBtnRigh).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up messages added while the topic screen was in front and clears
		// the unread count each time the chat is shown.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.ivTitleBtnRigh) {
			startActivity(new Intent(context, TopicActivity.class));
		} else if (id == R.id.btn_send) {
			String content = et_content.getText().toString();
			// Whitespace-only input is not sent and stays in the box; otherwise the untrimmed text
			// is sent.
			if (content.trim().length() > 0) {
				sendText(content, toChatUsername, null);
				et_content.setText("");
			}
		}
	}

	/** 重新读取会话里的消息，并把它们记为已读 */
	private void refresh() {
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();
		// new ArrayList copies the SDK's list, so messages the SDK adds later do not change the
		// adapter's count until the next refresh.
		messages = new ArrayList<EMMessage>(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		// Jumps to the newest message, which is last in the list.
		lv_msgs.setSelection(messages.size() - 1);
	}

	/**
	 * 把话题发到当前打开的聊天（toChatUsername为null时）或发给toChatUsername。
	 */
	public static void sendTopicMsg(String content, String toChatUsername, EMCallBack callBack) {
		// Example: with chat A open, sendTopicMsg(text, null, cb) sends to A; with no chat open
		// and a null target, nothing is sent and cb is never called.
		String to = toChatUsername;
		if (to == null && activityInstance != null) {
			to = activityInstance.toChatUsername;
		}
		if (to != null) {
			sendText(content, to, callBack);
		}
	}

	/** 把话题发给聊天账号为toChatUsername的好友 */
	public static void sendTopicMsgToName(String content, String toChatUsername) {
		sendText(content, toChatUsername, null);
	}

	/**
	 * The message is added to the local conversation before sending so it shows at once; a null
	 * callBack is replaced by one that does nothing.
	 */
	private static void sendText(String content, String to, EMCallBack callBack) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setReceipt(to);
		message.addBody(new TextMessageBody(content));
		EMChatManager.getInstance().getConversation(to).addMessage(message);
		EMChatManager.getInstance().sendMessage(message, callBack != null ? callBack : new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
			}
		});
		// Refreshes only when the open screen shows the receiving chat; a topic sent to another
		// friend leaves the open list unchanged.
		if (activityInstance != null && to.equals(activityInstance.toChatUsername)) {
			activityInstance.refresh();
		}
	}

	/**
	 * Reads the outer messages field on every call, so it sees the new list that refresh assigns.
	 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_chat_msg, null);
			}
			EMMessage message = messages.get(position);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_content.setText(((TextMessageBody) message.getBody()).getMessage());
			// 自己发的靠右，对方发的靠左
			boolean mine = myHxName.equals(message.getFrom());
			((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			tv_content.setBackgroundColor(mine ? 0xffc8e6c9 : 0xffe3f2fd);
			return convertView;
		}
	}
}
