/*
 * Lets a user mark time slices for one of seven days, starting tomorrow, and save them to the
 * server. initDatas fills the week header with date tags, initState selects the first day, and
 * changeCourseUI fetches that day's slices and passes them to initPaiKeUI, which rebuilds three
 * 6-by-3 grids of toggle buttons tagged with slice numbers 0 to 53. Switching days first saves the
 * shown grid through autoCommit and then reloads, while the complete button saves and closes the
 * screen. The fields date and gridDate are shared by every path, so a grid is only sent while the
 * day it was built for is still the selected day.
 */
package com.briralor.speakingenglish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.bean.SliceBean;
import com.briralor.configs.Configs;
import com.briralor.utils.DateUtil;
import com.briralor.utils.ShowToast;
import com.briralor.utils.StringUtil;
import com.briralor.view.CalandarButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlanCourseActivity extends BaseActivity {

	/**
	 * One client serves every fetch and save; changeCourseUI sets its cache size to zero before
	 * each fetch so a repeated GET for the same day is not answered from the cache.
	 */
	private HttpUtils http = new HttpUtils();
	private LinearLayout ll_shangwu, ll_xiawu, ll_wanshang,ll_week;
	private TextView tv_date1, tv_date2, tv_date3, tv_date4, tv_date5,
			tv_date6, tv_date7;
	private TextView tv_day1, tv_day2, tv_day3, tv_day4, tv_day5, tv_day6,
			tv_day7;
	private String[] shangwuList;
	private RelativeLayout back;
	private TextView tv_back;
	private TextView ivTitleName;
	private TextView tv_publish; // 发布按钮
	private SharedPreferences sp;
	/**
	 * uid, hash and tuid stay empty until initDatas reads them, and all three go into every query
	 * string.
	 */
	private String uid = "";
	private String hash = "";
	private String tuid = "";
	/**
	 * Tag of the selected date view, the day every fetch and save is for; DateClickListener
	 * changes it only after the day being left has been saved.
	 */
	private String date = "";
	/**
	 * Null until the first date click, and DateClickListener uses that null case to record the
	 * first selection without saving or reloading.
	 */
	private TextView mSelectTv;// 所选按钮
	private LinearLayout ll_hint; // 请求失败提示
	private List<Integer> CommitSlices = new ArrayList<Integer>();// 待提交的时间.
	private String gridDate; // the day whose slices the grid shows

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initDatas, which writes into ll_week, and initEvents before
		// initState, whose performClick needs the date listeners in place.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_course);
		initViews();
		initDatas();
		initEvents();
		initState();

	}

	private void initState() {
		tv_date1.setTextColor(Color.parseColor("#24bf4b"));
		tv_date1.setBackgroundResource(R.drawable.circle_message);
		// The click reaches DateClickListener while mSelectTv is still null, so it only records
		// tv_date1; the first fetch is started explicitly below.
		tv_date1.performClick();
		date = (String) tv_date1.getTag();
		changeCourseUI(uid, hash, tuid, date);
	}

	private void changeCourseUI(String uid, String hash, String tuid, String date) {
		http.configHttpCacheSize(0);
		// Parameters are joined into the URL unencoded; date is the tag that initDatas put on the
		// chosen date view.
		http.send(HttpRequest.HttpMethod.GET, Configs.KhomeGetCourse + "uid=" + uid + "&hash=" + hash + "&tuid=" + tuid + "&date=" + date,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An answer for a day the user has already left is dropped.
						if (!date.equals(PlanCourseActivity.this.date)) {
							return;
						}
						ll_hint.setVisibility(View.GONE);
						String json = responseInfo.result;
						Map<String, Object> jsonMap = JSON.parseObject(json);
						// Code 1000 marks success; any other code, or a missing data array, shows
						// a failure toast and leaves the previous grid and gridDate unchanged.
						if ((Integer) jsonMap.get("code") == 1000) {
							JSONArray dataJsonArray = (JSONArray) jsonMap
									.get("data");
							if (dataJsonArray != null) {
								// Keys are the slice strings from the server, such as "26"; if a
								// slice appears twice, the later entry replaces the earlier one.
								Map map = new HashMap();// 存放时间段的map
								for (Object jsonObject : dataJsonArray) {
									Map<String, Object> sliceMap = (Map<String, Object>) jsonObject;
									String slice = (String) sliceMap
											.get("slice");

									SliceBean sliceBean = new SliceBean();
									sliceBean.setId((String) sliceMap.get("id"));
									sliceBean.setTuid((String) sliceMap
											.get("tuid"));
									sliceBean.setSuid((String) sliceMap
											.get("suid"));
									sliceBean.setSlice(slice);
									sliceBean.setStime((String) sliceMap
											.get("stime"));
									sliceBean.setEtime((String) sliceMap
											.get("etime"));
									sliceBean.setState((String) sliceMap
											.get("state"));

									map.put(slice, sliceBean);
								}

								List<String> datelist = (List<String>) jsonMap
										.get("datelist");

								initPaiKeUI(map, datelist);
								// gridDate is set only once the grid has been rebuilt for this
								// date, which is what lets autoCommit and the complete button send
								// it.
								gridDate = date;
							} else {
								ShowToast.Showtoasts(context,getResources().getString(R.string.Request_failed));
							}
						} else {
							ShowToast.Showtoasts(context,getResources().getString(R.string.Request_failed));
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure only shows the hint, which the next successful fetch hides
						// again; gridDate keeps its old value, so after a day switch saving stays
						// blocked until a fetch succeeds.
						ll_hint.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * 根据数据重绘制UI
	 * 
	 * @param map
	 * @param datelist
	 */
	protected void initPaiKeUI(Map<Integer, SliceBean> map,
			List<String> datelist) {
		// changeCourseUI always passes a fresh map, so here the body is skipped only for a direct
		// call with null.
		if (map != null) {
			ll_shangwu.removeAllViews();
			ll_xiawu.removeAllViews();
			ll_wanshang.removeAllViews();

			DisplayMetrics metric = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(metric);

			// Each button is a third of the screen width minus 30 px with 10 px margins, so on a
			// 1080 px wide screen it is 330 px wide.
			int width = metric.widthPixels;
			int heightPixels = metric.heightPixels;
			
			// The array must hold at least 54 entries, because the shared index reaches 53 in the
			// evening section.
			shangwuList = context.getResources().getStringArray(R.array.shangwu_time);// 所有时间段的文字

			// Morning buttons get 0 to 17, afternoon 18 to 35 and evening 36 to 53; the third
			// button in the third afternoon row gets 18 + 2*3 + 2 = 26.
			int index = -1;// 上午、下午、晚上三段共用一个递增下标
			for (int row = 0; row < 6; row++) {
				LinearLayout mainll = new LinearLayout(this);
				mainll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mainll.setOrientation(LinearLayout.HORIZONTAL);
				ll_shangwu.addView(mainll);
				for (int colom = 1; colom <= 3; colom++) {
					final CalandarButton btn = new CalandarButton(this);
					btn.setText(shangwuList[++index]);
					// The Integer tag is the slice number that autoCommit and CommitClickListener
					// read back and send.
					btn.setTag(index);
					btn.setTextSize(12);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/3-30, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 10, 10, 10);
					
					btn.setLayoutParams(params);
					
					// The lookup uses the string form because the map keys are the slice strings
					// taken from the JSON.
					String key = String.valueOf(index);
					if (map.containsKey(key)) {
						SliceBean sliceBean = map.get(key);
						// A slice listed by the server starts checked; one whose state is "1"
						// shows the taken text and cannot be toggled, but it stays checked and is
						// sent again on every save.
						btn.setChecked(true);
						if (sliceBean != null && "1".equals(sliceBean.getState())) {
							btn.setText(getResources().getString(R.string.Taken));
							btn.setClickable(false);
						}
					}
					mainll.addView(btn);
					if (colom % 3 == 0) {
						break;
					}
				}
			}

			// Afternoon grid, built the same way with the index continuing from 18.
			for (int row = 0; row < 6; row++) {
				LinearLayout mainll = new LinearLayout(this);
				mainll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mainll.setOrientation(LinearLayout.HORIZONTAL);
				ll_xiawu.addView(mainll);
				for (int colom = 1; colom <= 3; colom++) {
					final CalandarButton btn = new CalandarButton(this);
					btn.setText(shangwuList[++index]);
					btn.setTag(index);
					btn.setTextSize(12);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/3-30, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 10, 10, 10);
					
					btn.setLayoutParams(params);
					
					String key = String.valueOf(index);
					if (map.containsKey(key)) {
						SliceBean sliceBean = map.get(key);
						btn.setChecked(true);
						if (sliceBean != null && "1".equals(sliceBean.getState())) {
							btn.setText(getResources().getString(R.string.Taken));
							btn.setClickable(false);
						}
					}
					mainll.addView(btn);
					if (colom % 3 == 0) {
						break;
					}
				}
			}

			// Evening grid, with the index continuing from 36 up to 53.
			for (int row = 0; row < 6; row++) {
				LinearLayout mainll = new LinearLayout(this);
				mainll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mainll.setOrientation(LinearLayout.HORIZONTAL);
				ll_wanshang.addView(mainll);
				for (int colom = 1; colom <= 3; colom++) {
					final CalandarButton btn = new CalandarButton(this);
					btn.setText(shangwuList[++index]);
					btn.setTag(index);
					btn.setTextSize(12);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/3-30, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 10, 10, 10);
					
					btn.setLayoutParams(params);
					
					String key = String.valueOf(index);
					if (map.containsKey(key)) {
						SliceBean sliceBean = map.get(key);
						btn.setChecked(true);
						if (sliceBean != null && "1".equals(sliceBean.getState())) {
							btn.setText(getResources().getString(R.string.Taken));
							btn.setClickable(false);
						}
					}
					mainll.addView(btn);
					if (colom % 3 == 0) {
						break;
					}
				}
			}

			if (datelist != null && datelist.size() > 0) {
				for (String date : datelist) {

				}
			}

		}
	}

	@Override
	protected void initViews() {
		ll_shangwu = (LinearLayout) findViewById(R.id.ll_shangwu);
		ll_xiawu = (LinearLayout) findViewById(R.id.ll_xiawu);
		ll_wanshang = (LinearLayout) findViewById(R.id.ll_wanshang);
		
		ll_week = (LinearLayout) findViewById(R.id.ll_week);
		
		tv_date1 = (TextView) findViewById(R.id.tv_date1);
		tv_date2 = (TextView) findViewById(R.id.tv_date2);
		tv_date3 = (TextView) findViewById(R.id.tv_date3);
		tv_date4 = (TextView) findViewById(R.id.tv_date4);
		tv_date5 = (TextView) findViewById(R.id.tv_date5);
		tv_date6 = (TextView) findViewById(R.id.tv_date6);
		tv_date7 = (TextView) findViewById(R.id.tv_date7);

		tv_day1 = (TextView) findViewById(R.id.tv_day1);
		tv_day2 = (TextView) findViewById(R.id.tv_day2);
		tv_day3 = (TextView) findViewById(R.id.tv_day3);
		tv_day4 = (TextView) findViewById(R.id.tv_day4);
		tv_day5 = (TextView) findViewById(R.id.tv_day5);
		tv_day6 = (TextView) findViewById(R.id.tv_day6);
		tv_day7 = (TextView) findViewById(R.id.tv_day7);

		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));

		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setText(getResources().getString(R.string.complete));
		tv_publish.setVisibility(View.VISIBLE);

		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText(getResources().getString(R.string.Arrange_Course));
		ivTitleName.setVisibility(View.VISIBLE);

		// Shown only when a fetch fails and hidden again when one succeeds.
		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
	}

	/**
	 * 自动提交选择的时间段,不弹出框
	 */
	private void autoCommit() {
		// Returns silently while the grid still shows another day, because a reload is pending or
		// has failed, so no slices are saved under the wrong date.
		if (!date.equals(gridDate)) {
			return;
		}
		CommitSlices.clear();
		// Rows are read top to bottom; each must hold exactly three CalandarButtons, as
		// initPaiKeUI builds them, or the cast or the tag read fails.
		for (int i = 0; i < ll_shangwu.getChildCount(); i++) {
			ViewGroup vg = (ViewGroup) ll_shangwu.getChildAt(i);
			for (int j = 0; j < 3; j++) {
				CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
				if (calandarButton.isChecked()) {
					int selectSlices = (Integer) calandarButton.getTag();
					CommitSlices.add(selectSlices);
				}
			}
		}

		for (int i = 0; i < ll_xiawu.getChildCount(); i++) {
			ViewGroup vg = (ViewGroup) ll_xiawu.getChildAt(i);
			for (int j = 0; j < 3; j++) {
				CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
				if (calandarButton.isChecked()) {
					int selectSlices = (Integer) calandarButton.getTag();
					CommitSlices.add(selectSlices);
				}
			}
		}

		for (int i = 0; i < ll_wanshang.getChildCount(); i++) {
			ViewGroup vg = (ViewGroup) ll_wanshang.getChildAt(i);
			for (int j = 0; j < 3; j++) {
				CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
				if (calandarButton.isChecked()) {
					int selectSlices = (Integer) calandarButton.getTag();
					CommitSlices.add(selectSlices);
				}
			}
		}
		// Checked tags 3, 20 and 40 become "3,20,40"; with nothing checked the slices parameter is
		// an empty string.
		StringBuffer sb = new StringBuffer();
		for (int slice : CommitSlices) {
			sb.append(slice + ",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		http.send(HttpRequest.HttpMethod.GET, Configs.KhomePlanCourse + "uid=" + uid
				+ "&hash=" + hash + "&tuid=" + tuid + "&date=" + date + "&slices="
				+ sb.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				System.out.println("onSuccess==" + json);
				Map<String, Object> jsonMap = JSON.parseObject(json);
				// Success is silent because this save runs while the user is moving to another
				// day; only the server's info text is shown on a refusal.
				if ((Integer) jsonMap.get("code") == 1000)// 如果接口通讯,返回值正常
				{
				} else {
					ShowToast.Showtoasts(context, jsonMap.get("info").toString());
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed save is reported once and not retried.
				ShowToast.Showtoasts(context,getResources().getString(R.string.Request_failed));
			}
		});
	}

	/**
	 * 弹出dialog对话框
	 */
	private void showDialog() {
		// The positive button reruns autoCommit, which still applies its date and gridDate check;
		// the negative button only dismisses.
		new AlertDialog.Builder(this)
				.setMessage("课程未保存成功,是否继续提交")
				.setTitle("提示")
				.setPositiveButton("再次提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						autoCommit();
					}
				}).setNegativeButton("取消", null).create().show();

	}

	@Override
	protected void initEvents() {

		// Each date view gets its own listener, but all of them share mSelectTv, date and gridDate
		// through the activity.
		this.tv_date1.setOnClickListener(new DateClickListener());
		this.tv_date2.setOnClickListener(new DateClickListener());
		this.tv_date3.setOnClickListener(new DateClickListener());
		this.tv_date4.setOnClickListener(new DateClickListener());
		this.tv_date5.setOnClickListener(new DateClickListener());
		this.tv_date6.setOnClickListener(new DateClickListener());
		this.tv_date7.setOnClickListener(new DateClickListener());

		tv_publish.setOnClickListener(new CommitClickListener());// 提交课程安排完毕按钮

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		if (sp == null) {
			sp = context.getSharedPreferences("CheTool_SP", context.MODE_PRIVATE);
		}
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		// tuid is read from the same "uid" key, so both query parameters carry the same value.
		tuid = sp.getString("uid", "");

		Date date1 = new Date();
		// The week header starts from tomorrow, one day after the current date.
		Date date2 = DateUtil.getDateAfter(date1,1); // 从明天开始的一周
		Map<String, String> map = DateUtil.getWeekDate(context, date2);

		Iterator it = map.entrySet().iterator();

		int i = 0;

		while (it.hasNext()) {
			Map.Entry<String, String>  en = (Map.Entry<String, String>) it.next();
			// Entry i fills child i of ll_week, which must be a ViewGroup with the date TextView
			// first and the day TextView second; the map may not have more entries than ll_week
			// has children.
			ViewGroup vg = (ViewGroup) ll_week.getChildAt(i);
			
				((TextView) vg.getChildAt(0)).setText(StringUtil.getLastDay(en.getKey()));
				((TextView) vg.getChildAt(0)).setTag(en.getKey());
				((TextView) vg.getChildAt(1)).setText(en.getValue());
		
			i++;
		}

	}

	private class DateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;

			if (mSelectTv != null)// 如果之前已选中过日期
			{
				if (v == mSelectTv) {
					return;
				}
				// The previous selection gets its plain white look back before the new one is
				// highlighted.
				mSelectTv.setTextColor(Color.WHITE);
				mSelectTv.setBackgroundColor(Color.TRANSPARENT);

				tv.setTextColor(Color.parseColor("#24bf4b"));
				tv.setBackgroundResource(R.drawable.circle_message);

				// autoCommit must run before date changes, so the grid being left is sent under
				// its own day, which still matches gridDate.
				CommitSlices.clear();
				autoCommit();
				// From here until the new fetch succeeds, date and gridDate differ and saving is
				// blocked.
				date = (String) tv.getTag();
				// The reload is asynchronous; until it succeeds the grid still shows the day left,
				// and gridDate keeps that grid from being saved or published under this date.
				changeCourseUI(uid, hash, tuid, date);

			}
			// Also reached on the very first click, when there was nothing to deselect or save.
			mSelectTv = (TextView) v;
		}
	}

	// 提交选择按钮事件.
	private class CommitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 如果有班次可以选择.
			if (ll_shangwu.getChildCount() != 0 && date.equals(gridDate)) {

				// Reached only when a grid exists and was built for the selected day; otherwise
				// the try-again toast asks the user to wait for the reload.
				CommitSlices.clear();
				for (int i = 0; i < ll_shangwu.getChildCount(); i++) {
					ViewGroup vg = (ViewGroup) ll_shangwu.getChildAt(i);
					for (int j = 0; j < 3; j++) {
						CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
						if (calandarButton.isChecked()) {
							int selectSlices = (Integer) calandarButton.getTag();
							CommitSlices.add(selectSlices);
						}
					}
				}

				for (int i = 0; i < ll_xiawu.getChildCount(); i++) {
					ViewGroup vg = (ViewGroup) ll_xiawu.getChildAt(i);
					for (int j = 0; j < 3; j++) {
						CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
						if (calandarButton.isChecked()) {
							int selectSlices = (Integer) calandarButton.getTag();
							CommitSlices.add(selectSlices);
						}
					}
				}

				for (int i = 0; i < ll_wanshang.getChildCount(); i++) {
					ViewGroup vg = (ViewGroup) ll_wanshang.getChildAt(i);
					for (int j = 0; j < 3; j++) {
						CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
						if (calandarButton.isChecked()) {
							int selectSlices = (Integer) calandarButton.getTag();
							CommitSlices.add(selectSlices);
						}
					}
				}

				StringBuffer sb = new StringBuffer();
				for (int slice : CommitSlices) {
					sb.append(slice + ",");
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				// Same request as autoCommit, but here the result decides whether the screen
				// closes.
				http.send(HttpRequest.HttpMethod.GET,
						Configs.KhomePlanCourse + "uid=" + uid + "&hash="
								+ hash + "&tuid=" + tuid + "&date=" + date
								+ "&slices=" + sb.toString(),
						new RequestCallBack<String>() {

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result;
								System.out.println("onSuccess==" + json);
								Map<String, Object> jsonMap = JSON
										.parseObject(json);
								// Only a code of 1000 confirms the plan and closes the screen; any
								// other code shows the server's info text and keeps the grid open
								// for another attempt.
								if ((Integer) jsonMap.get("code") == 1000)// 如果接口通讯,返回值正常
								{
									ShowToast.Showtoasts(context,getResources().getString(R.string.Arranging_success));
									finish();
								} else {
									ShowToast.Showtoasts(context,jsonMap.get("info").toString());
								}
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onFailure(HttpException error,String msg) {
								ShowToast.Showtoasts(context,getResources().getString(R.string.Request_failed));
							}
						});
			} else {
				// Shown when no grid has been built yet or the grid still belongs to the previous
				// day.
				ShowToast.Showtoasts(context, getResources().getString(R.string.try_again));
			}

		}
	}
}
