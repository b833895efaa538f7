/*
 * Lists earnings or withdrawal records ten at a time in a pull-to-refresh list, choosing the
 * endpoint from the "earing" intent extra (1 for withdrawals, otherwise earnings). initHistoryData
 * loads the first page and resets paging, and moreHistoryData appends the next page. Both build
 * their query from the shared start and limit fields and the stored uid and hash. Only a response
 * whose code is "1000" is parsed into TMoneyBean rows, and onTLoad stops the list's indicators and
 * stamps the refresh time once a request ends.
 */
package com.briralor.speakingenglish;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.EaringRecordAdapter;
import com.briralor.bean.TMoneyBean;
import com.briralor.configs.Configs;
import com.briralor.network.NetWorkState;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**收益历史记录页面*/
public class EaringHistoryActivity extends BaseActivity {

	private RelativeLayout back;
	private TextView tv_back,tv_title;
	private SharedPreferences sp;
	private HttpUtils http = new HttpUtils();
	private EaringRecordAdapter mEaringRecordAdapter;
	private XListView xl_earing_history;
	private String mUid,mHash;
	private LinearLayout ll_earing_hostiory;
	private LinearLayout ll_tixian_hostiory;
	/**
	 * Holds EARING_HOISTORY or WITHDRAW_HOISTORY and picks both the title and the request URL.
	 */
	private int viewIndex;
	/**
	 * Offset of the last requested page. moreHistoryData raises it by limit before sending and
	 * lowers it again when the page cannot be used, so the next attempt asks for the same offset.
	 */
	private int start = 0;
	private int limit = 10;
	private final int WITHDRAW_HOISTORY = 1;
	private final int EARING_HOISTORY = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earingslist);
		viewIndex = getIntent().getIntExtra("earing", EARING_HOISTORY);
		sp = context.getSharedPreferences("CheTool_SP",
				Context.MODE_PRIVATE);
		mUid = sp.getString("uid", "");
		mHash = sp.getString("hash", "");
		initViews();
		initEvents();
		initHistoryData();
	}
	@Override
	protected void initViews() {
		back =(RelativeLayout) findViewById(R.id.back);
		tv_back =(TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.back));
		tv_title=(TextView) findViewById(R.id.ivTitleName);
		if (viewIndex == WITHDRAW_HOISTORY) {
			tv_title.setText(context.getString(R.string.withdraw_history));
		}else{
			tv_title.setText(context.getString(R.string.Revenue_History));
		}
		xl_earing_history = (XListView) findViewById(R.id.xl_earing_history);
		xl_earing_history.setXListViewState(xl_earing_history, false, true, false, false, 8);
		xl_earing_history.setXListViewListener(tlistener);
	}
	protected void onTLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		xl_earing_history.stopRefresh();
		xl_earing_history.stopLoadMore();
		xl_earing_history.setRefreshTime(str);
		// The list is shown only once an adapter exists. If a refresh hid it and no rows have ever
		// loaded, it stays hidden.
		if (mEaringRecordAdapter != null) {
			xl_earing_history.setVisibility(View.VISIBLE);
		}
	}
	private XListView.IXListViewListener tlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Offline, no request is made: the current rows stay and the indicators are simply
			// stopped.
			if (NetWorkState.getState(context)==NetWorkState.NetNo) {
				xl_earing_history.setVisibility(View.VISIBLE);
				onTLoad();
			}else{
				// The list is hidden during the reload and shown again by onTLoad when the request
				// finishes, whatever the result, if it already holds rows.
				xl_earing_history.setVisibility(View.GONE);
				initHistoryData();
			}
		}
		@Override
		public void onLoadMore() {
			moreHistoryData();
			// Runs straight after the request is sent, so the load-more indicator stops before the
			// response arrives.
			onTLoad();
		}
	};
	/**初始化加载更多数据*/
	protected void moreHistoryData() {
		start+=limit;
		String httpUrl;
		if(viewIndex == WITHDRAW_HOISTORY){
			httpUrl = Configs.KWithDrawListUrl+"?start="+start+"&limit="+limit+"&uid="+mUid+"&hash="+mHash;
		}else{
			httpUrl = Configs.KTeacherInComeUrl+"?teacherid="+mUid+"&start="+start+"&limit="+limit+"&uid="+mUid+"&hash="+mHash;
		}
		http.send(HttpRequest.HttpMethod.GET, httpUrl, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				KLogUtil.d("earing_history---" + json);
				try {
					JSONObject object = new JSONObject(json);
					String code = object.optString("code");
					if ("1000".equals(code)) {
						List<TMoneyBean> tMoneyBeans = JSONArray.parseArray(
								object.optString("data"), TMoneyBean.class);
						fillMoreData(tMoneyBeans);
					} else {
						// Any code other than "1000" undoes the offset increase made above.
						start-=limit;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(HttpException error,
					String msg) {
				start-=limit;
				
			}
		});
	}

	protected void fillMoreData(List<TMoneyBean> tMoneyBeans) {
		// Passes only for a non-null, non-empty list.
		if (tMoneyBeans != null && (tMoneyBeans == null || tMoneyBeans.size() != 0)) {
			int size = tMoneyBeans.size();
			mEaringRecordAdapter.setMoreData(tMoneyBeans);
			// Scrolls to the position equal to the number of rows just received, for example 10
			// for a full page.
			xl_earing_history.setSelection(size);
			mEaringRecordAdapter.notifyDataSetChanged();
		}else{
			// An empty page means the end was reached. The offset is rolled back and load-more
			// stays off until initHistoryData turns it on again.
			start-=limit;
			xl_earing_history.setPullLoadEnable(false);
			ShowToast.Showtoasts(context, getResources().getString(R.string.No_more_data));
		}
	}
	/**初始化加载历史数据*/
	protected void initHistoryData(){
		// Resetting to offset 0 and page size 10 lets a refresh restart paging after earlier
		// load-more calls.
		start=0;
		limit=10;
		xl_earing_history.setPullLoadEnable(true);
		// A cache size of 0 keeps the HttpUtils GET cache from answering a refresh with an earlier
		// response.
		http.configHttpCacheSize(0);
		String httpUrl;
		if(viewIndex == WITHDRAW_HOISTORY){
			httpUrl = Configs.KWithDrawListUrl+"?start="+start+"&limit="+limit+"&uid="+mUid+"&hash="+mHash;
		}else{
			httpUrl = Configs.KTeacherInComeUrl+"?teacherid="+mUid+"&start="+start+"&limit="+limit+"&uid="+mUid+"&hash="+mHash;
		}
		KLogUtil.d(Configs.KWithDrawListUrl+"?start="+start+"&limit="+limit+"&uid="+mUid);
		http.send(HttpRequest.HttpMethod.GET,
				httpUrl, new RequestCallBack<String>() {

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
								List<TMoneyBean> tMoneyBeans = JSONArray.parseArray(object.optString("data"), TMoneyBean.class);
								// Runs only for code "1000". onTLoad below still runs for other
								// codes and for parse errors.
								initInComeList(tMoneyBeans);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						onTLoad();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(context, context.getResources().getString(R.string.network_anomalies));
						onTLoad();
					}
				});
	}
	protected void initInComeList(List<TMoneyBean> list) {
		// A null or empty result leaves the list and the adapter unchanged.
		if (list != null&&list.size()>0) {
			// The first non-empty page creates and attaches the adapter. Later refreshes replace
			// its rows and scroll back to the top.
			if (mEaringRecordAdapter == null) {
				mEaringRecordAdapter = new EaringRecordAdapter(context, list,viewIndex);
				xl_earing_history.setAdapter(mEaringRecordAdapter);
			} else {
				mEaringRecordAdapter.setList(list);
				mEaringRecordAdapter.notifyDataSetChanged();
				xl_earing_history.setSelection(0);
			}
			xl_earing_history.setVisibility(View.VISIBLE);
			// A page shorter than limit, for example 7 rows when 10 were asked for, means there is
			// no further page, so load-more is turned off.
			if (limit > list.size()) {
				xl_earing_history.setPullLoadEnable(false);
			}
		}
		
	}
	@Override
	protected void initEvents() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void initDatas() {
		

	}

}
