/*
 * Shows the page behind a tapped banner in a WebView. The ImageBean passed under the "imagebean"
 * extra supplies both the URL to load and the screen title.
 */
package com.briralor.speakingenglish;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.bean.ImageBean;

/**
 * 点击轮播图
 */
public class BannerActivity extends BaseWebViewActivity {

	private RelativeLayout back;
	private TextView tv_back;
	private TextView ivTitleName;

	private WebView wv_banner;
	private ImageBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		// initDatas must run before initViews, because initViews reads mBean to load the link and
		// set the title.
		initDatas();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		wv_banner = (WebView) findViewById(R.id.wv_banner);
		wv_banner = setWebView(wv_banner);
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.Home));
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		// Without an "imagebean" extra, mBean is null, and the WebView stays blank and the title
		// stays unset.
		if (this.mBean != null) {
			wv_banner.loadUrl(mBean.getLink());
			ivTitleName.setText(mBean.getTitle());
		}
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		this.mBean = (ImageBean) getIntent().getSerializableExtra("imagebean");
	}
}
