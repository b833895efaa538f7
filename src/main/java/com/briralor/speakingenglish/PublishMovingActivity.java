/*
 * Publishes a text moment with the stored uid and hash. On success it returns result code 2 and
 * closes; on failure it stays open with the text intact.
 */
package com.briralor.speakingenglish;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briralor.configs.Configs;
import com.briralor.utils.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 发布动态（文字）。发布成功后结果码为2，动态列表据此刷新。
 */
public class PublishMovingActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_content;

	/**
	 * The right-hand title button acts as the publish button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_moving);
		((TextView) findViewById(R.id.ivTitleName)).setText(R.string.moments);
		((TextView) findViewById(R.id.ivTitleBtnRigh)).setText(R.string.publish);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ivTitleBtnRigh).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only two views listen here, so any click that is not back is a publish.
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		String content = et_content.getText().toString().trim();
		// Trimmed text that is empty is rejected before any request is sent.
		if ("".equals(content)) {
			ShowToast.Showtoasts(context, getString(R.string.Content_cannot_be_empty));
			return;
		}
		// Credentials are read at send time rather than in onCreate.
		SharedPreferences sp = getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", sp.getString("uid", ""));
		params.addQueryStringParameter("hash", sp.getString("hash", ""));
		params.addQueryStringParameter("content", content);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Configs.KPublishUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if ("1000".equals(object.optString("code"))) {
						// Result code 2 tells the opener to refresh.
						setResult(2);
						finish();
					} else {
						ShowToast.Showtoasts(context, object.optString("info", getString(R.string.Failed)));
					}
				} catch (Exception e) {
					ShowToast.Showtoasts(context, getString(R.string.Request_failed));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast.Showtoasts(context, getString(R.string.network_anomalies));
			}
		});
	}
}
