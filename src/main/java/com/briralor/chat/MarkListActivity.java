/*
 * Shows the user's partner ratings grouped by day. initData reads HXUserInfo records from
 * ScoredDatabase and falls back to a POST to Configs.KMarkListUrl when the store returns nothing.
 * dealData then splits the records into distinct dates (strlist) and a date-to-records map.
 * getPlist checks PeopleDatabase for each record's uid and fetches any missing profiles from
 * Configs.KPeopleUrl before MarkAdapter draws one row per date, each holding a nested Mark2Adapter
 * list. Loading reruns on every onResume and whenever the shared handler gets a message.
 */
package com.briralor.chat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.Mark2Adapter;
import com.briralor.bean.HXUserInfo;
import com.briralor.bean.PeopleBean;
import com.briralor.configs.Configs;
import com.briralor.db.PeopleDatabase;
import com.briralor.db.ScoredDatabase;
import com.briralor.network.Parse;
import com.briralor.speakingenglish.R;
import com.briralor.utils.ShowToast;
import com.briralor.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MarkListActivity extends Activity {

	private TextView ivTitleName;
	private TextView tv_back;
	private RelativeLayout back;
	private ListView lv_mark;
	/**
	 * Date string to the records on that date, rebuilt by dealData and read by MarkAdapter.getView
	 * for each row.
	 */
	private Map<String, List<HXUserInfo>> map;
	private String temp;
	private String myuid;
	private String myhash;
	private List<HXUserInfo> list = new ArrayList<HXUserInfo>();
	/**
	 * Distinct dates, one per outer list row; getCount reads its size, so it must always change
	 * together with map.
	 */
	private List<String> strlist = new ArrayList<String>();
	private String uids;
	private MarkAdapter adapter;
	private HttpUtils http = new HttpUtils();
	private SharedPreferences sp;
	private Context cxt;
	/**
	 * Any message delivered here reruns initData; the same handler is passed into every
	 * Mark2Adapter the rows create.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_list);
		init();
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads on every resume, so data changed on another screen shows when the user comes
		// back.
		initData();
	}

	private void init() {
		cxt = this;
		if (sp == null) {
			// Same preference file and uid/hash keys as MyFriendsActivity; missing keys become
			// empty strings.
			sp = getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		}
		myuid = sp.getString("uid", "");
		myhash = sp.getString("hash", "");
	}

	private void findViews() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		lv_mark = (ListView) findViewById(R.id.lv_marks);
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText(getString(R.string.Rate_Partner));

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		list = ScoredDatabase.queryScoreFriends(cxt, myuid, myhash);
		// The local store wins whenever it has at least one record; the network is used only when
		// it returns null or nothing.
		if (list == null || list.size() == 0) {
			getData();
		} else {
			dealData(list);
			getPlist(list);
		}
	}

	private void getData() {
		// 发送网络请求，异步加载互评
		RequestParams params;
		params = new RequestParams();
		params.addQueryStringParameter("uid", myuid);
		params.addQueryStringParameter("hash", myhash);

		// A cache size of 0 keeps the client from answering this request with a stored earlier
		// response.
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KMarkListUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						System.out.println("KMarkListUrl===" + json);
						if (list != null) {
							list.clear();
						}
						// Clearing strlist here means an empty or unparsable reply falls to
						// initViews with no dates, so the list shows no rows.
						strlist.clear();
						list = Parse.getMarks(json);
						if (list != null && list.size() > 0) {
							dealData(list);
							getPlist(list);
						} else {
							initViews();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(cxt, getResources().getString(
								R.string.Request_failed));
					}
				});
	}

	private void initViews() {
		// The adapter reads strlist and map directly, so later calls only need to notify it after
		// those fields are rebuilt.
		if (adapter == null) {
			adapter = new MarkAdapter();
			lv_mark.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Collects the uids that have no cached PeopleBean; records with an empty uid are skipped.
	 * Example: uids a, b, c with only b cached gives getServerData([a, c]), whose success path
	 * calls initViews.
	 */
	private void getPlist(List<HXUserInfo> list) {
		// 互评的信息，看数据库有无，没有向接口要，获取有无用户的信息
		if (list != null && list.size() > 0) {
			List<String> strs = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				String uid = list.get(i).getUid();
				if (!uid.isEmpty()) {
					PeopleBean bean = PeopleDatabase.query(cxt, uid);
					if (bean == null) {
						strs.add(uid);
					}
				}
			}
			if (strs == null || strs.size() == 0) {
				// 数据库有信息，直接显示
				initViews();
			} else {
				// 数据库没有全部信息，不全的向接口拿
				getServerData(strs);
			}
		}
	}

	/**
	 * 处理数据
	 * 
	 * @param list2
	 */
	private void dealData(List<HXUserInfo> list2) {
		// A null or empty list leaves strlist and map as they were from the last call.
		if (list2 != null && list2.size() > 0) {
			strlist.clear();
			map = new HashMap<String, List<HXUserInfo>>();
			for (int i = 0; i < list2.size(); i++) {
				// 将所有的天拿出来，去重
				strlist.add(list2.get(i).getDate());
			}
			// After this step the dates follow HashSet iteration order, not the order of the
			// records.
			removeDuplicate(strlist);
			// 再次遍历，相同的天进一个list集合里面
			if (strlist != null) {
				// Example: records dated d1, d2, d1 give strlist {d1, d2} and map d1 to the 1st
				// and 3rd records, d2 to the 2nd.
				for (int j = 0; j < strlist.size(); j++) {
					temp = strlist.get(j);
					List<HXUserInfo> list1 = new ArrayList<HXUserInfo>();
					for (int k = 0; k < list2.size(); k++) {
						if (temp.equals(list2.get(k).getDate())) {
							list1.add(list2.get(k));
						}
					}
					// 将相同的天做为map的key，互评信息的list设置进去
					map.put(temp, list1);
				}
			}
		}
	}

	/**
	 * 去掉weekList的重复元素
	 * 
	 * @param weekList
	 */
	public void removeDuplicate(List<String> weekList) {
		// The set copies the values before strlist is cleared; dealData passes strlist itself, so
		// clearing first would leave nothing to copy.
		HashSet<String> h = new HashSet<String>(weekList);
		strlist.clear();
		strlist.addAll(h);
	}

	class MarkAdapter extends BaseAdapter {

		private Mark2Adapter adapter;
		private String day;
		private String uid;

		@Override
		public int getCount() {
			return strlist.size();
		}

		@Override
		public Object getItem(int position) {
			return strlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(cxt).inflate(
						R.layout.mark_item2, null);
				holder.tv_day = (TextView) convertView
						.findViewById(R.id.tv_day);
				holder.lv_mark = (NoScrollListView) convertView
						.findViewById(R.id.lv_mark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (strlist != null && strlist.size() > 0) {
				day = strlist.get(position);
				holder.tv_day.setText(day);
				List<HXUserInfo> list = map.get(day);
				if (list == null || list.size() == 0) {
					return convertView;
				}
				// Profiles come from PeopleDatabase at bind time, and a new Mark2Adapter is made
				// each time a row is bound.
				List<PeopleBean> list2 = new ArrayList<PeopleBean>();
				for (int i = 0; i < list.size(); i++) {
					uid = list.get(i).getUid();
					if (uid != null && !uid.isEmpty()) {
						PeopleBean bean = PeopleDatabase.query(cxt, uid);
						list2.add(bean);
					}
				}
				adapter = new Mark2Adapter(cxt, list2, day, myuid, myhash,
						handler);
				holder.lv_mark.setAdapter(adapter);
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tv_day;
			private NoScrollListView lv_mark;
		}
	}

	private void getServerData(List<String> strs) {
		// 根据uid尝试从服务器获数据
		if (strs == null || strs.size() == 0) {
			return;
		}
		// Joins the uids with commas and no trailing comma, e.g. [a, b, c] becomes "a,b,c".
		uids = "";
		for (int i = 0; i < strs.size(); i++) {
			if (i == strs.size() - 1) {
				uids = uids + strs.get(i);
			} else {
				uids = uids + strs.get(i) + ",";
			}
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uids", uids);
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KPeopleUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							// The code is compared as a string; any other code, or a parse error
							// caught below, leaves the screen unchanged.
							if ("1000".equals(code)) {
								String data = jsonObject.optString("data");
								List<PeopleBean> list;
								list = JSON.parseArray(data, PeopleBean.class);
								try {
									// A failed save is only logged; the list is still refreshed
									// from whatever the store now holds.
									PeopleDatabase.save(cxt, list);
								} catch (Exception e) {
									e.printStackTrace();
								}
								initViews();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						ShowToast.Showtoasts(cxt, getResources().getString(
								R.string.Request_failed));
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}
}
