/*
 * Lets the user enter a price and returns it to the caller. The box always starts at "1.00" with
 * the cursor at its end. Complete returns the trimmed text under the "price" extra with result
 * code 21, empty input shows a toast instead, and Back closes with no result.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.utils.ShowToast;
import com.umeng.analytics.MobclickAgent;

public class ChangePriceActivity extends Activity {
	private TextView tv_title, tv_publish;
	private TextView tv_back;
	private RelativeLayout back;
	private EditText et_price;
	private String price;

	/**
	 * Lays out the views before initView attaches listeners, since initView uses back and
	 * tv_publish.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prices);
		findView();
		initView();
	}

	private void init() {
		price = getIntent().getStringExtra("price");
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

	private void findView() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.yuan_min));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText(getString(R.string.Set_price));
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setText(getString(R.string.complete));
		tv_publish.setVisibility(View.VISIBLE);
		et_price = (EditText) findViewById(R.id.et_price);
		et_price.setText("1.00");
		// Places the cursor after "1.00", at index 4.
		et_price.setSelection(et_price.getText().length());
	}

	private void initView() {
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_publish.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				pulish();
			}
		});
	}

	private void pulish() {
		price = et_price.getText().toString().trim();
		// Blank or whitespace-only text trims to "" and keeps the screen open with a toast.
		if (price == null || "".equals(price)) {
			ShowToast.Showtoasts(this, getString(R.string.not_price));
		} else {
			Intent data = new Intent();
			data.putExtra("price", price);
			// The caller receives the text as typed; no numeric check happens here.
			setResult(21, data);
			finish();
		}
	}
}
