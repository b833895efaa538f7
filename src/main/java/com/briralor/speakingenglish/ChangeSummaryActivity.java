/*
 * Lets the user edit a short text passed in under the extra "string", with the screen title taken
 * from "title", and returns the trimmed text under "string" with result code 20. The edit box
 * allows 20 characters when the text holds any character that takes more than one byte, and 50
 * otherwise. That limit is set once before the starting text is inserted, and a watcher resets it
 * on every edit. If the text is empty after trimming, a toast is shown and the screen stays open.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.utils.ShowToast;
import com.umeng.analytics.MobclickAgent;

public class ChangeSummaryActivity extends Activity{

	private RelativeLayout back;
	private TextView tv_back,tv_title,tv_publish;
	
	private EditText et_brief;
	private String title;
	private String brief;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary);
		
		// init must run before findView, because findView writes the title read from the intent
		// into the header.
		init();
		findView();
		initView();
	}
	
	private void init(){
		title = getIntent().getStringExtra("title");
		brief = getIntent().getStringExtra("string");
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
	
	private void findView(){
		back = (RelativeLayout) findViewById(R.id.back);		
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText(title);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setText(getResources().getString(R.string.complete));
		tv_publish.setVisibility(View.VISIBLE);
		
		et_brief = (EditText) findViewById(R.id.et_brief);
		
		
	}

	private void initView(){
		// The filter goes on before setText because setText passes text through the view's
		// filters, so a starting text longer than the limit is cut to fit it.
		if(brief != null && !"".equals(brief)){
			if (hasFullSize(brief.toString())) {
				et_brief.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			} else {
				et_brief.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			}
			et_brief.setText(brief);
			et_brief.setSelection(et_brief.getText().length());
		}
		
		// The limit is recomputed both before and after each change. Typing one multi-byte
		// character drops it from 50 to 20, and deleting the last such character brings back 50.
		et_brief.addTextChangedListener(new TextWatcher() {
			
			private  boolean hasFull = false;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				hasFull = hasFullSize(s.toString());
				if(hasFull){
					et_brief.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				}else{
					et_brief.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				hasFull = hasFullSize(s.toString());
				if(hasFull){
					et_brief.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				}else{
					et_brief.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		tv_publish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//发表
				pulish();
			}
		});
	}
	
	private void pulish() {
		brief = et_brief.getText().toString().trim();
		if(brief != null && !"".equals(brief)){
			Intent data = new Intent();
			data.putExtra("string", brief);
			// The caller reads back result code 20 and the "string" extra. An empty text returns
			// nothing and leaves the screen open.
			setResult(20, data);
			finish();
		} else {			
			ShowToast.Showtoasts(ChangeSummaryActivity.this, getResources().getString(R.string.Content_cannot_be_empty));
		}
	}
	
	/**
	 * Compares the byte count under the default charset (UTF-8 on Android) with the char count.
	 * "abc" gives 3 and 3, so false. One Chinese character gives 3 bytes against 1 char, so true.
	 * A null argument throws.
	 */
	public static boolean hasFullSize(String inStr) {
		if (inStr.getBytes().length != inStr.length())
			return true;
		else
			return false;
	}
}
