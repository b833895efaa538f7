/*
 * Lets the user edit a nickname and hand it back to the caller. The title and the current value
 * come from the starting intent's "title" and "string" extras, and init reads them before findView
 * puts them into the views. The Complete label returns the trimmed text under the same "string"
 * key with result code 20, while Back just closes the screen.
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

public class ChangeNickActivity extends Activity {

	private TextView tv_title,tv_publish;
	private TextView tv_back;
	private RelativeLayout back;
	private EditText et_nick;
	private String title;
	private String nick;
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nick);
		init();
		findView();
		initView();
	}
	/**
	 * Must run before findView, which copies title and nick into the header and the edit box.
	 */
	private void init() {
		title = getIntent().getStringExtra("title");
		nick = getIntent().getStringExtra("string");
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void findView() {	
		back = (RelativeLayout)findViewById(R.id.back);
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		tv_title = (TextView)findViewById(R.id.ivTitleName);
		tv_title.setText(title);
		tv_publish = (TextView)findViewById(R.id.tv_publish);
		tv_publish.setText(getResources().getString(R.string.complete));
		tv_publish.setVisibility(View.VISIBLE);
		et_nick = (EditText)findViewById(R.id.et_nick);
		et_nick.setText(nick);
		// Puts the cursor after the last character, so a nick of "Tom" leaves it at index 3.
		et_nick.setSelection(et_nick.getText().length());
	}
	private void initView() {	
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
				finish();
			}
		});
		tv_publish.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				pulish();
			}
		});
	}
	private void pulish(){
		nick = et_nick.getText().toString().trim();
		
		// Whitespace-only input trims to "" and is rejected here with a toast, which keeps the
		// screen open.
		if(nick == null || "".equals(nick)){
			ShowToast.Showtoasts(this, getResources().getString(R.string.Content_cannot_be_empty));
		}
		else{
			Intent data = new Intent();
			data.putExtra("string", nick);
			setResult(20, data);
			finish();
		}
	}
}
