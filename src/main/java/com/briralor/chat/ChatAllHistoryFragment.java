/*
 * Rebuilds the conversation list on every onResume from the chat SDK's conversations, keeping only
 * those with at least one message. The list is cleared and refilled in place, so the adapter keeps
 * the same list object throughout. Unread counts of the kept conversations are summed into
 * MainActivity's static badge view. Clicking a row opens ChatActivity with the conversation's user
 * name as the groupId extra.
 */
package com.briralor.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.speakingenglish.MainActivity;
import com.briralor.speakingenglish.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的消息页：所有有消息的会话，显示对方、最后一条消息和未读条数；点击进入聊天。
 * 主界面底部的未读数显示所有会话未读条数之和。
 */
public class ChatAllHistoryFragment extends Fragment {
	/**
	 * Any context given to the second constructor is replaced by getActivity in onCreateView.
	 */
	private Context cxt;
	private ListView lv_history;
	private TextView tv_hint;
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private HistoryAdapter adapter;

	/**
	 * The empty constructor is the one the framework uses to recreate a fragment.
	 */
	public ChatAllHistoryFragment() {
	}

	public ChatAllHistoryFragment(Context context) {
		this.cxt = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxt = getActivity();
		View view = inflater.inflate(R.layout.fragment_chat_history, container, false);
		((TextView) view.findViewById(R.id.ivTitleName)).setText(R.string.chat_history);
		view.findViewById(R.id.back).setVisibility(View.GONE);
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		lv_history = (ListView) view.findViewById(R.id.lv_history);
		adapter = new HistoryAdapter();
		lv_history.setAdapter(adapter);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(cxt, ChatActivity.class);
				// The row position indexes conversations directly, since the list has no header
				// rows.
				intent.putExtra("groupId", conversations.get(position).getUserName());
				startActivity(intent);
			}
		});
		return view;
	}

	/** MainActivity每次切换到消息页时也直接调用它来刷新 */
	@Override
	public void onResume() {
		super.onResume();
		// Until onCreateView has made the adapter, a call here does nothing.
		if (adapter == null) {
			return;
		}
		conversations.clear();
		int unread = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Empty conversations are left out of both the list and the badge total.
			if (conversation.getAllMessages().size() > 0) {
				conversations.add(conversation);
				// Example: conversations with 2, 0 and 5 unread give a badge of 7; a total of 0
				// hides the badge.
				unread += conversation.getUnreadMsgCount();
			}
		}
		adapter.notifyDataSetChanged();
		tv_hint.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
		// The static badge view may still be null, so it is checked before use.
		if (MainActivity.unread_msg_number != null) {
			MainActivity.unread_msg_number.setText(String.valueOf(unread));
			MainActivity.unread_msg_number.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		}
	}

	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(cxt, R.layout.item_chat_history, null);
			}
			EMConversation conversation = conversations.get(position);
			List<EMMessage> messages = conversation.getAllMessages();
			// Never out of range, since onResume adds only conversations that have messages.
			EMMessage last = messages.get(messages.size() - 1);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(conversation.getUserName());
			((TextView) convertView.findViewById(R.id.tv_content))
					.setText(((TextMessageBody) last.getBody()).getMessage());
			TextView tv_unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
			int unread = conversation.getUnreadMsgCount();
			tv_unread.setText(String.valueOf(unread));
			// The row's badge hides when that conversation has nothing unread.
			tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
