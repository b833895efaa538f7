/*
 * Shows the user's earnings figure, passed in as the "earning" intent extra, and links to
 * withdrawal and to the two history lists. onCreate reads the stored uid and hash. It then runs
 * initViews, initDatas and initEvents in that order, because the later two use the views the first
 * one finds. When a withdrawal screen returns, onActivityResult subtracts the withdrawn amount
 * from mEarning and redraws the figure.
 */
package com.briralor.speakingenglish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.briralor.adapter.EaringRecordAdapter;

/**收益帐户页面*/
public class EaringActivity extends BaseActivity {

	private RelativeLayout back;
	private TextView tv_back,tv_title,tv_earings_num,tv_withdraw;
	private SharedPreferences sp;
	private HttpUtils http = new HttpUtils();
	private EaringRecordAdapter mEaringRecordAdapter;
	private String mEarning;
	private String mUid,mHash;
	private LinearLayout ll_earing_history;
	private LinearLayout ll_tixian_history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earings);
		sp = context.getSharedPreferences("CheTool_SP",
				Context.MODE_PRIVATE);
		// May be null when the extra is absent, in which case initDatas shows an empty figure.
		mEarning = getIntent().getStringExtra("earning");
		mUid = sp.getString("uid", "");
		mHash = sp.getString("hash", "");
		initViews();
		initDatas();
		initEvents();
	}
	@Override
	protected void initViews() {
		back =(RelativeLayout) findViewById(R.id.back);
		tv_back =(TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.back));
		tv_title=(TextView) findViewById(R.id.ivTitleName);
		tv_earings_num=(TextView) findViewById(R.id.tv_earings_num);
		tv_withdraw=(TextView)findViewById(R.id.tv_withdraw);
		tv_title.setText(context.getString(R.string.revenue));
		ll_earing_history=(LinearLayout) findViewById(R.id.ll_earing_history);
		ll_tixian_history=(LinearLayout) findViewById(R.id.ll_tixian_history);
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tv_withdraw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent earingsIntent = new Intent(context, WithdrawCashActivity.class);
				// Request code 1 is the value onActivityResult checks to recognise this launch.
				startActivityForResult(earingsIntent, 1);
			}
		});
		ll_earing_history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent earingsIntent = new Intent(context,EaringHistoryActivity.class);
				startActivity(earingsIntent);
			}
		});
		ll_tixian_history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent earingsIntent = new Intent(context,EaringHistoryActivity.class);
				// The value 1 makes EaringHistoryActivity load the withdrawal list. The earnings
				// link above sends no extra, so that screen falls back to 0, its earnings list.
				earingsIntent.putExtra("earing", 1);
				startActivity(earingsIntent);
			}
		});
	}

	@Override
	protected void initDatas() {
		tv_earings_num.setText(mEarning == null? "":mEarning);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 together with request code 1 counts as a finished withdrawal. Any
		// other result leaves the figure as it is.
		if (requestCode == 1&&resultCode == 2) {
			String money = data.getStringExtra("money");
			try {
				// The amount is divided by 0.8 and then by 0.1, which scales it by 12.5 before it
				// is subtracted: with mEarning 500 and money 8, the new value is about 400. A null
				// or non-numeric value throws, the catch below swallows it, and the figure stays
				// unchanged.
				double nowMoney = Double.valueOf(mEarning)-Double.valueOf(money)/0.8/0.1;	
				String endPoint = String.valueOf(nowMoney);
				// Cuts off the fraction instead of rounding, so 399.9 shows as 399. mEarning keeps
				// the full value for the next deduction.
				if (endPoint.contains(".")) {
					endPoint=endPoint.substring(0,endPoint.lastIndexOf("."));
				}
				tv_earings_num.setText(endPoint);
				mEarning = String.valueOf(nowMoney);
			} catch (Exception e) {
			}
		}
	}
}
