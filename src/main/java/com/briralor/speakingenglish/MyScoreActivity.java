/*
 * Shows the user's points: today's and total values plus a history list, all taken from the
 * launching intent. On every onResume, initView places the total into one of eight doubling tiers,
 * shows one badge per reached tier and writes how many points remain to the next tier.
 * PointAdapter draws the history and looks each entry's uid up in PeopleDatabase. A miss calls
 * getServerData, which stores the fetched people and refreshes the adapter so the next getView can
 * find the name locally.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.briralor.bean.PeopleBean;
import com.briralor.bean.PointBean;
import com.briralor.configs.Configs;
import com.briralor.db.PeopleDatabase;
import com.briralor.utils.ShowToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MyScoreActivity extends Activity {
	
	private Context cxt;
	
	/**
	 * Base of the tier thresholds. Tier n starts at TIER_BASE_POINTS * 2^n, giving 100, 200, 400, up to 12800
	 * for the last tier.
	 */
	public static final int TIER_BASE_POINTS = 100;
	
	private RelativeLayout back;
	private TextView tv_back;
	private ListView lv_point;
	
	private TextView tv_today,tv_total,tv_hint;
	/**
	 * Badge images, one per reached tier; ll_xz2 is made visible together with iv_xz5 and the
	 * later badges.
	 */
	private ImageView iv_xz1,iv_xz2,iv_xz3,iv_xz4,iv_xz5,iv_xz6,iv_xz7,iv_xz8;
	private LinearLayout ll_xz2;
	
	private List<PointBean> list;
	private PointAdapter adapter;
	
	/**
	 * point is the parsed total; cha is the number of points still needed to reach the next tier
	 * threshold.
	 */
	private int point,cha;
	private String todaypoint,totalpoint;
	
	private HttpUtils http = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_score);
		init();
		findView();
	}
	
	private void init(){
		cxt = this;
		// today and total are read as strings. list is a serializable list of PointBean that
		// PointAdapter reads directly, so the intent is expected to carry it.
		todaypoint = getIntent().getStringExtra("today");
		totalpoint = getIntent().getStringExtra("total");
		list = (List<PointBean>) getIntent().getSerializableExtra("list");
	}
	
	private void findView(){
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.Me));
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		iv_xz1 = (ImageView) findViewById(R.id.iv_xz1);
		iv_xz2 = (ImageView) findViewById(R.id.iv_xz2);
		iv_xz3 = (ImageView) findViewById(R.id.iv_xz3);
		iv_xz4 = (ImageView) findViewById(R.id.iv_xz4);
		ll_xz2 = (LinearLayout) findViewById(R.id.ll_xz2);
		iv_xz5 = (ImageView) findViewById(R.id.iv_xz5);
		iv_xz6 = (ImageView) findViewById(R.id.iv_xz6);
		iv_xz7 = (ImageView) findViewById(R.id.iv_xz7);
		iv_xz8 = (ImageView) findViewById(R.id.iv_xz8);
		lv_point = (ListView) findViewById(R.id.lv_point);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Runs on each onResume. Worked example: a total of 250 lies in [200, 400), the third branch,
	 * so cha = 400 - 250 = 150 and badges 1 and 2 are shown. The branches only switch badges on,
	 * except the first, which hides badges 1 to 4.
	 */
	private void initView(){
		tv_today.setText(todaypoint);
		tv_total.setText(totalpoint);
		if(totalpoint != null && !totalpoint.isEmpty()){
			// Integer.valueOf throws NumberFormatException for a non-numeric total, and nothing
			// here catches it.
			point = Integer.valueOf(totalpoint);
			// Below 100 points no badge is shown, and cha is the distance to 100; a total of 30
			// gives 70.
			if(point >= 0 && point < TIER_BASE_POINTS * Math.pow(2, 0)){
				cha = (int) (TIER_BASE_POINTS * Math.pow(2, 0) - point);
				iv_xz1.setVisibility(View.INVISIBLE);
				iv_xz2.setVisibility(View.INVISIBLE);
				iv_xz3.setVisibility(View.INVISIBLE);
				iv_xz4.setVisibility(View.INVISIBLE);
			}else if(point >= TIER_BASE_POINTS * Math.pow(2, 0) && point < TIER_BASE_POINTS * Math.pow(2, 1)){
				cha = (int) (TIER_BASE_POINTS * Math.pow(2, 1) - point);
				iv_xz1.setVisibility(View.VISIBLE);
			}else if(point >= TIER_BASE_POINTS * Math.pow(2, 1) && point < TIER_BASE_POINTS * Math.pow(2, 2)){
				cha = (int) (TIER_BASE_POINTS * Math.pow(2, 2) - point);
				iv_xz1.setVisibility(View.VISIBLE);
				iv_xz2.setVisibility(View.VISIBLE);
			}else if(point >= TIER_BASE_POINTS * Math.pow(2, 2) && point < TIER_BASE_POINTS * Math.pow(2, 3)){
				cha = (int) (TIER_BASE_POINTS * Math.pow(2, 3) - point);
				iv_xz1.setVisibility(View.VISIBLE);
				iv_xz2.setVisibility(View.VISIBLE);
				iv_xz3.setVisibility(View.VISIBLE);
			}else if(point >= TIER_BASE_POINTS * Math.pow(2, 3) && point < TIER_BASE_POINTS * Math.pow(2, 4)){
				cha = (int) (TIER_BASE_POINTS * Math.pow(2, 4) - point);
				iv_xz1.setVisibility(View.VISIBLE);
				iv_xz2.setVisibility(View.VISIBLE);
				iv_xz3.setVisibility(View.VISIBLE);
				iv_xz4.setVisibility(View.VISIBLE);
			}else if(point >= TIER_BASE_POINTS * Math.pow(2, 4) && point < TIER_BASE_POINTS * Math.pow(2, 5)){
				cha = (int) (TIER_BASE_POINTS * Math.pow(2, 5) - point);
				iv_xz1.setVisibility(View.VISIBLE);
				iv_xz2.setVisibility(View.VISIBLE);
				iv_xz3.setVisibility(View.VISIBLE);
				iv_xz4.setVisibility(View.VISIBLE);
				iv_xz5.setVisibility(View.VISIBLE);
				// From 1600 points on, ll_xz2 is shown along with the fifth and later badges.
				ll_xz2.setVisibility(View.VISIBLE);
			}else if(point >= TIER_BASE_POINTS * Math.pow(2, 5) && point < TIER_BASE_POINTS * Math.pow(2, 6)){
				cha = (int) (TIER_BASE_POINTS * Math.pow(2, 6) - point);
				iv_xz1.setVisibility(View.VISIBLE);
				iv_xz2.setVisibility(View.VISIBLE);
				iv_xz3.setVisibility(View.VISIBLE);
				iv_xz4.setVisibility(View.VISIBLE);
				iv_xz5.setVisibility(View.VISIBLE);
				iv_xz6.setVisibility(View.VISIBLE);
				ll_xz2.setVisibility(View.VISIBLE);
			}else if(point >= TIER_BASE_POINTS * Math.pow(2, 6) && point < TIER_BASE_POINTS * Math.pow(2, 7)){
				cha = (int) (TIER_BASE_POINTS * Math.pow(2, 7) - point);
				iv_xz1.setVisibility(View.VISIBLE);
				iv_xz2.setVisibility(View.VISIBLE);
				iv_xz3.setVisibility(View.VISIBLE);
				iv_xz4.setVisibility(View.VISIBLE);
				iv_xz5.setVisibility(View.VISIBLE);
				iv_xz6.setVisibility(View.VISIBLE);
				iv_xz7.setVisibility(View.VISIBLE);
				ll_xz2.setVisibility(View.VISIBLE);
			}else if(point >= TIER_BASE_POINTS * Math.pow(2, 7)){
				iv_xz1.setVisibility(View.VISIBLE);
				iv_xz2.setVisibility(View.VISIBLE);
				iv_xz3.setVisibility(View.VISIBLE);
				iv_xz4.setVisibility(View.VISIBLE);
				iv_xz5.setVisibility(View.VISIBLE);
				iv_xz6.setVisibility(View.VISIBLE);
				iv_xz7.setVisibility(View.VISIBLE);
				iv_xz8.setVisibility(View.VISIBLE);
				ll_xz2.setVisibility(View.VISIBLE);
			}
			// Word order depends on the locale. Chinese places cha between point_hint and stars,
			// while other languages put cha first, followed by a space and point_hint.
			if(isZh()){
				tv_hint.setText(getString(R.string.point_hint) + cha + getString(R.string.stars));
			}else{
				tv_hint.setText(cha + " " + getString(R.string.point_hint));
			}
		}
		
		initPoint();
	}
	
	/**
	 * True when the configured locale's language code ends with zh.
	 */
	private boolean isZh(){
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if(language.endsWith("zh"))
			return true;
		else
			return false;
	}
	
	/**
	 * Builds the adapter once. Later calls, such as the one after getServerData saves people, only
	 * notify it, so visible rows redraw and query names again.
	 */
	private void initPoint(){
		if(adapter == null){
			adapter = new PointAdapter();
			lv_point.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Fetches person records for one uid from Configs.KPeopleUrl, sent as the uids parameter.
	 */
	private void getServerData(String uid){
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("uids", uid);
		
		// Sets the HTTP cache size of the shared HttpUtils to 0 before each send.
		http.configHttpCacheSize(0);
		
		http.send(HttpRequest.HttpMethod.POST,
				Configs.KPeopleUrl,
				params,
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
							// Only code 1000 counts as success. Any JSON error is swallowed by the
							// outer catch with no message or toast.
							if ("1000".equals(code)) {
								List<PeopleBean> list = JSON.parseArray(jsonObject.optString("data"),PeopleBean.class);
								try {
									// A failed save is only logged; the adapter is still notified
									// afterwards.
									PeopleDatabase.save(cxt, list);
								} catch (Exception e) {
									e.printStackTrace();
								}
								initPoint();
							}
						}catch (Exception e){
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(cxt, getResources().getString(R.string.Request_failed));
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Backed by the activity's list field; getCount and getItem read it directly, so the list must
	 * be non-null.
	 */
	class PointAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates point_item only when no recycled row is passed in, and caches its three
			// TextViews in the view tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(cxt).inflate(R.layout.point_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(list != null && list.size() > 0){
				// uid and bean are adapter fields overwritten on every getView call; they hold
				// only the current row's values.
				bean = list.get(position);
				uid = bean.getUid();
				if(uid != null && !uid.isEmpty()){
					// This local PeopleBean shadows the bean field only inside this block; the
					// point and time lines below use the PointBean field.
					PeopleBean bean = PeopleDatabase.query(cxt, uid);
					if(bean != null){
						holder.tv_name.setText(bean.getUsername());
					}else{
						// Name not stored yet: the row keeps whatever name text the recycled view
						// held until the refresh from getServerData redraws it.
						getServerData(uid);
					}
				}else{
					// Entries without a uid show an empty name.
					holder.tv_name.setText("");
				}
				holder.tv_point.setText(bean.getPoint() + " " + getString(R.string.star));
				holder.tv_time.setText(bean.getTime());
			}
			
			return convertView;
		}
		
		private String uid;
		private PointBean bean;
		
		private class ViewHolder{
			private TextView tv_name,tv_point,tv_time;
		}
		
	}
	
}
