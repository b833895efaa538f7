/*
 * Shows a paged list of the comments left on one teacher. The teacher id comes from the launching
 * intent, and the uid and hash sent with every request come from shared preferences. Each page is
 * a GET to the teacher-comments endpoint with start and limit. On code "1000" the comments' uids
 * go to CommonUtils.getUserData, and users2evalutes copies the matching avatar and username onto
 * each comment before the adapter shows it. onResume and pull-to-refresh reset start to 0 and
 * replace the list, while pull-up loading advances start and appends to the same adapter.
 */
package com.briralor.speakingenglish;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.EvalutesAdapter;
import com.briralor.bean.EvaluteTeacherBean;
import com.briralor.bean.PeopleBean;
import com.briralor.configs.Configs;
import com.briralor.listener.PeopleDataListener;
import com.briralor.utils.CommonUtils;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师的所有评论 Activity
 */
public class EvalutesActivity extends BaseActivity {
	/**
	 * One client serves both page requests and is also handed to CommonUtils.getUserData for the
	 * follow-up user lookups.
	 */
	private HttpUtils http = new HttpUtils();
	private TextView ivTitleName;
	private RelativeLayout back;
	private TextView tv_back;
	private XListView lv_evlutes;
	private String mTeacherid;
	private String mHash;
	private String mUid;
	private SharedPreferences sp;
	/**
	 * start is the offset of the last requested page, and limit is both the page size sent to the
	 * server and the threshold below which pull-up loading is switched off.
	 */
	private int start = 0;
	private int limit = 10;
	private EvalutesAdapter eAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalutes);
		// Credentials are read only here, so a uid or hash stored later is not used until the
		// activity is created again.
		sp = context.getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		mUid = sp.getString("uid", "");
		mHash = sp.getString("hash", "");
		mTeacherid = getIntent().getStringExtra("teacherid");
		initViews();
		initEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this makes the first load, and every return
		// to this screen refetches page one.
		initTeacherData();
	}

	@Override
	protected void initViews() {
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText(context.getString(R.string.remark));
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		lv_evlutes = (XListView) findViewById(R.id.lv_evlutes);
		// The list starts hidden with pull-up loading off and pull-down refresh on;
		// initTeacherEvalutes makes it visible once a non-empty page arrives.
		setXListViewState(lv_evlutes, false, true, false, false, View.GONE);
		lv_evlutes.setXListViewListener(xllistener);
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

	private XListView.IXListViewListener xllistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			initTeacherData();
		}

		@Override
		public void onLoadMore() {
			moreData();
			// onLoad runs as soon as the request is dispatched, so the footer stops before the
			// reply arrives; the success path calls onLoad again.
			onLoad();
		}
	};

	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String str = formatter.format(curDate);
		// Both indicators are stopped because this is shared by refresh and load-more completions,
		// and either may be active.
		lv_evlutes.stopRefresh();
		lv_evlutes.stopLoadMore();

		lv_evlutes.setRefreshTime(str);
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EvalutesActivity.this.finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		
	}
	private void initTeacherData() {
		// Resetting the offset and re-enabling pull-up undoes a previous "no more data" state, so
		// a refresh can page again from the top.
		start = 0;
		lv_evlutes.setPullLoadEnable(true);
		// A zero cache size keeps xUtils from answering this GET from its response cache, so each
		// refresh reaches the server.
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, Configs.KTeacherCommentsUrl
				+ "?teacherid=" + mTeacherid + "&start=" + start
				+ "&limit=" + limit + "&uid=" + mUid + "&hash=" + mHash,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						KLogUtil.d("teachers===" + json);
						try {
							JSONObject object = new JSONObject(json);
							String code = object.optString("code");
							// optString yields "" for a missing code, so only an explicit "1000"
							// counts as success; any other reply hides the list.
							if ("1000".equals(code)) {
								final List<EvaluteTeacherBean> evalutebeans = JSONArray
										.parseArray(object.optString("data"),
												EvaluteTeacherBean.class);
								if (null != evalutebeans
										&& evalutebeans.size() != 0) {
									final List<String> uids = new ArrayList<String>();
									for (EvaluteTeacherBean evaluteTeacherBean : evalutebeans) {
										uids.add(evaluteTeacherBean.getUid());
									}
									// The user lookup is asynchronous, so the rows are filled in
									// its callback, after the onLoad below has already run.
									CommonUtils.getUserData(context,
											uids, http,
											new PeopleDataListener() {
												
												@Override
												public void getDataOnSuccess(
														List<PeopleBean> peoples) {
													List<EvaluteTeacherBean> teacherBeans = users2evalutes(
															evalutebeans, peoples);
													// users2evalutes returns null when the lookup found
													// no people, and that case hides the list like a
													// failure.
													if (teacherBeans != null) {
														initTeacherEvalutes(teacherBeans);
													} else {
														lv_evlutes.setVisibility(View.GONE);
													}
												}
												
												@Override
												public void getDataOnError() {
													lv_evlutes.setVisibility(View.GONE);
												}
											});
								}else{
									// An empty first page is given to an existing adapter so
									// earlier rows disappear; the return skips the onLoad below.
									if (eAdapter!=null) {										
										eAdapter.setList(evalutebeans);
										eAdapter.notifyDataSetChanged();
									}
									return;
								}
							}else {
								lv_evlutes.setVisibility(View.GONE);
							}
							onLoad();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(context,
								context.getString(R.string.network_unavailable));
						onLoad();
					}
				});
	}

	private void moreData() {
		// Advances the page offset before the request is sent; with limit 10 the second page asks
		// for start=10, the third for start=20. An empty reply, a network failure or a non-1000
		// code takes the step back.
		start += limit;
		http.send(HttpRequest.HttpMethod.GET, Configs.KTeacherCommentsUrl
				+ "?teacherid=" + mTeacherid + "&start=" + start
				+ "&limit=" + limit + "&uid=" + mUid + "&hash=" + mHash,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							JSONObject object = new JSONObject(json);
							String code = object.optString("code");
							if ("1000".equals(code)) {
								final List<EvaluteTeacherBean> evalutebeans = JSONArray
										.parseArray(object.optString("data"),
												EvaluteTeacherBean.class);
								// A null or empty data array marks the end of the list.
								if (null == evalutebeans
										|| (null != evalutebeans && evalutebeans
												.size() == 0)) {
									start -= limit;
									// Pull-up stays disabled until initTeacherData turns it back
									// on.
									lv_evlutes.setPullLoadEnable(false);
									ShowToast
											.Showtoasts(
													context,
													getResources()
															.getString(
																	R.string.No_more_data));
									return;
								} else {
									final List<String> uids = new ArrayList<String>();
									for (EvaluteTeacherBean evaluteTeacherBean : evalutebeans) {
										uids.add(evaluteTeacherBean.getUid());
									}
									// The same uid-to-user enrichment as the first page; here the
									// result is appended through fillMoreData.
									CommonUtils.getUserData(context, uids,
											http,
											new PeopleDataListener() {
												
												@Override
												public void getDataOnSuccess(
														List<PeopleBean> peoples) {
													KLogUtil.d("onsuccess"
															+ peoples.size());
													List<EvaluteTeacherBean> teacherBeans = users2evalutes(
															evalutebeans,
															peoples);
													if (teacherBeans != null) {
														fillMoreData(teacherBeans);
														lv_evlutes
																.setVisibility(View.VISIBLE);
													}
												}
												
												@Override
												public
														void
														getDataOnError() {
													
												}
											});
								}
							} else {
								// Any code other than "1000" moves the offset back, so the next
								// pull-up asks for the same page again.
								start -= limit;
							}
							onLoad();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast
								.Showtoasts(
										context,
										context.getResources().getString(
												R.string.network_anomalies));
						// No onLoad here; onLoadMore already stopped the footer when it sent the
						// request.
						start -= limit;

					}
				});
	}

	private void fillMoreData(List<EvaluteTeacherBean> teacherBeans) {
		int checkedDataCount = teacherBeans.size();
		// The adapter must already exist, which means a non-empty first page has been shown.
		eAdapter.setMoreData(teacherBeans);
		// Selects the position equal to the number of appended rows, for example position 10 after
		// a 10-item page.
		lv_evlutes.setSelection(checkedDataCount);
		eAdapter.notifyDataSetChanged();
	}

	private void initTeacherEvalutes(List<EvaluteTeacherBean> teacherBeans) {
		if (teacherBeans != null && teacherBeans.size() > 0) {
			// The first non-empty page creates the adapter; later refreshes swap its list and
			// scroll back to the top.
			if (eAdapter == null) {
				eAdapter = new EvalutesAdapter(context, teacherBeans);
				lv_evlutes.setAdapter(eAdapter);
			} else {
				eAdapter.setList(teacherBeans);
				eAdapter.notifyDataSetChanged();
				lv_evlutes.setSelection(0);
			}
			lv_evlutes.setVisibility(View.VISIBLE);
			// A page shorter than limit is taken as the last one, so 7 items with limit 10
			// disables pull-up.
			if (limit > teacherBeans.size()) {
				lv_evlutes.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Indexes the people by uid in a map, where a later duplicate uid replaces an earlier one. It
	 * then copies avatar and username onto every comment whose uid is found, leaving the others
	 * unchanged. It changes the given list in place and returns that same list.
	 */
	private List<EvaluteTeacherBean> users2evalutes(
			List<EvaluteTeacherBean> eTeacherBeans, List<PeopleBean> peoples) {
		// No people at all gives null, which both callers treat as a failed lookup.
		if (null == peoples || peoples.size() == 0) {
			return null;
		}
		Map<String, PeopleBean> map = new HashMap<String, PeopleBean>();
		for (PeopleBean peopleBean : peoples) {
			map.put(peopleBean.getUid(), peopleBean);
		}
		for (EvaluteTeacherBean teacherBeans : eTeacherBeans) {
			if (map.containsKey(teacherBeans.getUid())) {
				PeopleBean bean = map.get(teacherBeans.getUid());
				teacherBeans.setAvatar(bean.getAvatar());
				teacherBeans.setUsername(bean.getUsername());
				KLogUtil.d(bean.getUsername());
			}
		}
		return eTeacherBeans;
	}
}
