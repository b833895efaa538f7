/*
 * Screen for editing a text passage. It takes the title and starting text from the launching
 * intent, lets the user edit it in an EditText capped at 1000 characters, and on "complete"
 * returns the trimmed text to the caller under result code 20. Blank input is refused with a toast
 * and the screen stays open. The calls in onCreate run in a fixed order: init reads the extras,
 * findView needs the title, and initView needs both the views and the starting text.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.utils.ShowToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改简介
 */
public class ChangeBriefActivity extends Activity {
	private RelativeLayout back;
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_publish;

	private EditText et_brief;
	private String title;
	private String string;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brief);
		init();
		// findView sets the title from the value init has just read, so init has to come first.
		findView();
		initView();

	}

	private void init() {
		title = getIntent().getStringExtra("title");
		string = getIntent().getStringExtra("string");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(ChangeBriefActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(ChangeBriefActivity.this);
	}

	private void findView() {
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

	private void initView() {
		// The prefill only happens for a non-empty starting string. Both branches install the same
		// 1000-character LengthFilter, so the result of hasFullSize doesn't change the cap.
		if ((string != null && !"".equals(string))) {
			boolean is = hasFullSize(string.toString());
			if (is)
				et_brief.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						1000 ) });
			else
				et_brief.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						1000) });
			et_brief.setText(string);
			et_brief.setSelection(et_brief.getText().length());
		}

		// 监听EditText键盘内容改变事件
		et_brief.addTextChangedListener(new TextWatcher() {
			/*
			 * 参数s:改变前的字符串 参数start:开始的位置，从0开始 参数count:被改变的旧字符串长度,如果是增加则为0
			 * 参数after:改变后新字符串的长度，如果是减少则为0
			 */
			private boolean is;

			// The filter is replaced on every keystroke and before every change. With the
			// identical 1000-character limit each time, the effective cap stays at 1000.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				is = hasFullSize(s.toString());
				if (is)
					et_brief.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							1000 ) });
				else
					et_brief.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							1000) });
			}

			/**
			 * 这个方面监听是中文还是字数
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				is = hasFullSize(s.toString());
				if (is)
					et_brief.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							1000 ) });
				else
					et_brief.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							1000) });
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pulish();
			}
		});
	}

	/**
	 * 发布
	 */
	private void pulish() {
		// Trimming happens before the check, so input made only of spaces counts as empty and is
		// rejected.
		string = et_brief.getText().toString().trim();
		if (string != null && !"".equals(string)) {
			Intent data = new Intent();
			data.putExtra("string", string);
			// The caller must look for result code 20 and the "string" extra to pick up the edited
			// text.
			setResult(20, data);
			finish();
		} else {
			ShowToast.Showtoasts(this,  getResources().getString(R.string.Content_cannot_be_empty));
		}
	}

	/**
	 * 加载出来的是中文字符还是数字
	 * 
	 * @param inStr
	 * @return
	 */
	public static boolean hasFullSize(String inStr) {
		// Compares the number of bytes in the platform default charset with the number of chars.
		// With UTF-8, "ab" gives 2 and 2, so false, while "中a" gives 4 bytes against 2 chars, so
		// true. An empty string gives false.
		return inStr.getBytes().length != inStr.length();
	}
}
