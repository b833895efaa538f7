/*
 * A home screen with two tabs: a pull-to-refresh grid of teachers and an XListView of other users,
 * switched by the two title labels and tracked by currentIndex. Teacher data flows from a paged
 * GET of the teacher list, through CommonUtils.getUserData for profile details, into
 * users2Teachers for merging and then TeacherAdapter. The last successful raw response is cached
 * with SharedPreferencesUtil and replayed when a request fails. The user list is filled by one of
 * several queries chosen by flag, and page and limit act as the shared paging cursor that
 * load-more requests advance and roll back. A location client updates the coordinates used by the
 * nearby query and posts them once, and a teacher user can pick an online state from a popup that
 * is sent to the server and saved in the "CheTool_SP" preferences.
 */
package com.briralor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.StudentAdapter;
import com.briralor.adapter.TeacherAdapter;
import com.briralor.adapter.TopItemAdpater;
import com.briralor.bean.PeopleBean;
import com.briralor.bean.TeacherBean;
import com.briralor.bean.UserListBean;
import com.briralor.configs.Configs;
import com.briralor.listener.PeopleDataListener;
import com.briralor.network.NetWorkState;
import com.briralor.network.Parse;
import com.briralor.speakingenglish.HelpActivity;
import com.briralor.speakingenglish.R;
import com.briralor.utils.BaiduUtils;
import com.briralor.utils.CommonUtils;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.SharedPreferencesUtil;
import com.briralor.utils.ShowToast;
import com.briralor.utils.StringUtil;
import com.briralor.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherListFragment extends Fragment implements BDLocationListener, OnClickListener {

	/**
	 * Inflated layout, kept across view recreation so onCreateView can return it again instead of
	 * inflating a new one.
	 */
	private View view;
	private XListView xl_students;
	private PullToRefreshGridView xl_teachers;
	private LinearLayout ll_net_wrong;
	private LinearLayout ll_hint; // 空数据
	private TextView tv_hint; // 空数据提示
	private Button btn; // 空数据按钮
	private TextView ivSearchName;
	private ImageButton help;

	private RelativeLayout rl_title;

	private StudentAdapter mAdapter;
	private TeacherAdapter mTeacherAdapter;

	/**
	 * Start offset of the user-list request. Each load-more advances it by limit and every initial
	 * load resets it to 0; after two successful load-mores with limit 10 it is 20.
	 */
	private int page = 0;
	private int limit = 10;

	/**
	 * Offset and page size for the teacher grid; initTeacherData sets them to 0 and 20 before its
	 * request, and moreTeacherData advances tPage by tlimit.
	 */
	private int tPage;
	private int tlimit;

	private PopupWindow pop;
	private TopItemAdpater adpater;
	/**
	 * Menu entries from R.array.top. In initTop, positions 0, 1 and 2 select the default,
	 * language-exchange and nearby queries.
	 */
	private String[] top;
	/**
	 * Entries from R.array.tstatetop. The chosen position maps to the online, busy or offline code
	 * in setTeacherState, and index 2 is the label onResume shows when no state is saved.
	 */
	private String[] tstateTop;
	private ListView lv_top;
	/**
	 * One HttpUtils for every request here, including the profile lookups handed to
	 * CommonUtils.getUserData; findView and the initial loaders set its cache size to 0.
	 */
	private HttpUtils http = new HttpUtils();

	/**
	 * Lets postLoc run only for the first usable location fix this instance receives.
	 */
	private boolean isFirst = true;
	/**
	 * Static reference to the most recent instance, assigned in findView.
	 */
	public static TeacherListFragment fragment;

	/**
	 * Coordinates from the location client. They stay 0 until a fix of type 161 arrives, and
	 * initTop refuses the nearby query while either one is 0.
	 */
	private double mLatitude = 0;
	private double mLongitude = 0;

	private SharedPreferences sp;

	/**
	 * Selects the user-list query that refresh and the load-more listener repeat: 0 and 2 the
	 * plain list, 1 language exchange, 3 nearby, 4 and 5 the sex filter with value 1 or 2. initTop
	 * only ever sets 0, 1 or 3.
	 */
	private int flag = 0;

	/**
	 * Language ids read from preferences in initTop; a 0 in either one blocks the
	 * language-exchange query.
	 */
	private int tid = 0;
	private int lid = 0;

	private int currentIndex = 0; // tag 0代表教师，1代表学生

	private final int TEACHER_INDEX = 0;
	private final int STUDENT_INDEX = 1;

	private TextView ivTTip;
	private TextView ivSTip;
	private View line_STip;
	private RelativeLayout back;
	/**
	 * Each stays true until a load fills its list, so switching tabs or resuming reloads only a
	 * list that has never loaded.
	 */
	private boolean isTFirstLoad = true;
	private boolean isSFirstLoad = true;

	/**
	 * Read in onResume from the "teacher" preference, where "1" gives Teacher_STATE. Only
	 * Teacher_STATE users get the arrow and the state menu on the teacher label.
	 */
	private int currentState = 0;
	private final int STUDENT_STATE = 0;
	private final int Teacher_STATE = 1;
	/**
	 * Labels of the current choices. findView sets both to R.string.moren, and onResume replaces
	 * mTeCondition with the saved or default teacher state.
	 */
	private String mStuCondition = "";
	private String mTeCondition = "";

	/**
	 * Values sent as the "online" parameter by setTeacherState.
	 */
	private final int ONLINE_STATE = 1;
	private final int BUSY_STATE = 2;
	private final int OUTLINE_STATE = 0;

	private PopupWindow tStatPop;

	private String uid; // 用户id
	private String hash;

	/**
	 * The "time" field from requestTime, passed to TeacherAdapter through setmTime. It stays empty
	 * until that request succeeds.
	 */
	private String mMins = "";

	/**
	 * 定位请求
	 */
	private LocationClient client;

	/**
	 * Set only when requestTime gets code "1000", so every later resume retries the request until
	 * one succeeds.
	 */
	private boolean isAlreadyRequestTime = false;

	/**
	 * Set when a teacher load-more returns no rows. The scroll listener then stops asking for
	 * more, and the next successful initTeacherData clears it.
	 */
	private boolean isAlreadyLoadAll = false; // 教师列表是否加载所有的数据

	/**
	 * Context for resources, preferences and adapters. The no-argument constructor leaves it null,
	 * and onResume then falls back to the activity.
	 */
	private Context cxt;

	public TeacherListFragment(Context cxt) {
		this.cxt = cxt;
	}

	public TeacherListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On recreation the kept view is detached from its old parent so it can be attached to the
		// new container. Only the first call inflates the layout, binds the views and creates the
		// location client, and onStart relies on that client.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.shouye, null);
			findView();
			InitLocation();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TeacherScreen");
		if (cxt == null)
			cxt = getActivity();

		// Preferences are read again on each resume, so a changed teacher flag or saved t_state
		// takes effect here.
		sp = cxt.getSharedPreferences("CheTool_SP", Activity.MODE_PRIVATE);
		currentState = "1".equals(sp.getString("teacher", "")) ? Teacher_STATE

		: STUDENT_STATE;

		// Ends any refresh indicator still running on the grid from before the pause.
		xl_teachers.onRefreshComplete();
		// 判断网络无数据ll_empty_data
		if (NetWorkState.getState(getActivity()) == NetWorkState.NetNo) {
			ll_net_wrong.setVisibility(View.VISIBLE);
			tv_hint.setText(getString(R.string.Tempty_data));
			btn.setText(cxt.getString(R.string.reload));
			btn.setOnClickListener(hintListener);
			ll_hint.setVisibility(View.VISIBLE);
		} else {
			ll_net_wrong.setVisibility(View.GONE);
		}

		// The teacher list loads here only until it first succeeds; later resumes keep the data
		// already shown.
		if (currentIndex == TEACHER_INDEX && isTFirstLoad) {
			initTeacherData();
		}
		// Users who are not teachers get a plain "Tutor" label with no arrow. Teacher users get
		// the arrow, and on the teacher tab the saved state label, or tstateTop[2] when nothing is
		// saved.
		if (currentState == STUDENT_STATE) {
			if (currentIndex == TEACHER_INDEX) {
				help.setVisibility(View.GONE);
				ivSearchName.setVisibility(View.GONE);
			} else {
				help.setVisibility(View.GONE);
				ivSearchName.setVisibility(View.GONE);
			}
			ivTTip.setOnClickListener(this);
			ivTTip.setCompoundDrawables(null, null, null, null);
			ivTTip.setText(getString(R.string.Tutor));
		} else if (currentState == Teacher_STATE) {
			ivTTip.setOnClickListener(this);
			help.setVisibility(View.GONE);
			ivSearchName.setVisibility(View.GONE);
			ivTTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);

			if (currentIndex == TEACHER_INDEX) {
				if (StringUtil.isNotNull(sp.getString("t_state", ""))) {
					ivTTip.setText(sp.getString("t_state", ""));
					mTeCondition = sp.getString("t_state", "");
				} else {
					mTeCondition = tstateTop[2];
					ivTTip.setText(mTeCondition);
				}
			} else {
				ivSearchName.setText(mStuCondition);
				ivSearchName.setVisibility(View.GONE);
			}
		}
		// Retries the time request on each resume until one succeeds.
		if (!isAlreadyRequestTime)
			requestTime();
	}

	private void findView() {
		// Cache size 0 makes each send go to the network, so reloads and paging do not get an
		// earlier cached reply.
		http.configHttpCacheSize(0);
		fragment = this;
		top = getResources().getStringArray(R.array.top);
		tstateTop = getResources().getStringArray(R.array.tstatetop);

		ivSearchName = (TextView) view.findViewById(R.id.tv_publish);
		ivSearchName.setVisibility(View.GONE);
		ivSearchName.setText(getResources().getString(R.string.moren));
		mTeCondition = getResources().getString(R.string.moren);
		mStuCondition = getResources().getString(R.string.moren);
		ivSearchName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
		ivSearchName.setCompoundDrawablePadding(10);

		help = (ImageButton) view.findViewById(R.id.ivTitleBtnRigh);
		help.setVisibility(View.GONE);
		help.setBackgroundResource(R.drawable.help);
		help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, HelpActivity.class);
				startActivity(intent);
			}
		});
		xl_students = (XListView) view.findViewById(R.id.xl_student);
		xl_teachers = (PullToRefreshGridView) view.findViewById(R.id.xl_teacher);
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		// The user list starts hidden, with pull-to-refresh on and load-more off; the initial
		// loaders turn load-more on.
		setXListViewState(xl_students, false, true, false, false, View.GONE);
		initIndicator();
		ll_hint = (LinearLayout) view.findViewById(R.id.ll_hint);
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		btn = (Button) view.findViewById(R.id.btn);
		xl_students.setXListViewListener(slistener);
		// Pull-down reloads the first teacher page unless the device is offline. Pull-up asks for
		// the next page.
		xl_teachers.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (NetWorkState.getState(getActivity()) == NetWorkState.NetNo) {
					ll_net_wrong.setVisibility(View.VISIBLE);
				} else {
					ll_net_wrong.setVisibility(View.GONE);
					initTeacherData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				moreTeacherData();
			}
		});
		ll_net_wrong = (LinearLayout) view.findViewById(R.id.ll_net_wrong);
		// On the teacher tab, teacher users get the state menu from this label; in every other
		// case it opens the filter menu.
		ivSearchName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentState == Teacher_STATE) {
					if (currentIndex == TEACHER_INDEX)
						initTStateTop();
					else
						initTop();
				} else
					initTop();
			}
		});

		ivTTip = (TextView) view.findViewById(R.id.ivTTip);
		ivSTip = (TextView) view.findViewById(R.id.ivSTip);
		// Alpha 255 marks the selected tab label and 155 the other one; onClick swaps them when
		// the tab changes.
		ivTTip.setTextColor(Color.argb(255, 255, 255, 255));
		ivSTip.setTextColor(Color.argb(155, 255, 255, 255));
		line_STip = view.findViewById(R.id.line_STip);

		ivTTip.setOnClickListener(this);
		ivSTip.setOnClickListener(this);

		currentIndex = TEACHER_INDEX;
		xl_students.setVisibility(View.GONE);
		// Loads the next teacher page when scrolling stops with the last cell visible, unless the
		// end of the list was already reached.
		xl_teachers.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						if (!isAlreadyLoadAll)
							moreTeacherData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * The labels for the pull-down header come from the first proxy and those for the pull-up
	 * footer from the second.
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = xl_teachers.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.xlistview_header_hint_normal));
		startLabels.setRefreshingLabel(getString(R.string.xlistview_header_hint_loading));
		startLabels.setReleaseLabel(getString(R.string.xlistview_header_hint_ready));

		ILoadingLayout endLabels = xl_teachers.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.xlistview_footer_hint_normal));
		endLabels.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		endLabels.setReleaseLabel(getString(R.string.xlistview_footer_hint_ready));
	}

	/**
	 * Fetches the time setting. On code "1000" it stores the "time" field and pushes it into the
	 * adapter if that adapter exists; otherwise initTeacherList passes mMins when it creates the
	 * adapter. Failures are silent and are retried on the next resume.
	 */
	private void requestTime() {
		http.send(HttpRequest.HttpMethod.GET, Configs.KSetMoneyTimeUrl, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.optString("code");
					if ("1000".equals(code)) {
						mMins = jsonObject.optString("time");
						isAlreadyRequestTime = true;
						if (mTeacherAdapter != null) {
							mTeacherAdapter.setmTime(mMins);
							mTeacherAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 设置XListView状态
	 * 
	 * @param xListView
	 * @param isLoad
	 * @param isRefresh
	 * @param isDividers
	 * @param isScrollBarEnabled
	 * @param visibility
	 */
	private void setXListViewState(XListView xListView, boolean isLoad, boolean isRefresh, boolean isDividers,
			boolean isScrollBarEnabled, int visibility) {
		xListView.setPullLoadEnable(isLoad);
		xListView.setPullRefreshEnable(isRefresh);
		xListView.setFooterDividersEnabled(isDividers);
		xListView.setVerticalScrollBarEnabled(isScrollBarEnabled);
		xListView.setVisibility(visibility);
	}

	/**
	 * Reload button of the empty hint. It reloads the first teacher page, or repeats the user
	 * query chosen by flag.
	 */
	private OnClickListener hintListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (currentIndex == TEACHER_INDEX)
				initTeacherData();
			else
				refresh();
		}
	};

	/**
	 * The user list's pull-down posts an empty message delayed by 1000 ms, and this handler then
	 * runs refresh on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refresh();
		}
	};

	/**
	 * Restarts the query chosen by flag from offset 0. Flag 1 reads the language ids from
	 * preferences each time, so those ids default to 0 if they are not set.
	 */
	private void refresh() {
		if (flag == 0)
			initStuData(0); // 默认加载数据
		else if (flag == 1) // 语言交换
			getLanguageExchang(sp.getInt("teachid", 0), sp.getInt("learnid", 0));
		else if (flag == 2)
			initStuData(2);
		else if (flag == 3) // 附近
			getNearData();
		else if (flag == 4)
			getSexData(1);
		else if (flag == 5)
			getSexData(2);
	}

	/**
	 * page is advanced before the request, so the URL asks for the next slice, and onFailure rolls
	 * it back so a retry asks for the same offset. From page 0, this requests start=10&limit=10,
	 * and a failure restores 0. This is a GET with no filter, used for both flag 0 and flag 2.
	 */
	private void moreData() {
		page += limit;
		http.send(HttpRequest.HttpMethod.GET, Configs.KhomeUserList + "?start=" + page + "&limit=" + limit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						List<UserListBean> userList = Parse.getUserList(json);
						if (userList != null) {
							fillMoreData(userList);
							xl_students.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						page -= limit;
						ShowToast.Showtoasts(cxt, cxt.getResources().getString(R.string.network_anomalies));
					}
				});

	}

	/**
	 * Same paging pattern as moreData, sent as a POST with the sex filter.
	 */
	private void moreSexData(int sex) {
		page += limit;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", page + "");
		params.addQueryStringParameter("limit", limit + "");
		params.addQueryStringParameter("sex", sex + "");
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeUserList, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				List<UserListBean> userList = Parse.getUserList(json);
				if (userList != null) {
					fillMoreData(userList);
					xl_students.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				page -= limit;
				ShowToast.Showtoasts(cxt, cxt.getResources().getString(R.string.network_anomalies));
			}
		});
	}

	/**
	 * Same paging pattern; like getLanguageExchang, it sends the learnid argument as "teachid" and
	 * the teachid argument as "learnid".
	 */
	private void moreLanExchangeData(int teachid, int learnid) {
		page += limit;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", page + "");
		params.addQueryStringParameter("limit", limit + "");
		params.addQueryStringParameter("teachid", learnid + "");
		params.addQueryStringParameter("learnid", teachid + "");
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeUserList, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				List<UserListBean> userList = Parse.getUserList(json);
				if (userList != null) {
					fillMoreData(userList);
					xl_students.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				page -= limit;
				ShowToast.Showtoasts(cxt, cxt.getResources().getString(R.string.network_anomalies));
			}
		});
	}

	/**
	 * Uses the coordinates current at call time. Unlike getNearData, it appends rows in server
	 * order without sorting them by distance.
	 */
	private void moreNearData() {
		page += limit;

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", page + "");
		params.addQueryStringParameter("limit", limit + "");
		params.addQueryStringParameter("longitude", mLongitude + "");
		params.addQueryStringParameter("latitude", mLatitude + "");
		KLogUtil.d("start=" + page + " limit=" + limit + " longitude="
				+ mLongitude + " latitude=" + mLatitude);

		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeUserList, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				List<UserListBean> userList = Parse.getUserList(json);
				if (userList != null) {
					fillMoreData(userList);
					xl_students.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				page -= limit;
				ShowToast.Showtoasts(cxt, cxt.getResources().getString(R.string.network_anomalies));
			}
		});
	}

	/**
	 * An empty page undoes the page advance, turns off load-more and shows a toast. Otherwise rows
	 * are appended, and setSelection(size) scrolls to the position equal to the number of new
	 * rows; 10 new rows select position 10.
	 */
	protected void fillMoreData(List<UserListBean> list) {

		if (list != null) {
			if (list != null && list.size() == 0) {
				page -= limit;
				xl_students.setPullLoadEnable(false);
				ShowToast.Showtoasts(getActivity(), getResources().getString(R.string.No_more_data));
				return;
			}

			int size = list.size();
			mAdapter.setMoreData(list);
			xl_students.setSelection(size);
			mAdapter.notifyDataSetChanged();
		} else {
			page -= limit;
			xl_students.setPullLoadEnable(false);
			ShowToast.Showtoasts(getActivity(), getResources().getString(R.string.No_more_data));
		}
	}

	/**
	 * When offline, the indicator stops at once. Otherwise the reload is deferred through handler.
	 * onLoadMore dispatches on the same flag values as refresh and then stops the indicators right
	 * away, without waiting for the response.
	 */
	private XListView.IXListViewListener slistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			if (NetWorkState.getState(getActivity()) == NetWorkState.NetNo) {
				ll_net_wrong.setVisibility(View.VISIBLE);
				onSLoad();
				return;
			}
			ll_net_wrong.setVisibility(View.GONE);
			handler.sendEmptyMessageDelayed(0, 1000);
		}

		@Override
		public void onLoadMore() {
			if (flag == 0)
				moreData();
			else if (flag == 1)
				moreLanExchangeData(sp.getInt("teachid", 0), sp.getInt("learnid", 0));
			else if (flag == 2)
				moreData();
			else if (flag == 3)
				moreNearData();
			else if (flag == 4)
				moreSexData(1);
			else if (flag == 5)
				moreSexData(2);
			onSLoad();
		}
	};

	/**
	 * Teacher counterpart of slistener, built on initTeacherData and moreTeacherData.
	 */
	private XListView.IXListViewListener tlistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			if (NetWorkState.getState(getActivity()) == NetWorkState.NetNo) {
				ll_net_wrong.setVisibility(View.VISIBLE);
				onTLoad();
				return;
			}
			ll_net_wrong.setVisibility(View.GONE);
			initTeacherData();
		}

		@Override
		public void onLoadMore() {
			moreTeacherData();
			onTLoad();
		}
	};

	/**
	 * 停止发现下拉刷新或者上拉加载更多
	 */
	protected void onSLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		xl_students.stopRefresh();
		xl_students.stopLoadMore();
		xl_students.setRefreshTime(str);
	}

	protected void onTLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
	}

	/**
	 * Resets the cursor to page 0, limit 10, and turns load-more back on. The state argument
	 * reaches the adapter only on success; the cache fallback always uses 0.
	 */
	private void initStuData(final int state) {
		page = 0;
		limit = 10;
		xl_students.setPullLoadEnable(true);
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, Configs.KhomeUserList + "?start=" + page + "&limit=" + limit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						KLogUtil.d("student--" + json);
						// The raw response is saved before parsing, so onFailure can later replay
						// it.
						SharedPreferencesUtil.saveHomeSData(getActivity(), json);
						ll_net_wrong.setVisibility(View.GONE);
						List<UserListBean> userList = Parse.getUserList(json);
						if (userList != null) {
							initStudentList(userList, state);
							isSFirstLoad = false;
							ll_hint.setVisibility(View.GONE);
						} else {
							xl_students.setVisibility(View.GONE);
							ll_hint.setVisibility(View.VISIBLE);
						}
						onSLoad();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure, the last saved response is parsed and shown. An empty cache,
						// or one that parses to null, hides the list and shows the hint.
						String json = SharedPreferencesUtil.getHomeSData(getActivity());
						if (!"".equals(json)) {
							List<UserListBean> userList = Parse.getUserList(json);
							if (userList != null) {
								initStudentList(userList, 0);
								isSFirstLoad = false;
								ll_hint.setVisibility(View.GONE);
							} else {
								xl_students.setVisibility(View.GONE);
								ll_hint.setVisibility(View.VISIBLE);
							}
						} else {
							xl_students.setVisibility(View.GONE);
							ll_hint.setVisibility(View.VISIBLE);
						}
						onSLoad();
					}
				});
	}

	/**
	 * Sends the current coordinates. The first page is sorted by ascending distance and shown with
	 * adapter state 1. On failure a toast is shown and nothing is read from the cache.
	 */
	private void getNearData() {
		page = 0;
		limit = 10;
		xl_students.setPullLoadEnable(true);
		http.configHttpCacheSize(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", page + "");
		params.addQueryStringParameter("limit", limit + "");
		params.addQueryStringParameter("longitude", mLongitude + "");
		params.addQueryStringParameter("latitude", mLatitude + "");
		KLogUtil.d("start=" + page + " limit=" + limit + " longitude="
				+ mLongitude + " latitude=" + mLatitude);
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeUserList, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				ll_net_wrong.setVisibility(View.GONE);
				KLogUtil.d("near= " + json);
				List<UserListBean> userList = Parse.getUserList(json);
				if (userList != null) {
					Collections.sort(userList, new ComparatorImpl());
					initStudentList(userList, 1);
					isSFirstLoad = false;
					ll_hint.setVisibility(View.GONE);
				} else {
					xl_students.setVisibility(View.GONE);
					ll_hint.setVisibility(View.VISIBLE);
				}
				onSLoad();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				onSLoad();
				ShowToast.Showtoasts(cxt, cxt.getResources().getString(R.string.network_anomalies));
			}
		});
	}

	/**
	 * Sends the learnid argument as "teachid" and the teachid argument as "learnid"; the log line
	 * prints them under coordinate labels.
	 */
	private void getLanguageExchang(int teachid, int learnid) {
		page = 0;
		limit = 10;
		xl_students.setPullLoadEnable(true);
		http.configHttpCacheSize(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", page + "");
		params.addQueryStringParameter("limit", limit + "");
		params.addQueryStringParameter("teachid", learnid + "");
		params.addQueryStringParameter("learnid", teachid + "");
		KLogUtil.d("start=" + page + " limit=" + limit + " longitude="
				+ learnid + " latitude=" + teachid);
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeUserList, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				ll_net_wrong.setVisibility(View.GONE);
				KLogUtil.d(json);
				List<UserListBean> userList = Parse.getUserList(json);
				if (userList != null) {
					initStudentList(userList, 0);
					isSFirstLoad = false;
					ll_hint.setVisibility(View.GONE);
				} else {
					xl_students.setVisibility(View.GONE);
					ll_hint.setVisibility(View.VISIBLE);
				}
				onSLoad();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				onSLoad();
				ShowToast.Showtoasts(cxt, cxt.getResources().getString(R.string.network_anomalies));
			}
		});
	}

	/**
	 * First page filtered by the sex value, with a toast on failure and no cache fallback.
	 */
	private void getSexData(int sex) {
		page = 0;
		limit = 10;
		xl_students.setPullLoadEnable(true);
		http.configHttpCacheSize(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", page + "");
		params.addQueryStringParameter("limit", limit + "");
		params.addQueryStringParameter("sex", sex + "");
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeUserList, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				ll_net_wrong.setVisibility(View.GONE);
				List<UserListBean> userList = Parse.getUserList(json);
				if (userList != null) {
					initStudentList(userList, 0);
					isSFirstLoad = false;
					ll_hint.setVisibility(View.GONE);
				} else {
					xl_students.setVisibility(View.GONE);
					ll_hint.setVisibility(View.VISIBLE);
				}
				onSLoad();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				onSLoad();
				ShowToast.Showtoasts(cxt, cxt.getResources().getString(R.string.network_anomalies));
			}
		});
	}

	/**
	 * A null or empty list returns before any view changes. The first call creates the adapter;
	 * later calls replace its rows and scroll to the top. A page shorter than limit is treated as
	 * the last page: 7 rows with limit 10 turn load-more off.
	 */
	protected void initStudentList(List<UserListBean> list, int state) {
		if (list == null || list.size() <= 0)
			return;

		if (mAdapter == null) {
			mAdapter = new StudentAdapter(cxt, list);
			mAdapter.setState(state);
			xl_students.setAdapter(mAdapter);
		} else {
			mAdapter.setList(list);
			mAdapter.setState(state);
			mAdapter.notifyDataSetChanged();
			xl_students.setSelection(0);
		}
		xl_students.setVisibility(View.VISIBLE);
		if (limit > list.size()) {
			xl_students.setPullLoadEnable(false);
		}
	}

	/**
	 * Popup width is 230 px on screens exactly 720 px wide, 330 px on 1080 px screens and 280 px
	 * otherwise. Touching the popup content dismisses it.
	 */
	private void initTop() {
		DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
		System.out.println("w_screen==" + dm.widthPixels);
		System.out.println("h_screen==" + dm.heightPixels);
		float w_screen = dm.widthPixels;
		int p_width = 0;
		if (w_screen == 720) {
			p_width = 230;
		} else if (w_screen == 1080) {
			p_width = 330;
		} else {
			p_width = 280;
		}

		View view = View.inflate(cxt, R.layout.view_top, null);

		pop = new PopupWindow(view, p_width, LayoutParams.WRAP_CONTENT);

		pop.setFocusable(true);
		pop.setBackgroundDrawable(null);
		pop.setOutsideTouchable(true);
		view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
					return false;
				}
				return false;
			}
		});

		lv_top = (ListView) view.findViewById(R.id.lv_top);

		adpater = new TopItemAdpater(cxt, top);
		lv_top.setAdapter(adpater);
		lv_top.setVerticalScrollBarEnabled(false);
		lv_top.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
				}
				// Language exchange needs both stored ids, and the nearby query needs a location
				// fix. When either is missing, a toast appears and the early return leaves the
				// label and flag unchanged.
				if (position == 0) {
					flag = 0;
					initStuData(0); // 默认加载数据
				} else if (position == 1) {
					sp = cxt.getSharedPreferences("CheTool_SP", Activity.MODE_PRIVATE);
					tid = sp.getInt("teachid", 0);
					lid = sp.getInt("learnid", 0);
					if (tid == 0 || lid == 0) {
						ShowToast.Showtoasts(cxt, cxt.getString(R.string.setting_language));
						return;
					}
					flag = 1;
					getLanguageExchang(tid, lid); // 语言交换
				} else if (position == 2) {
					if (mLongitude == 0 || mLatitude == 0) {
						ShowToast.Showtoasts(cxt, cxt.getString(R.string.loc_hint));
						return;
					}
					flag = 3;
					getNearData(); // 附近
				}
				// Positions past 2 change only the label and leave flag and the list as they were.
				mStuCondition = top[position];
				ivSearchName.setText(top[position]);
			}
		});
		pop.showAsDropDown(ivSearchName, 0, 0);
	}

	/**
	 * Builds the teacher-state popup with the same width rule as initTop and centred entries; a
	 * pick goes to choiceTState.
	 */
	private void initTStateTop() {
		DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
		float w_screen = dm.widthPixels;
		int p_width = 0;
		if (w_screen == 720) {
			p_width = 230;
		} else if (w_screen == 1080) {
			p_width = 330;
		} else {
			p_width = 280;
		}

		View view = View.inflate(cxt, R.layout.view_top, null);

		pop = new PopupWindow(view, p_width, LayoutParams.WRAP_CONTENT);

		pop.setFocusable(true);
		pop.setBackgroundDrawable(null);
		pop.setOutsideTouchable(true);
		view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
					return false;
				}
				return false;
			}
		});

		lv_top = (ListView) view.findViewById(R.id.lv_top);

		adpater = new TopItemAdpater(cxt, tstateTop, "center");
		lv_top.setAdapter(adpater);
		lv_top.setVerticalScrollBarEnabled(false);
		lv_top.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
				}
				choiceTState(position);
			}
		});
		// The horizontal offset from rl_title is half the screen width minus half the popup width;
		// on a 1080 px screen that is 540 - 165 = 375.
		int sc = (int) (w_screen / 2);
		pop.showAsDropDown(rl_title, sc - p_width / 2, 0);
	}

	/**
	 * 选择教师状态
	 * 
	 * @param position
	 */
	public void choiceTState(int position) {
		if (currentState != 0) {
			setTeacherState(position);
			mTeCondition = tstateTop[position];
			ivTTip.setText(tstateTop[position]);
			Editor et = sp.edit();
			et.putString("t_state", tstateTop[position]);
			et.commit();
			KLogUtil.d("call phone?");
		}
	}

	/**
	 * 设置教师状态
	 * 
	 * @param position
	 */
	protected void setTeacherState(int position) {
		int stateNum;
		if (position == 0)
			stateNum = ONLINE_STATE;
		else if (position == 1)
			stateNum = BUSY_STATE;
		else
			stateNum = OUTLINE_STATE;
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		if ("".equals(uid) || "".equals(hash))
			return;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("online", String.valueOf(stateNum));
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("uid", uid);
		http.send(HttpRequest.HttpMethod.POST, Configs.KSetMyOnlineUrl, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				KLogUtil.d("call phone?---" + result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TeacherScreen");
		// Dismisses any open popup so it does not stay on screen after the page leaves.
		if (null != pop && pop.isShowing()) {
			pop.dismiss();
		}
	}

	@Override
	public void onStart() {
		// client is created in onCreateView, which the fragment lifecycle runs before onStart. It
		// is started only if it is not already running.
		if (!client.isStarted()) {
			client.start();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops location updates while the fragment is not visible; onStart resumes them.
		client.stop();
		super.onStop();
	}

	/**
	 * Requests high-accuracy fixes with GPS in bd09ll coordinates, every 60000 ms (once a minute),
	 * with address data. Results arrive in onReceiveLocation.
	 */
	private void InitLocation() {
		client = new LocationClient(getActivity());
		client.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(60000);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
	}

	private void dealDistance(double latitude, double longitude) {
		// Returns at once while no fix has been received (both coordinates still 0).
		if (mLatitude == 0 && mLongitude == 0)
			return;
		try {
			double dis = BaiduUtils.getDistance(mLatitude, mLongitude, latitude, longitude);
			int d = (int) (dis / 1000);
			double f = 0;
			if (d < 1) {
				f = dis - d;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Only location type 161 updates the coordinates; every other result is ignored.
		if (location == null)
			return;
		if (location.getLocType() == 161) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			// Only the first accepted fix is posted; later fixes just refresh mLatitude and
			// mLongitude for the nearby queries.
			if (isFirst) {
				postLoc();
				isFirst = false;
			}
			return;
		}
	}

	/**
	 * Commits the current coordinates as strings under "longitude" and "latitude".
	 */
	private void remberInfo() {
		Editor editor = sp.edit();
		editor.putString("longitude", mLongitude + "");
		editor.putString("latitude", mLatitude + "");
		editor.commit();
	}

	/**
	 * Needs uid and hash from preferences and sends nothing without them. The response "info" is
	 * only printed.
	 */
	private void postLoc() {
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		if ("".equals(uid) || "".equals(hash))
			return;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("myuid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("longitude", mLongitude + "");
		params.addQueryStringParameter("latitude", mLatitude + "");
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeLocUrl, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				System.out.println("postLoc==" + json);
				try {
					JSONObject obj = new JSONObject(json);
					String info = obj.optString("info");
					System.out.println(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Resets the teacher cursor to offset 0 with page size 20. onTLoad runs right after the
	 * profile lookup starts, not when it ends.
	 */
	private void initTeacherData() {
		tPage = 0;
		tlimit = 20;
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, Configs.KTeacherListUrl + "?start=" + tPage + "&limit=" + tlimit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A fresh first page clears the end-of-list mark, so scrolling can page
						// again.
						isAlreadyLoadAll = false;
						xl_teachers.onRefreshComplete();
						String json = responseInfo.result;
						SharedPreferencesUtil.saveHomeTData(getActivity(), json);
						ll_net_wrong.setVisibility(View.GONE);
						final List<TeacherBean> userList = Parse.getTList(json);
						// Uids are collected in list order for the profile lookup, and hours are
						// keyed by uid so users2Teachers can restore them.
						List<String> uids = new ArrayList<String>();
						final Map<String, String> hourMap = new HashMap<String, String>();
						for (TeacherBean teacherBean : userList) {
							uids.add(teacherBean.getUid());
							hourMap.put(teacherBean.getUid(), teacherBean.getHours());
						}
						CommonUtils.getUserData(cxt, uids, http, new PeopleDataListener() {

							@Override
							public void getDataOnSuccess(List<PeopleBean> peoples) {
								KLogUtil.d("onsuccess" + peoples.size());
								List<TeacherBean> pbs = users2Teachers(peoples, userList, hourMap);
								if (pbs != null) {
									initTeacherList(pbs);
									isTFirstLoad = false;
									ll_hint.setVisibility(View.GONE);
								} else {
									xl_teachers.setVisibility(View.GONE);
									ll_hint.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void getDataOnError() {
								KLogUtil.d("OnError()");
								xl_teachers.setVisibility(View.GONE);
								ll_hint.setVisibility(View.VISIBLE);
							}
						});
						onTLoad();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						xl_teachers.onRefreshComplete();
						// Replays the last saved teacher response through the same profile lookup
						// and merge. An empty cache hides the grid and shows the hint.
						String json = SharedPreferencesUtil.getHomeTData(getActivity());
						if (!"".equals(json)) {
							final List<TeacherBean> userList = Parse.getTList(json);
							List<String> uids = new ArrayList<String>();
							final Map<String, String> hourMap = new HashMap<String, String>();
							for (TeacherBean teacherBean : userList) {
								uids.add(teacherBean.getUid());
								hourMap.put(teacherBean.getUid(), teacherBean.getHours());
							}
							CommonUtils.getUserData(cxt, uids, http, new PeopleDataListener() {

								@Override
								public void getDataOnSuccess(List<PeopleBean> peoples) {
									KLogUtil.d("onsuccess" + peoples.size());
									List<TeacherBean> pbs = users2Teachers(peoples, userList, hourMap);
									if (pbs != null) {
										initTeacherList(pbs);
										isTFirstLoad = false;
										ll_hint.setVisibility(View.GONE);
									} else {
										xl_teachers.setVisibility(View.GONE);
										ll_hint.setVisibility(View.VISIBLE);
									}
								}

								@Override
								public void getDataOnError() {
									KLogUtil.d("OnError()");
									xl_teachers.setVisibility(View.GONE);
									ll_hint.setVisibility(View.VISIBLE);
								}
							});
						} else {
							xl_teachers.setVisibility(View.GONE);
							ll_hint.setVisibility(View.VISIBLE);
						}
						onTLoad();
					}
				});
	}

	/**
	 * Pairs rows by position: the i-th profile is copied onto the i-th teacher, so the result is
	 * correct only if the profiles come back in the order of the uids sent. Differing counts
	 * return null. peopleBeans is emptied as it is consumed. For 3 of each, the loop runs with
	 * index 0, 1, 2 and returns the same teacher list object.
	 */
	private List<TeacherBean> users2Teachers(List<PeopleBean> peopleBeans, List<TeacherBean> teacherBeans,
			Map<String, String> hourMap) {
		if (peopleBeans.size() != teacherBeans.size())
			return null;
		int index = 0;
		TeacherBean tb;
		PeopleBean pb;
		while (peopleBeans.size() != 0) {
			tb = teacherBeans.get(index);
			pb = peopleBeans.get(0);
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
			// The hours are looked up by the profile uid just copied onto tb, and are overwritten
			// only when the map has a non-null value for it.
			if (hourMap.get(pb.getUid()) != null) {
				tb.setHours(hourMap.get(pb.getUid()));
			}
			index++;
			peopleBeans.remove(0);
		}
		return teacherBeans;
	}

	/**
	 * The first call creates the adapter with mMins; later calls replace its rows, reset its state
	 * to 0 and pass the time again.
	 */
	protected void initTeacherList(List<TeacherBean> list) {
		if (list == null || list.size() <= 0)
			return;

		if (mTeacherAdapter == null) {
			mTeacherAdapter = new TeacherAdapter(cxt, list);
			mTeacherAdapter.setmTime(mMins);
			xl_teachers.setAdapter(mTeacherAdapter);
		} else {
			mTeacherAdapter.setList(list);
			mTeacherAdapter.setState(0);
			mTeacherAdapter.setmTime(mMins);
			mTeacherAdapter.notifyDataSetChanged();
		}
		xl_teachers.setVisibility(View.VISIBLE);
		xl_teachers.onRefreshComplete();
		// A page shorter than tlimit means no more rows, so pull-up is turned off: 15 rows against
		// 20 give PULL_FROM_START, and 20 rows give BOTH.
		if (tlimit > list.size()) {
			xl_teachers.setMode(Mode.PULL_FROM_START);
		} else {
			xl_teachers.setMode(Mode.BOTH);
		}
	}

	/**
	 * tPage is advanced before the request and rolled back on failure or on an empty page. With
	 * tlimit 20, the second page is requested with start=20.
	 */
	private void moreTeacherData() {
		tPage += tlimit;
		KLogUtil.d("more_teacher " + Configs.KTeacherListUrl + "?start=" + tPage + "&limit=" + tlimit);
		http.send(HttpRequest.HttpMethod.GET, Configs.KTeacherListUrl + "?start=" + tPage + "&limit=" + tlimit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						xl_teachers.onRefreshComplete();
						String json = responseInfo.result;
						final List<TeacherBean> userList = Parse.getTList(json);
						// Passes only for a non-null, non-empty page. Anything else is treated as
						// the end of the list.
						if (userList != null
								&& (userList == null || userList.size() != 0)) {
							List<String> uids = new ArrayList<String>();
							final Map<String, String> hourMap = new HashMap<String, String>();
							for (TeacherBean teacherBean : userList) {
								uids.add(teacherBean.getUid());
								hourMap.put(teacherBean.getUid(), teacherBean.getHours());
							}
							CommonUtils.getUserData(cxt, uids, http, new PeopleDataListener() {

								@Override
								public void getDataOnSuccess(List<PeopleBean> peoples) {
									List<TeacherBean> pbs = users2Teachers(peoples, userList, hourMap);
									if (pbs != null) {
										fillTeachersMoreData(pbs);
										xl_teachers.setVisibility(View.VISIBLE);
									}
								}

								@Override
								public void getDataOnError() {
								}
							});
						} else {
							// Marks the end, restores the offset, and turns off pull-up until the
							// next initTeacherData sets the mode again.
							isAlreadyLoadAll = true;
							tPage = tPage - tlimit;
							xl_teachers.setMode(Mode.PULL_FROM_START);
							xl_teachers.onRefreshComplete();
							ShowToast.Showtoasts(getActivity(), getResources().getString(R.string.No_more_data));
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						tPage -= tlimit;
						xl_teachers.onRefreshComplete();
						ShowToast.Showtoasts(cxt, cxt.getResources().getString(R.string.network_anomalies));
					}
				});
	}

	/**
	 * An empty list is treated as the end of the list, the same way moreTeacherData handles an
	 * empty page. Otherwise rows are appended to the existing adapter, so initTeacherList must
	 * have created it first.
	 */
	protected void fillTeachersMoreData(List<TeacherBean> list) {
		if (list != null) {
			if (list != null && list.size() == 0) {
				tPage -= tlimit;
				isAlreadyLoadAll = true;
				xl_teachers.setMode(Mode.PULL_FROM_START);
				ShowToast.Showtoasts(getActivity(), getResources().getString(R.string.No_more_data));
				return;
			}

			mTeacherAdapter.setMoreData(list);
			xl_teachers.requestFocus();
			mTeacherAdapter.notifyDataSetChanged();
		} else {
			tPage -= tlimit;
			isAlreadyLoadAll = true;
			xl_teachers.setMode(Mode.PULL_FROM_START);
			ShowToast.Showtoasts(getActivity(), getResources().getString(R.string.No_more_data));
		}

	}

	/**
	 * Orders users by ascending distance, so after sorting a user at 2.5 comes before one at 7.0;
	 * equal distances compare as 0.
	 */
	public class ComparatorImpl implements
			Comparator<UserListBean> {
		public int compare(UserListBean lhs, UserListBean rhs) {
			if (lhs == null || rhs == null)
				return -1;
			if (lhs.getDistance() > rhs.getDistance()) {
				return 1;
			} else if (lhs.getDistance() == rhs.getDistance()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A tab label shows its list, which loads only the first time. The state menu opens only
		// for teacher users while the teacher list is shown.
		if (v.getId() == R.id.ivSTip && currentIndex == TEACHER_INDEX) {
			currentIndex = STUDENT_INDEX;
			ivTTip.setTextColor(Color.argb(155, 255, 255, 255));
			ivSTip.setTextColor(Color.argb(255, 255, 255, 255));
			// The hint referred to the list being hidden, so it is cleared whenever the tab
			// changes.
			ll_hint.setVisibility(View.GONE);
			xl_teachers.setVisibility(View.GONE);
			xl_students.setVisibility(View.VISIBLE);
			if (isSFirstLoad)
				refresh();
		} else if (v.getId() == R.id.ivTTip && currentIndex == STUDENT_INDEX) {
			currentIndex = TEACHER_INDEX;
			ivTTip.setTextColor(Color.argb(255, 255, 255, 255));
			ivSTip.setTextColor(Color.argb(155, 255, 255, 255));
			ll_hint.setVisibility(View.GONE);
			xl_students.setVisibility(View.GONE);
			xl_teachers.setVisibility(View.VISIBLE);
			if (isTFirstLoad)
				initTeacherData();
		} else if (v.getId() == R.id.ivTTip && currentState == Teacher_STATE) {
			initTStateTop();
		}
	}

	private OnClickListener btnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Broadcasts the action "com.prilelin.tome" through cxt, with no extras.
			Intent mIntent = new Intent("com.prilelin.tome");
			cxt.sendBroadcast(mIntent);
		}

	};
}
