/*
 * Shows the price stored in the "CheTool_SP" preferences, lets it be changed, and opens
 * PlanCourseActivity for course planning. Tapping the price row opens a list of fixed prices whose
 * last, empty entry leads to ChangePriceActivity for a custom amount. A chosen price is shown at
 * once and sent with uid and hash to Configs.KhomeSetUrl as a field/value pair. The reply decides
 * whether the preference is written or the label falls back to the stored price.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.PriceItemAdpater;
import com.briralor.configs.Configs;
import com.briralor.utils.ShowToast;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivity extends Activity implements OnClickListener{

	private RelativeLayout back;
	private TextView tv_back,tv_title;

	private SharedPreferences sp;
	
	private Context cxt;
	
	private TextView tv_price;
	private LinearLayout ll_course,ll_price;
	
	private android.app.AlertDialog.Builder builder;
	private android.app.AlertDialog dialog;

	private String uid, hash;
	
	/**
	 * Each entry is one row of the picker. The trailing empty string must stay last, because the
	 * click listener treats index length-1 as the custom-price row.
	 */
	private String[] prices = {"9.9","19.9","29.9","39.9","49.9",""};
	private String price;
	
	private ListView lv_price;
	private PriceItemAdpater adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course);
		init();
		findView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void init(){
		cxt = CourseActivity.this;
		if (sp == null) {
			sp = cxt.getSharedPreferences("CheTool_SP", MODE_PRIVATE);
		}
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		// With no stored price, the label shows only the unit text.
		price = sp.getString("price", "");
	}
	
	private void findView(){
		back = (RelativeLayout) findViewById(R.id.back);		
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.Me));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText(getString(R.string.Arrange_Course));
		
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price.setText(price+getString(R.string.yuan_min));
		
		ll_course = (LinearLayout) findViewById(R.id.ll_course);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_course.setOnClickListener(this);
		ll_price.setOnClickListener(this);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_price) showDialog();
		else if (v.getId() == R.id.ll_course) startActivity(new Intent(cxt, PlanCourseActivity.class));
	}
	
	/**
	 * A new view and adapter are built on each call while the builder is reused. The content view
	 * is set after show, because showing installs the dialog's own layout and would replace a view
	 * set earlier.
	 */
	private void showDialog() {		
		if (builder == null) {			
			builder = new AlertDialog.Builder(CourseActivity.this);			
		}
		View view = LayoutInflater.from(CourseActivity.this).inflate(R.layout.course_dialog, null);
		lv_price = (ListView) view.findViewById(R.id.lv_price);
		adapter = new PriceItemAdpater(cxt, prices);
		lv_price.setAdapter(adapter);
		lv_price.setOnItemClickListener(clickListener);
		dialog = builder.create();
		dialog.show();
		dialog.getWindow().setContentView(view);
	}
	
	private OnItemClickListener clickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the last (empty) entry opens the custom price editor
			if(position==prices.length-1){
				Intent intent = new Intent(cxt, ChangePriceActivity.class);
				intent.putExtra("price", price);
				startActivityForResult(intent, 1000);
			} else {
				// The display changes at once and the server is told. The local preference is
				// written only once the server accepts it (see changePrice in onSuccess).
				price = prices[position];
				tv_price.setText(price+getString(R.string.yuan_min));
				postData("price", price);
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * Persists the price field as it stands, so price must hold the accepted value when this is
	 * called.
	 */
	public void changePrice(){
		Editor edit = sp.edit();
		edit.putString("price", price);
		edit.commit();
	}

	private void showStoredPrice(){
		price = sp.getString("price", "");
		tv_price.setText(price+getString(R.string.yuan_min));
	}
	
	
	/**
	 * The success path saves the price field, not value, so price must still hold the sent value
	 * when the reply arrives.
	 */
	private void postData(String field, String value){		
		RequestParams params =  new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("field", field);
		params.addQueryStringParameter("value", value);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,Configs.KhomeSetUrl, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(result);
					String info = obj.optString("info");
					ShowToast.Showtoasts(cxt, info);
					// Saved only when the server accepts it. A refusal or a reply that is not JSON
					// shows the stored price again.
					if ("1000".equals(obj.optString("code"))) {
						changePrice();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showStoredPrice();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure also restores the stored price, so the label never keeps
				// showing a value the server did not accept.
				ShowToast.Showtoasts(cxt, getString(R.string.network_anomalies));
				showStoredPrice();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			// ChangePriceActivity returns result code 21 with the new amount under "price". Any
			// other code, such as a cancel from the back button, keeps the current price.
			if (21 == resultCode) {
				price = data.getExtras().getString("price");
				tv_price.setText(price+getString(R.string.yuan_min));
				postData("price", price);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Dismissing here keeps the price dialog from outliving the activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
