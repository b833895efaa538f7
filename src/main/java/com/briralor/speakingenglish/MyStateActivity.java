/*
 * Shows the signed-in user's own feed posts in a pull-to-refresh list that is loaded page by page
 * from a feed endpoint. initDatas fetches the first page with start reset to 0 and hands it to
 * initAdatper, which creates or refreshes the adapter and decides whether load-more is allowed.
 * moreData advances start by limit and appends the next page through fillMoreData. The uid and
 * hash sent with every request come from shared preferences. start is the shared paging cursor,
 * and each failure path rolls it back so the next load-more asks for the same page again.
 */
package com.briralor.speakingenglish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.MystateAdapter;
import com.briralor.bean.LanguageCirclBean;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyStateActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView tv_back;
	private ImageButton ivTitleBtnRigh;
	private LinearLayout ll_hint;
	private HttpUtils http = new HttpUtils();
	private MystateAdapter mystateAdapter;
	private XListView lv_mystate;
	private SharedPreferences sp;
	// 分页
	private int start = 0, limit = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystate);
		
		initViews();
		initDatas();
	}
	@Override
	protected void initViews() {
		back=(RelativeLayout) findViewById(R.id.back);
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.my_moments));//我的动态
		ivTitleBtnRigh=(ImageButton) findViewById(R.id.ivTitleBtnRigh);
		ivTitleBtnRigh.setVisibility(View.VISIBLE);
		lv_mystate=(XListView) findViewById(R.id.lv_mystate);
		// Only pull-to-refresh is on at first; load-more stays off until initAdatper has seen a
		// first page.
		setXListViewState(lv_mystate, false, true, false, false, View.VISIBLE);
		lv_mystate.setXListViewListener(listener);
		ll_hint=(LinearLayout) findViewById(R.id.ll_hint);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//发动态
		ivTitleBtnRigh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,PublishMovingActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initEvents() {
	
	}
	/**
	 * 控制方法
	 * 
	 * @param xListView
	 * @param isLoad
	 * @param isRefresh
	 * @param isDividers
	 * @param isScrollBarEnabled
	 * @param flag
	 */
	private void setXListViewState(XListView xListView,// 控件
			boolean isLoad,// 加载更多
			boolean isRefresh,// 刷新数据
			boolean isDividers,// 分割线可用
			boolean isScrollBarEnabled,// ScrollBar是否可用
			int flag) {// visible,gone

		xListView.setPullLoadEnable(isLoad);
		xListView.setPullRefreshEnable(isRefresh);
		xListView.setFooterDividersEnabled(isDividers);
		xListView.setVerticalScrollBarEnabled(isScrollBarEnabled);
		xListView.setVisibility(flag);
	}
	/**
	 * Both gestures call onLoad right after starting the request, so the spinner stops as soon as
	 * the request is sent, not when its response arrives.
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			initDatas();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();// 连接网络
			onLoad();
		}
	};
	protected void onLoad() {
		// The refresh time shown under the header is the device's current clock, formatted as
		// year, month, day and time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		lv_mystate.stopRefresh();
		lv_mystate.stopLoadMore();
		lv_mystate.setRefreshTime(str);
	};
	@Override
	protected void initDatas() {
		// onCreate does not set sp, so it is created here on the first load, and moreData relies
		// on it already being set.
		if(sp==null){
			sp=context.getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		}
		start = 0;
		// Load-more is enabled only if an adapter already exists from an earlier successful load;
		// initAdatper sets it again when the new page arrives.
		lv_mystate.setPullLoadEnable(mystateAdapter != null);
		// A cache size of 0 keeps a refresh from being answered with an earlier stored copy of the
		// first page.
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, "http://api.feedservice.example/feed/userfeedlist?uid="+sp.getString("uid", "")+"&hash="+
				sp.getString("hash", "")+"&start="+start+"&limit="+limit, new RequestCallBack<String>(){

			// A failed first-page request is ignored, so the list and the hint keep their current
			// state.
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json=info.result;
				try {
					JSONObject jsonObject=new JSONObject(json);
					String code=jsonObject.optString("code");
					// Only code "1000" counts as success; any other code or a parse exception
					// leaves the list unchanged.
					if ("1000".equals(code)) {
						List<LanguageCirclBean> circlBeans=JSON.parseArray(jsonObject.optString("data"), LanguageCirclBean.class);
						initAdatper(circlBeans);
					}
					}catch (Exception e) {
					}
				}
		});
	}
	private void initAdatper(List<LanguageCirclBean> circlBeans) {
		// A null or empty first page shows ll_hint and leaves any existing rows in place.
		if (circlBeans!=null&&circlBeans.size()>0) {
			ll_hint.setVisibility(View.GONE);
			if(mystateAdapter==null){
				mystateAdapter=new MystateAdapter(context, circlBeans);
				lv_mystate.setAdapter(mystateAdapter);
			}else {
				// A refresh replaces the adapter's list instead of appending to it, then scrolls
				// back to the top.
				mystateAdapter.setList(circlBeans);
				mystateAdapter.notifyDataSetChanged();
				lv_mystate.setSelection(0);
			}
			lv_mystate.setPullLoadEnable(true);
			// A short page means there are no more rows: 7 items with limit 10 turns load-more
			// off, while exactly 10 keeps it on even if nothing follows.
			if (limit>circlBeans.size()) {
				lv_mystate.setPullLoadEnable(false);
			}
		}else{
			ll_hint.setVisibility(View.VISIBLE);
		}
	}
	private void moreData() {
		// The offset is advanced before the request so the query asks for the next page, e.g. from
		// 0 to 10; every failure branch below subtracts limit again.
		start += limit;
		http.send(HttpRequest.HttpMethod.GET,"http://api.feedservice.example/feed/userfeedlist?uid="+
						sp.getString("uid", "") + "&hash="
						+ sp.getString("hash", "") + "&start=" + start
						+ "&limit=" + limit, new RequestCallBack<String>() {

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
							if ("1000".equals(code)) {
								List<LanguageCirclBean> circlBeans=JSON.parseArray(jsonObject.optString("data"), LanguageCirclBean.class);
								fillMoreData(circlBeans);
								lv_mystate.setVisibility(View.VISIBLE);
							} else {
								start -= limit;
							}
							}catch (Exception e) {
								start -= limit;
							}
						}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
							start -= limit;
							ShowToast.Showtoasts(context, context.getResources()
										.getString(R.string.network_anomalies));
							}
						});
	}
	protected void fillMoreData(List<LanguageCirclBean> circlBeans) {
		// The condition is true only for a non-null, non-empty list.
		if (circlBeans != null
				&& (circlBeans == null || circlBeans.size() != 0)) {
			int size = circlBeans.size();
			mystateAdapter.setMoreData(circlBeans);
			// The list then selects the position equal to the number of newly appended items.
			lv_mystate.setSelection(size);
			mystateAdapter.notifyDataSetChanged();
		} else {
			// 没有获得新数据时显示
			start = start - limit;
			lv_mystate.setPullLoadEnable(false);
			ShowToast.Showtoasts(context,getResources().getString(R.string.No_more_data));
		}
	}
}
