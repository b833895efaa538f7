/*
 * Shows the signed-in user's course entries grouped under date headings. init reads the uid and
 * hash stored in the CheTool_SP preferences and, when both are set, getData posts them to the
 * course endpoint while a loading dialog is shown. The response is parsed into list. dealData
 * splits it into an ordered list of dates and a date-to-entries map, and initView hands both to
 * AllInfoAdapter or shows a no-data hint instead. onCreate starts the request before findView
 * runs, so only the request callbacks touch the dialog and views.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.AllInfoAdapter;
import com.briralor.bean.SliceBean;
import com.briralor.configs.Configs;
import com.briralor.dialog.LoadDialog;
import com.briralor.network.Parse;
import com.briralor.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends Activity {

	private Context cxt;
	
	private SharedPreferences sp;
	private String uid,hash;
	
	private RelativeLayout back;
	private TextView tv_title,tv_back;
	private LinearLayout ll_kc,ll_hint;
	private XListView listView;
	private AllInfoAdapter adapter;
	
	private LoadDialog load;
	
	private List<SliceBean> list = new ArrayList<SliceBean>();
	private List<String> strlist = new ArrayList<String>();
	/**
	 * Entries keyed by their date string, filled by dealData; strlist holds the same keys in
	 * display order.
	 */
	private Map<String, List<SliceBean>> map;
	private String str;
	private String temp;
	private TextView tv_hint;
	/**
	 * Holds the uid whose courses were last requested. It starts empty so the first valid uid
	 * triggers a request, and a repeated uid is not fetched again.
	 */
	private String string = "";
	private int limit = 30;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kecheng);
		
		init();
		findView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void init(){
		cxt = this;
		if(sp == null){
			sp = cxt.getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		}
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		// Both credentials must be non-empty; otherwise nothing is requested, and the list and
		// hint keep their layout defaults.
		if (!"".equals(uid) && !"".equals(hash)) {
			if(!string.equals(uid)){
				string = uid;
				getData();
			}
		}
	}
	
	private void initData(){
		if(sp == null){
			sp = getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		}
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		if (!"".equals(uid) && !"".equals(hash)) {
			if(!string.equals(uid)){
				string = uid;
				getData();
			}
		}
	}
	
	private void findView(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.Me));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText(getResources().getString(R.string.course));
		back = (RelativeLayout) findViewById(R.id.back);
		ll_kc = (LinearLayout) findViewById(R.id.ll_kc);
		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		listView=(XListView)findViewById(R.id.xlistview);
		
		// Pull-to-refresh and load-more are both off, so the list is filled only by the request
		// started from init.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setFooterDividersEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		
		load = new LoadDialog(this, R.layout.load_dialog, R.style.dialog_sound);
		load.setCancelable(true);
		load.setCanceledOnTouchOutside(false);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initView(){
		// The null check covers a parser that returns null; a null or empty result shows the
		// no-data text in place of the course list.
		if(list != null && list.size() > 0){
			dealData();
			adapter = new AllInfoAdapter(cxt, strlist, map);
			listView.setAdapter(adapter);
			ll_kc.setVisibility(View.VISIBLE);
			ll_hint.setVisibility(View.GONE);
		}else {
			tv_hint.setText(getResources().getString(R.string.no_data));
			ll_kc.setVisibility(View.GONE);
			ll_hint.setVisibility(View.VISIBLE);
		}
		if (load.isShowing()) {
			load.cancel();
		}
	}
	
	/**
	 * Builds strlist and map from list in two passes. The first pass adds a date whenever it
	 * differs from the previous entry's date, so list is expected to arrive grouped by date: dates
	 * d1,d1,d2 give strlist [d1,d2], while d1,d2,d1 would give [d1,d2,d1]. The second pass
	 * collects every entry for each listed date, giving d1 -> two entries and d2 -> one.
	 */
	private void dealData() {
		if (list != null && list.size() > 0) {
			str = "";
			// Fresh collections on each call, so the adapter built in initView never sees the
			// previous load's groups.
			strlist = new ArrayList<String>();
			map = new HashMap<String, List<SliceBean>>();
			for (int i = 0; i < list.size(); i++) {
				temp = list.get(i).getDate();
				if (!str.equals(temp)) {
					str = temp;
					strlist.add(list.get(i).getDate());
				}
			}
			if (strlist != null) {
				for (int j = 0; j < strlist.size(); j++) {
					temp = strlist.get(j);
					List<SliceBean> list1 = new ArrayList<SliceBean>();
					for (int k = 0; k < list.size(); k++) {
						if (temp.equals(list.get(k).getDate())) {
							list1.add(list.get(k));
						}
					}
					map.put(temp, list1);
				}
			}
		}
	}
	
	
	
	/**
	 * Posts uid, hash and limit to Configs.KhomeCourseUrl; the dialog opens in onStart and the
	 * parsed result feeds initView.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("limit", limit + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeCourseUrl,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						load.show();
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						list.clear();
						list = Parse.getSlice(json);
						initView();
					}

					// 请求失败时调用的方法。
					@Override
					public void onFailure(HttpException error, String msg) {
						// Only the hint panel is shown here; its text is not set, so it shows
						// whatever tv_hint already held.
						load.cancel();
						ll_kc.setVisibility(View.GONE);
						ll_hint.setVisibility(View.VISIBLE);
					}
				});
	}
}
