/*
 * Shows one moment and its comments in a ListView. The moment itself is a header view, filled in
 * when the KFeedUrl reply arrives. Commenting and reporting share post. A successful comment
 * clears the input, sets result 2 and reloads the whole feed, so the header and the comment list
 * are rebuilt together.
 */
package com.briralor.speakingenglish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.adapter.CommentItemAdpater;
import com.briralor.adapter.ImageAdapter;
import com.briralor.bean.FeedBean;
import com.briralor.configs.Configs;
import com.briralor.network.Parse;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.utils.DateUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 动态详情：extra "id"为动态，"uid"为作者。显示动态和评论，可以评论和举报；评论成功后结果码为2，列表界面据此刷新。
 */
public class Quan_DetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * id is the moment, authorUid its author, and uid and hash belong to the signed-in user.
	 */
	private String id;
	private String authorUid;
	private String uid;
	private String hash;
	private ListView lv_comments;
	private View head;
	private EditText et_content;
	private HttpUtils http = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quan_detail);
		SharedPreferences sp = getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE);
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		id = getIntent().getStringExtra("id");
		authorUid = getIntent().getStringExtra("uid");
		initViews();
		initEvents();
		initDatas();
	}

	/**
	 * The header is added before the first adapter is set; older ListView versions reject
	 * addHeaderView after setAdapter. The empty adapter lets the header show before data arrives.
	 */
	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.ivTitleName)).setText(R.string.moments);
		((TextView) findViewById(R.id.ivTitleBtnRigh)).setText(R.string.report);
		lv_comments = (ListView) findViewById(R.id.lv_comments);
		head = View.inflate(context, R.layout.quan_detail_head, null);
		lv_comments.addHeaderView(head);
		lv_comments.setAdapter(new CommentItemAdpater(context, new ArrayList<com.briralor.bean.CommentBean>()));
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ivTitleBtnRigh).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// The avatar lives inside the header, so it is found through head rather than the
		// activity.
		head.findViewById(R.id.iv_head).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// Parameters are concatenated into the URL here instead of using RequestParams. A reply
		// that Parse cannot turn into a bean leaves the screen unchanged with no message.
		http.send(HttpRequest.HttpMethod.GET, Configs.KFeedUrl + "?id=" + id + "&uid=" + uid + "&hash=" + hash,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						FeedBean bean = Parse.getFeed(responseInfo.result);
						if (bean != null) {
							fillData(bean);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(context, getString(R.string.network_anomalies));
					}
				});
	}

	private void fillData(FeedBean bean) {
		((TextView) head.findViewById(R.id.tv_name)).setText(bean.getUsername());
		((TextView) head.findViewById(R.id.tv_time)).setText(DateUtil.getTime(context, bean.getCtime(), DateUtil.TIME_FORMAT));
		((TextView) head.findViewById(R.id.tv_content)).setText(Html.fromHtml(String.valueOf(bean.getContent())));
		ImageView iv_head = (ImageView) head.findViewById(R.id.iv_head);
		if (bean.getAvatar() != null && !"".equals(bean.getAvatar())) {
			// The size suffix is appended to the stored avatar address.
			BitmapUtilManage.getInstance(context).display(iv_head, bean.getAvatar() + "_w240h240");
		}
		final ArrayList<String> imgs = new ArrayList<String>();
		if (bean.getImages() != null) {
			// Empty pieces are dropped, so "a,,b," yields [a, b]. Grid positions therefore match
			// indexes into imgs.
			for (String img : Arrays.asList(bean.getImages().split(","))) {
				if (!"".equals(img)) {
					imgs.add(img);
				}
			}
		}
		MyGridView gv_img = (MyGridView) head.findViewById(R.id.gv_img);
		gv_img.setAdapter(new ImageAdapter(context, imgs, BitmapUtilManage.getInstance(context)));
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				Intent intent = new Intent(context, ShowFeedImgActivity.class);
				intent.putStringArrayListExtra("imgs", imgs);
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});
		// With no comment list in the reply, the previous adapter stays in place.
		if (bean.getList() != null) {
			lv_comments.setAdapter(new CommentItemAdpater(context, bean.getList()));
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.back) {
			finish();
		} else if (vid == R.id.iv_head) {
			Intent intent = new Intent(context, StudentDetail_1Activity.class);
			intent.putExtra("uid", authorUid);
			startActivity(intent);
		} else if (vid == R.id.ivTitleBtnRigh) {
			// A report sends no content.
			post(Configs.KReportUrl, null);
		} else if (vid == R.id.btn_send) {
			String content = et_content.getText().toString().trim();
			if ("".equals(content)) {
				ShowToast.Showtoasts(context, getString(R.string.Content_cannot_be_empty));
				return;
			}
			post(Configs.KCommentUrl, content);
		}
	}

	/** 举报（content为null）或评论这条动态 */
	private void post(final String url, String content) {
		// The content parameter is added only for a comment, so a report carries just id, uid and
		// hash.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		if (content != null) {
			params.addQueryStringParameter("content", content);
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (!"1000".equals(object.optString("code"))) {
						ShowToast.Showtoasts(context, object.optString("info", getString(R.string.Failed)));
					} else if (url.equals(Configs.KCommentUrl)) {
						et_content.setText("");
						setResult(2);
						initDatas();
					} else {
						ShowToast.Showtoasts(context, getString(R.string.Successful));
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
