/*
 * Shows the details of one event, fetched from the server by the id passed in the starting intent.
 * onCreate gets the shared BitmapUtils, binds the views, starts the GET request and sets the back
 * listener. When the response parses, the callback stores the report URL, and fillData writes the
 * cover image, title, time, place and HTML body into the views. The apply button is wired only
 * when the event state is 1, and it then opens the stored URL in an outside viewer.
 */
package com.briralor.speakingenglish;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.bean.HuodongDetailBean;
import com.briralor.network.Parse;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.view.CenterTextView;

/**
 * 活动详情
 * 
 */
public class HuodongActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout back;
	private TextView tv_back;
	private ImageView iv_head; // 活动显示的图片
	private TextView tv_huodong_title; // 活动标题
	private TextView tv_huodong_time;
	private TextView tv_city; // 活动地点
	private CenterTextView tv_apply; // 立即报名，此控件可点 与不可点
	private WebView wv_content; // 活动具体内容
	private BitmapUtils bm;

	private HttpUtils http = new HttpUtils();

	private String mId;

	/**
	 * Set only after a successful parse and null until then, which onClick checks before opening
	 * it.
	 */
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);
		// bm must be ready before initDatas, because fillData, reached from the request callback,
		// uses it to load the cover.
		bm = BitmapUtilManage.getInstance(context);
		mId = getIntent().getStringExtra("id"); // 获得活动的序列ID
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_back.setText(getResources().getString(R.string.act));
		tv_huodong_title = (TextView) findViewById(R.id.tv_huodong_title);
		tv_huodong_time = (TextView) findViewById(R.id.tv_huodong_time);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_apply = (CenterTextView) findViewById(R.id.tv_apply);
		wv_content = (WebView) findViewById(R.id.wv_content);
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// 得到活动信息
		http.send(HttpRequest.HttpMethod.GET, "http://api.example/activity/info?id=" + mId,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String json = info.result;
						HuodongDetailBean huodongDetailBean = Parse
								.getHuoDongDetail(json);
						// A null result from the parser, like a failed request, leaves the views
						// as laid out and the apply button unwired.
						if (huodongDetailBean != null) {
							webUrl = huodongDetailBean.getReporturl();
							fillData(huodongDetailBean);
						}
					}
				});
	}

	// 把获得的信息填入控件
	protected void fillData(HuodongDetailBean huodongDetailBean) {
		bm.display(iv_head, huodongDetailBean.getCover());
		tv_huodong_title.setText(huodongDetailBean.getTitle());
		tv_huodong_time
				.setText(huodongDetailBean.getDate() + " "
						+ huodongDetailBean.getStime() + "~"
						+ huodongDetailBean.getEtime());
		tv_city.setText(huodongDetailBean.getCity()
				+ huodongDetailBean.getLocation());
		String content = huodongDetailBean.getContent().trim();
		// Text containing & is treated as entity-escaped markup: Html.fromHtml decodes it, so
		// &lt;p&gt; becomes <p>, which the WebView then renders as HTML.
		if (content.contains("&")) {
			content = Html.fromHtml(content).toString();
		}

		wv_content.getSettings().setJavaScriptEnabled(false);
		wv_content.loadDataWithBaseURL(null, content, "text/html",
				"utf-8", null);
		wv_content.setVisibility(View.VISIBLE);
		// 判断活动是否可以报名
		if (!"1".equals(huodongDetailBean.getState())) { // 活动报名截止
			tv_apply.setBackgroundColor(Color.parseColor("#dfdfdf"));
			tv_apply.setClickable(false);
		} else {
			tv_apply.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.tv_apply) {
			if (webUrl != null) {
				Uri uri = Uri.parse(webUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}

}
