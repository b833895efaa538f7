/*
 * Shows the user's friends, fetched from Configs.KFriendsUrl. The local FriendsDatabase copy is
 * used when the request fails, and it is refreshed after a successful fetch. fillView either shows
 * an empty-state panel or sorts the friends by a letter from changeData and lists them. A tap on a
 * friend opens ChatActivity. When the activity was started with a non-empty "from" extra, the tap
 * also sends the "message" and "subtitle" extras to that friend, sets result 100 and closes.
 */
package com.briralor.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.FriendsAdapter;
import com.briralor.bean.MyFriendBean;
import com.briralor.configs.Configs;
import com.briralor.db.FriendsDatabase;
import com.briralor.sortlistview.CharacterParser;
import com.briralor.sortlistview.FriendsComparator;
import com.briralor.speakingenglish.BaseActivity;
import com.briralor.speakingenglish.MainActivity;
import com.briralor.speakingenglish.R;
import com.briralor.utils.ShowToast;
import com.briralor.view.CenterTextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/***
 * 我的好友界面
 */
public class MyFriendsActivity extends BaseActivity {

	private ListView lv_friends;
	private String myUid;
	private String myHash;
	private HttpUtils http = new HttpUtils();
	private SharedPreferences sp;
	private CharacterParser characterParser;
	private FriendsComparator comparator;
	private RelativeLayout back;
	private TextView ivTitleName;
	private FriendsAdapter friendsAdapter;
	private TextView tv_back;
	private LinearLayout no_friends_container;
	private CenterTextView tv_find;
	private String from;
	private String message;
	private List<String> strs;
	private String subTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_afriends);
		initViews();
		if (sp == null) {
			sp = getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		}
		myUid = sp.getString("uid", "");
		myHash = sp.getString("hash", "");
		// A non-empty "from" switches the screen into forwarding mode; message and subtitle hold
		// the texts to forward.
		from = getIntent().getStringExtra("from");
		message = getIntent().getStringExtra("message");
		subTitle = getIntent().getStringExtra("subtitle");
		initDatas();
	}

	@Override
	protected void initViews() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		lv_friends = (ListView) findViewById(R.id.lv_friends);
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText(context.getString(R.string.Friends));
		no_friends_container = (LinearLayout)findViewById(R.id.no_friends_container);
		tv_find = (CenterTextView) findViewById(R.id.tv_find);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {
		// start=0 with limit Integer.MAX_VALUE asks for every friend in one page; uid and hash are
		// read from the preferences again here.
		http.send(
				HttpRequest.HttpMethod.GET,
				Configs.KFriendsUrl + "?uid=" + sp.getString("uid", "")
						+ "&hash=" + sp.getString("hash", "")
						+ "&start=0&limit=" + Integer.MAX_VALUE,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the friends last saved for this uid/hash are shown
						// instead.
						try {
							List<MyFriendBean> friendBeans = FriendsDatabase
									.query(context, myUid, myHash);

							fillView(friendBeans);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Map<String, Object> jsonMap = JSON.parseObject(json);
						// The code is cast to Integer and compared with 1000; the list is shown
						// first and then written to the local store.
						if ((Integer) jsonMap.get("code") == 1000) {
							List<MyFriendBean> friendBeans = JSONArray
									.parseArray(jsonMap.get("data").toString(),
											MyFriendBean.class);
							fillView(friendBeans);
							try {
								FriendsDatabase.save(context, friendBeans,
										myUid, myHash);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ShowToast
									.Showtoasts(
											context,
											MyFriendsActivity.this
													.getResources()
													.getString(
															R.string.Request_failed));
						}
					}
				});
	}

	protected void fillView(List<MyFriendBean> friendBeans) {
		// A null list changes nothing on screen.
		if (friendBeans != null) {
			if (friendBeans.size() == 0) {
				no_friends_container.setVisibility(View.VISIBLE);
				lv_friends.setVisibility(View.GONE);
				// In the empty state the find button sets result 101 only in forwarding mode, then
				// switches MainActivity to its main view and closes.
				tv_find.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (from != null && !"".equals(from)) {
							setResult(101);
						}
						MainActivity.instance.toMain();
						finish();
					}
				});
				return;
			}
			characterParser = CharacterParser.getInstance();
			comparator = new FriendsComparator();
			// Each friend gets a sort letter from its username before the comparator orders the
			// list.
			for (MyFriendBean bean : friendBeans) {
				String name = bean.getUsername();
				bean.setSortLetters(changeData(name));
			}
			Collections.sort(friendBeans, comparator);
			friendsAdapter = new FriendsAdapter(context, friendBeans);
			lv_friends.setAdapter(friendsAdapter);
			lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MyFriendBean bean = (MyFriendBean) friendsAdapter.getItem(position);
					// Without "from", a tap only opens the chat with the friend's hxusername as
					// groupId and uid as otherId.
					if (from == null || "".equals(from)) {
						Intent intent = new Intent(context,
								ChatActivity.class);
						intent.putExtra("groupId", bean.getHxusername());
						intent.putExtra("otherId", bean.getUid());
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(MyFriendsActivity.this, ChatActivity.class);
						intent.putExtra("groupId", bean.getHxusername());
						intent.putExtra("otherId", bean.getUid());
						MyFriendsActivity.this.startActivity(intent);
						// The subtitle is sent as a second message after the main one, to the same
						// hxusername.
						ChatActivity.sendTopicMsgToName(message, bean.getHxusername());
						if (!"".equals(subTitle)) {
							//如果有要发给好友的二级主题，找到这个好友并向他发送二级主题
							ChatActivity.sendTopicMsgToName(subTitle, bean.getHxusername());
						}
						setResult(100);
						MyFriendsActivity.this.finish();
					}
				}
			});
		}
	}

	private String changeData(String date) {
		// Takes the first character of characterParser.getSelling(date), upper-cased. A result in
		// A to Z is kept and anything else becomes "#", e.g. "b..." gives "B" and "7..." gives
		// "#".
		String sortString = characterParser.getSelling(date).substring(0, 1).toUpperCase();
		if (sortString.matches("[A-Z]")) {
			sortString = sortString.toUpperCase();
		} else {
			sortString = "#";
		}
		return sortString;
	}
}
