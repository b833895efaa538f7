/*
 * Shows the logged-in user's rated teachers, grouped under their comment dates. On each onResume,
 * and on each message to the handler, the stored uid and hash are posted to the comment-users
 * endpoint. On code "1000" the teacher items are parsed into tlist and their teacher ids go to
 * CommonUtils.getUserData, and the returned people are copied into those items by position.
 * dealData then builds datelist (distinct ctime values) and map (ctime to its items), and
 * MarkAdapter renders one row per date with a nested list of that date's teachers. tlist, datelist
 * and map are shared fields that each reload rewrites.
 */
package com.briralor.speakingenglish;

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
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.ValueTItemAdapter;
import com.briralor.bean.PeopleBean;
import com.briralor.bean.TeacherItemBean;
import com.briralor.configs.Configs;
import com.briralor.db.PeopleDatabase;
import com.briralor.listener.PeopleDataListener;
import com.briralor.utils.CommonUtils;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueTListActivity extends BaseActivity {
	/**
	 * Login credentials read from the CheTool_SP preferences in init; sent with the comment-users
	 * request and passed to each nested item adapter.
	 */
	private String myuid;
	private String myhash;
	private HttpUtils http = new HttpUtils();
	private Context cxt;
	private SharedPreferences sp;
	private RelativeLayout back;
	private TextView tv_back;
	private ListView lv_mark;
	private MarkAdapter adapter;

	/**
	 * Teacher items of the latest response; each reload replaces them rather than merging, and
	 * users2Teachers then fills them with profile data.
	 */
	private List<TeacherItemBean> tlist = new ArrayList<TeacherItemBean>();
	/**
	 * Distinct ctime values, one per outer row; the outer adapter takes its count and items
	 * straight from this list.
	 */
	private List<String> datelist = new ArrayList<String>();
	/**
	 * Keys are the strings in datelist; dealData creates a new map each time, so it is null until
	 * the first successful load.
	 */
	private Map<String, List<TeacherItemBean>> map;
	private String temp;
	private String uids;
	private TextView ivTitleName;

	/**
	 * 收到消息时重新加载数据
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message triggers a full reload, whatever its what value; the handler is passed
			// to every ValueTItemAdapter so a nested row can request one.
			initData();
		}
	};

	/**
	 * Outer list adapter: one row per date in datelist, each holding a NoScrollListView of that
	 * date's teachers looked up in map.
	 */
	class MarkAdapter extends BaseAdapter {
		private ValueTItemAdapter adapter;
		private String day;
		private String uid;

		@Override
		public int getCount() {
			return datelist.size();
		}

		@Override
		public Object getItem(int position) {
			return datelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(cxt).inflate(
						R.layout.mark_item2, null);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				holder.lv_mark = (NoScrollListView) convertView
						.findViewById(R.id.lv_mark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each bound row gets a new ValueTItemAdapter built from map's list for its date; for
			// a date with a null or empty list, the nested view keeps whatever adapter it already
			// had.
			if (datelist != null && datelist.size() > 0) {
				day = datelist.get(position);
				holder.tv_day.setText(day);
				List<TeacherItemBean> teachers = map.get(day);
				if (teachers != null && teachers.size() != 0) {
					adapter = new ValueTItemAdapter(cxt, teachers, day, myuid,
							myhash, handler);
					holder.lv_mark.setAdapter(adapter);
				}
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView tv_day;
			private NoScrollListView lv_mark;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, and init must run before
		// findViews, since it sets the context used by the adapters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_list);
		init();
		findViews();
	}

	/**
	 * 页面走向onResume时 M 刷新UI
	 */
	@Override
	protected void onResume() {
		// Data is reloaded on every resume, including the first one after onCreate, so returning
		// to the screen refreshes the list.
		super.onResume();
		/*********** 配置友盟统计 *********/
		MobclickAgent.onResume(this);
		/*********** 配置友盟统计 *********/
		initData();
	}

	/**
	 * 初始化变量
	 */
	private void init() {
		cxt = context;
		if (sp == null) {
			sp = getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		}
		// Missing keys default to empty strings, which are still sent as uid and hash.
		myuid = sp.getString("uid", "");
		myhash = sp.getString("hash", "");
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {

		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		lv_mark = (ListView) findViewById(R.id.lv_marks);
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText(getString(R.string.Rate_title));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", myuid);
		params.addQueryStringParameter("hash", myhash);
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KTCommentUsersUrl,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						KLogUtil.d(json);
						try {
							JSONObject object = new JSONObject(json);
							String code = object.optString("code");
							if ("1000".equals(code)) {
								// Old rows are cleared and the adapter is notified before parsing,
								// so an empty data array leaves the list empty instead of showing
								// the previous dates.
								if (tlist != null) {
									tlist.clear();
								}
								datelist.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								tlist = JSONArray.parseArray(
										object.optString("data"),
										TeacherItemBean.class);
								if (tlist != null && tlist.size() > 0) {
									// Ids are collected in tlist order, because users2Teachers
									// pairs the returned people with tlist entries by position.
									List<String> uids = new ArrayList<String>();
									for (TeacherItemBean teacher : tlist) {
										uids.add(teacher.getTeacherid());
									}
									people2teacherItem(uids);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(
								cxt,
								ValueTListActivity.this.getResources()
										.getString(R.string.Request_failed));
					}
				});
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {

	}

	/**
	 * Fetches profiles for the given ids; on success it fills tlist, regroups it by date and
	 * refreshes the list. Errors are ignored, which leaves the list as getData cleared it.
	 */
	private void people2teacherItem(List<String> uids) {

		// 传入uid的列表，http对象，和peopleDataListener接口对象，根据uid集合获取对应的用户对象
		CommonUtils.getUserData(context, uids, http,
				new PeopleDataListener() {

					@Override
					public void getDataOnSuccess(List<PeopleBean> peoples) {
						for (PeopleBean p : peoples) {
							KLogUtil.d(p.getUid());
						}
						// users2Teachers returns null when the counts differ, which skips grouping
						// and display.
						tlist = users2Teachers(peoples, tlist);
						if (tlist != null && tlist.size() > 0) {
							dealData(tlist);
							initListViewData();
						}

					}

					@Override
					public void getDataOnError() {

					}

				});

	}

	/**
	 * 用PeopleBean对象填充teacherBean对象
	 * 
	 * @param peopleBeans
	 * @param teacherBeans
	 * @return
	 */
	private List<TeacherItemBean> users2Teachers(
			List<PeopleBean> peopleBeans, List<TeacherItemBean> teacherBeans) {
		// The counts must match exactly: 3 teachers and 2 people give null. On a match, each pass
		// copies the head of peopleBeans into teacherBeans[index] and then removes that head, so
		// the k-th person fills the k-th teacher and peopleBeans ends up empty.
		if (peopleBeans.size() != teacherBeans.size()) {
			teacherBeans = null;
		} else {
			for (int index = 0; peopleBeans.size() != 0; index++) {
				TeacherItemBean tb = teacherBeans.get(index);
				PeopleBean pb = peopleBeans.get(0);
				tb.setUid(pb.getUid());
				tb.setAge(pb.getAge());
				tb.setAvatar(pb.getAvatar());
				tb.setCountryid(pb.getCountryid());
				tb.setDescription(pb.getDescription());
				tb.setGrade(pb.getGrade());
				tb.setHxusername(pb.getHxusername());
				tb.setLearnid(pb.getLearnid());
				tb.setSex(pb.getSex());
				tb.setSound(pb.getSound());
				tb.setSummary(pb.getSummary());
				tb.setTeachid(pb.getTeachid());
				tb.setUsername(pb.getUsername());
				peopleBeans.remove(0);
			}

		}
		return teacherBeans;
	}

	protected void initListViewData() {
		// The outer adapter is created and attached once; later loads only notify it, because it
		// reads datelist and map directly.
		if (adapter == null) {
			adapter = new MarkAdapter();
			lv_mark.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Example: ctimes [A, B, A] put A and B into datelist once each and map A to two items and B
	 * to one, each list keeping the order of list. The date order is the HashSet's iteration
	 * order, reversed.
	 */
	private void dealData(List<TeacherItemBean> list) {
		if (list != null && list.size() > 0) {
			datelist.clear();
			map = new HashMap<String, List<TeacherItemBean>>();
			for (int i = 0; i < list.size(); i++) {
				datelist.add(list.get(i).getCtime());
			}
			removeDuplicate(datelist);
			Collections.reverse(datelist);
			if (datelist != null) {
				for (int j = 0; j < datelist.size(); j++) {
					temp = datelist.get(j);
					List<TeacherItemBean> list1 = new ArrayList<TeacherItemBean>();
					for (int k = 0; k < list.size(); k++) {
						if (temp.equals(list.get(k).getCtime())) {
							list1.add(list.get(k));
						}
					}
					map.put(temp, list1);
				}
			}
		}
	}

	/**
	 * 去除日期的重复
	 * 
	 * @param list
	 */
	public void removeDuplicate(List<String> list) {
		// The set is built from the argument before datelist is cleared; since the caller passes
		// datelist itself, clearing first would lose every date.
		HashSet<String> h = new HashSet<String>(list);
		datelist.clear();
		datelist.addAll(h);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getServerData(List<String> list) {

		if (list == null || list.size() == 0)
			return;
		// Joins ids with commas and no trailing comma: [7, 9] gives "7,9".
		uids = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() - 1) {
				uids = uids + list.get(i);
			} else {
				uids = uids + list.get(i) + ",";
			}
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uids", uids);
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KPeopleUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							// On code "1000" the people are saved through PeopleDatabase.save; a
							// failing save is only logged, and other exceptions are swallowed.
							if ("1000".equals(code)) {
								List<PeopleBean> list = JSON
										.parseArray(
												jsonObject.optString("data"),
												PeopleBean.class);
								try {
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
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(
								cxt,
								ValueTListActivity.this.getResources()
										.getString(R.string.Request_failed));
					}
				});
	}
}
