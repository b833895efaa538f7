/*
 * Lists events in pages of limit items, fetched from Configs.KHuoDongUrl with a start offset.
 * initData loads the first page and builds or replaces the adapter through initAdatper. moreData
 * requests the next offset and appends through fillMoreData, and the XListView listener triggers
 * these two on pull-to-refresh and load-more. The shared start field holds the offset of the last
 * page requested and is rolled back whenever a next page fails or comes back empty. onResume shows
 * a network warning when there is no connection and requests the first page again until one has
 * succeeded.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.HuodongAdapter;
import com.briralor.bean.HuodongBean;
import com.briralor.configs.Configs;
import com.briralor.network.NetWorkState;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 返回活动列表
 * 
 */
public class HuodongListActivity extends Activity {
	private RelativeLayout back;
	private TextView tv_back;
	private TextView ivTitleName;
	private XListView xl_huodong; // 活动列表控件
	private HuodongAdapter huodongAdapter;
	private Context cxt;
	/**
	 * Offset of the most recently requested page; limit is the page size sent with every request.
	 */
	private int start = 0;
	private int limit = 10;
	private HttpUtils http = new HttpUtils();
	private SharedPreferences sp;
	private LinearLayout ll_net_wrong;

	// 判断是否是第一次加载
	private boolean isFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong);
		cxt = this;
		findView();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (sp == null) {
			sp = getSharedPreferences("CheTool_SP",
					Context.MODE_PRIVATE);
		}
		int state = NetWorkState.getState(cxt);
		// The warning reflects only the state at resume; any successful response also hides it.
		if (state == NetWorkState.NetNo) {
			ll_net_wrong.setVisibility(View.VISIBLE);
		} else {
			ll_net_wrong.setVisibility(View.GONE);
		}
		// onResume follows onCreate, so on first launch the first page is requested twice; once a
		// response with code 1000 clears the flag, later resumes no longer reload.
		if (isFirstLoad) {
			initData();
		}
	}

	private void findView() {
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText(getResources().getString(R.string.act));
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		back = (RelativeLayout) findViewById(R.id.back);
		xl_huodong = (XListView) findViewById(R.id.xl_huodong);
		// Starts with load-more off and refresh on; initAdatper turns load-more on once a full
		// page arrives.
		setXListViewState(xl_huodong, false, true, false, false, View.VISIBLE);
		xl_huodong.setXListViewListener(listener);
		ll_net_wrong = (LinearLayout) findViewById(R.id.ll_net_wrong);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		start = 0;
		// On a refresh, load-more stays enabled once an adapter exists, but it stays off before
		// the first data arrives.
		xl_huodong.setPullLoadEnable(huodongAdapter != null);
		// A cache size of zero keeps the HTTP client from answering a refresh with a cached first
		// page.
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, Configs.KHuoDongUrl + "?start=" + start + "&limit="
				+ limit, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				ll_net_wrong.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.optString("code");

					// Only code 1000 counts as success; other codes, a failed request or
					// unparsable JSON leave the list unchanged and isFirstLoad set.
					if ("1000".equals(code)) {
						List<HuodongBean> userList = JSON.parseArray(
								jsonObject.optString("data"), HuodongBean.class);
						isFirstLoad = false;
						initAdatper(userList);
					}
				} catch (Exception e) {
				}
			}
		});

	}

	private void initAdatper(List<HuodongBean> userList) {
		// A null or empty first page leaves the current list and the load-more state untouched.
		if (userList != null && userList.size() > 0) {
			if (huodongAdapter == null) {
				huodongAdapter = new HuodongAdapter(cxt, userList);
				xl_huodong.setAdapter(huodongAdapter);
			} else {
				huodongAdapter.setList(userList);
				huodongAdapter.notifyDataSetChanged();
				xl_huodong.setSelection(0);
			}
			xl_huodong.setPullLoadEnable(true);
			// A short page means nothing follows: with limit 10, a page of 7 disables load-more,
			// while a page of 10 leaves it on.
			if (limit > userList.size()) {
				xl_huodong.setPullLoadEnable(false);
			}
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

	private void moreData() {
		// Advances to the next page before the request, e.g. 0 becomes 10 with limit 10;
		// this is rolled back on a failed request or an empty page.
		start = start + limit;
		http.send(HttpRequest.HttpMethod.GET, Configs.KHuoDongUrl + "?start=" + start + "&limit="
				+ limit, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				start = start - limit;
				ShowToast.Showtoasts(cxt,
						getResources().getString(R.string.network_anomalies));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				ll_net_wrong.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.optString("code");

					if ("1000".equals(code)) {
						List<HuodongBean> userList = JSON.parseArray(
								jsonObject.optString("data"), HuodongBean.class);
						fillMoreData(userList);
						xl_huodong.setVisibility(View.VISIBLE);
					} else {
						// A non-success code also rolls back the offset, so the next load-more
						// asks for the same page again.
						start = start - limit;
					}
				} catch (Exception e) {
					start = start - limit;
				}
			}
		});
	}

	protected void fillMoreData(List<HuodongBean> list) {
		// An empty page rolls the offset back, for example from 20 to 10 after a request at start
		// 20, and stops load-more until a refresh.
		if (list == null || list != null && list.size() == 0) {
			start = start - limit; // 将start减去一个限制数 使得在加载的过程中
									// 最后的start刚好等于多条数据
			xl_huodong.setPullLoadEnable(false);
			ShowToast.Showtoasts(cxt,
					getResources().getString(R.string.No_more_data));
			return;
		}
		int size = list.size();
		huodongAdapter.setMoreData(list);
		// Moves the selection to the index equal to the number of new items, for example 10 after
		// appending a page of 10.
		xl_huodong.setSelection(size);
		huodongAdapter.notifyDataSetChanged();
	}

	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// onLoad runs right after the request is sent, not when it completes, so the spinner
			// stops and the time label updates before the data arrives.
			initData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}

	};

	protected void onLoad() {
		// 获得当前系统时间，并进行格式化
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String refreshTime = formatter.format(curDate);

		xl_huodong.stopRefresh();
		xl_huodong.stopLoadMore();
		xl_huodong.setRefreshTime(refreshTime);
	}

}
