/*
 * Shows a pageable list of teachers filtered by the country and class ids passed in the launching
 * intent. onResume triggers initData, which fetches the first slice from offset 0 and builds a new
 * TeacherAdapter. Pulling the XListView down reruns initData, and pulling up calls moreData, which
 * advances the shared page offset and appends results through fillMoreData. Each request is a GET
 * carrying start, limit, countryid and classid in the query string, and a JSON reply counts as
 * good only when its code is 1000. Failed load-more requests roll page back so the next attempt
 * repeats the same slice.
 */
package com.briralor.speakingenglish;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.TeacherAdapter;
import com.briralor.bean.TeacherBean;
import com.briralor.bean.TeachersListBean;
import com.briralor.configs.Configs;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SortedTeacherActivity extends BaseActivity {

	private RelativeLayout back;// 返回
	private TextView tv_back;
	/**
	 * page holds an item offset, not a page number: it grows by limit, so the third slice is
	 * requested with start=20.
	 */
	private int page = 0; // 当前请求的起始位置
	private int limit = 10; // 每页展示数量
	private XListView xl_teachers;// 老师列表
	private TeacherAdapter mAdapter;// 老师列表的Adapter
	private HttpUtils http = new HttpUtils();
	/**
	 * Cleared only after a first page succeeds, so every onResume retries the initial load until
	 * one does.
	 */
	private boolean isFirstLoad = true;
	private LinearLayout ll_hint;
	private TextView ivTitleName;
	private int countryid;
	private int classid;
	private String titleName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouye);

		// Missing extras fall back to 0 for both ids, and a missing title leaves titleName null.
		countryid = getIntent().getIntExtra("countryid", 0);
		classid = getIntent().getIntExtra("classid", 0);
		titleName = getIntent().getStringExtra("title");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		xl_teachers = (XListView) findViewById(R.id.xl_teachers);
		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);

		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.Home_Page));
		ivTitleName.setText(titleName);

		// Starts with pull-to-load-more off and pull-to-refresh on; initData turns load-more on
		// when it sends the first request.
		setXListViewState(xl_teachers, false, true, false, false, View.VISIBLE);

	}

	@Override
	protected void initEvents() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		xl_teachers.setXListViewListener(listener);

	}

	@Override
	protected void initDatas() {

	}
	@Override
	public void onResume() {
		super.onResume();
		if (isFirstLoad) {
			initData();
		}
	}

	private void setXListViewState(XListView xListView, boolean isLoad,
			boolean isRefresh, boolean isDividers, boolean isScrollBarEnabled,
			int visibility) {
		xListView.setPullLoadEnable(isLoad);
		xListView.setPullRefreshEnable(isRefresh);
		xListView.setFooterDividersEnabled(isDividers);
		xListView.setVerticalScrollBarEnabled(isScrollBarEnabled);
		xListView.setVisibility(visibility);
	}

	/**
	 * Both handlers call onLoad right after queuing the request, so the header and footer stop
	 * before the reply arrives; the list itself only changes later in the callbacks.
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			initData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};

	/**
	 * 获取下一页老师数据
	 */
	private void moreData() {
		// Advanced before sending, e.g. from 0 to 10, so this request asks for start=10&limit=10.
		page += limit;

		http.send(HttpRequest.HttpMethod.GET, Configs.KhomeTeacherList
				+ "start=" + page + "&limit=" + limit + "&countryid="
				+ countryid+ "&classid="+classid, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Map<String, Object> jsonMap = (Map<String, Object>) JSON
						.parseObject(json);
				// The reply must be a JSON object with an integer code; its data field is turned
				// back into a string and parsed as an array of TeachersListBean.
				int code = (Integer) jsonMap.get("code");
				if (code == 1000) {
					List<TeachersListBean> teachersListBeans = JSON
							.parseArray(jsonMap.get("data").toString(),
									TeachersListBean.class);
					fillMoreData(teachersListBeans);

				} else {// 网络请求失败
					// A non-1000 code on a later page shows a toast. page steps back by limit,
					// so the next load-more request asks for the same slice again.
					page -= limit;
					ShowToast.Showtoasts(context, getResources().getString(
							R.string.Request_failed));

				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				// A transport failure undoes the offset step too, e.g. 10 back to 0, and shows the
				// same toast as a bad code.
				page -= limit;
				ShowToast.Showtoasts(context,
						getResources().getString(R.string.Request_failed));

			}
		});

	}

	/**
	 * 处理下一页返回的数据，没有数据时关闭加载更多
	 * 
	 * @param teachersListBeans
	 */
	protected void fillMoreData(List<TeachersListBean> teachersListBeans) {

		if (teachersListBeans == null
				|| (teachersListBeans != null && teachersListBeans.size() == 0)) {// 没有数据的情况
			// 已经加载到最后一页了
			page -= limit;
			// Stepping page back keeps it on the last slice that returned rows; load-more stays
			// disabled until a refresh runs initData, which turns it on again.
			xl_teachers.setPullLoadEnable(false);
			ShowToast.Showtoasts(context,
					getResources().getString(R.string.No_more_data));
		} else {
			// The beans are copied into a new list of TeacherBean and handed to the adapter's
			// setMoreData, then the list is redrawn.
			mAdapter.setMoreData(new ArrayList<TeacherBean>(teachersListBeans));
			mAdapter.notifyDataSetChanged();
		}

	}

	// 停止刷新和加载，并更新刷新时间
	protected void onLoad() {
		// The refresh label shows the local time as year, month and day followed by hours, minutes
		// and seconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);

		xl_teachers.stopRefresh();
		xl_teachers.stopLoadMore();
		xl_teachers.setRefreshTime(str);
	}

	/**
	 * 初始数据信息
	 */
	private void initData() {
		// 数据初始化
		page = 0;
		// 按钮显示刷新
		xl_teachers.setPullLoadEnable(true);

		// page was reset to 0 above, so this always fetches the first slice and any offset reached
		// through load-more is discarded.
		http.send(HttpRequest.HttpMethod.GET, Configs.KhomeTeacherList +
				"start=" + page + "&limit=" + limit + "&countryid="
				+ countryid + "&classid="+classid, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Map<String, Object> jsonMap = (Map<String, Object>) JSON
						.parseObject(json);
				int code = (Integer) jsonMap.get("code");
				if (code == 1000) {
					List<TeachersListBean> teachersListBeans = JSON
							.parseArray(jsonMap.get("data").toString(),
									TeachersListBean.class);
					initTeacherList(teachersListBeans);
					// Success shows the list and hides the hint panel; a bad code or a failure
					// below hides the list and shows ll_hint instead.
					isFirstLoad = false;
					xl_teachers.setVisibility(View.VISIBLE);
					ll_hint.setVisibility(View.GONE);

				} else {// 网络请求失败
					xl_teachers.setVisibility(View.GONE);
					ll_hint.setVisibility(View.VISIBLE);

				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				xl_teachers.setVisibility(View.GONE);
				ll_hint.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * A null list leaves the previous adapter in place; otherwise a fresh adapter replaces
	 * whatever the list showed, which is how a refresh drops appended pages.
	 */
	protected void initTeacherList(List<TeachersListBean> teachersListBeans) {
		if (teachersListBeans != null) {
			mAdapter = new TeacherAdapter(context, new ArrayList<TeacherBean>(teachersListBeans));
			xl_teachers.setAdapter(mAdapter);
		}
	}
}
