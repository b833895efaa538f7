/*
 * Loads the signed-in user's comments with one GET request to Configs.KCommentListUrl and shows
 * them in a list. onCreate sets the layout, the title and the back button, then calls initDatas.
 * The request carries the uid and hash read from the Configs.SP_NAME preference file. Its callback
 * either gives lv_comments a CommentItemAdpater or shows tv_hint when no comments came back.
 */
package com.briralor.speakingenglish;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.adapter.CommentItemAdpater;
import com.briralor.bean.CommentBean;
import com.briralor.configs.Configs;
import com.briralor.network.Parse;
import com.briralor.utils.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 未读消息：别人对我的动态的新评论（评论列表不带动态id时即为我的未读评论）。
 */
public class UnreadFeedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unread_feed);
		((TextView) findViewById(R.id.ivTitleName)).setText(R.string.unreads);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initDatas();
	}

	@Override
	protected void initDatas() {
		// uid and hash are read from the same preference file that other classes open with
		// Configs.SP_NAME; they travel as query parameters because the request is a GET.
		SharedPreferences sp = getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", sp.getString("uid", ""));
		params.addQueryStringParameter("hash", sp.getString("hash", ""));
		new HttpUtils().send(HttpRequest.HttpMethod.GET, Configs.KCommentListUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<CommentBean> list = Parse.getCommentList(responseInfo.result);
				// A null from Parse.getCommentList is handled the same as an empty list: the list
				// gets no adapter and only the hint is made visible.
				if (list == null || list.isEmpty()) {
					findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
				} else {
					((ListView) findViewById(R.id.lv_comments)).setAdapter(new CommentItemAdpater(context, list));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request only shows a toast; neither the list nor the hint is changed.
				ShowToast.Showtoasts(context, getString(R.string.network_anomalies));
			}
		});
	}
}
