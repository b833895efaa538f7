/*
 * Shows another user's profile, loaded from KhomeUserInfo with the signed-in user's uid and hash.
 * Friend, block and moments actions are also offered. fillData sets the two action buttons from
 * the isfriend and inblacklist flags. After an apply, block or unblock succeeds, post calls
 * initDatas again, so the buttons always show the server's latest state.
 */
package com.briralor.speakingenglish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.bean.UserBean;
import com.briralor.chat.ChatActivity;
import com.briralor.configs.Configs;
import com.briralor.network.Parse;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.utils.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 用户资料：extra "uid"为要看的用户。显示头像、国旗、教的和学的语言、简介；
 * 好友可以聊天，不是好友可以申请加好友；可以拉黑或移出黑名单；可以看他的动态。
 */
public class StudentDetail_1Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * userid is the profile being viewed; uid and hash are the signed-in user's.
	 */
	private String userid;
	private String uid;
	private String hash;
	/**
	 * Null until the first load succeeds; button clicks read its flags.
	 */
	private UserBean user;
	private Button btn_friend;
	private Button btn_black;
	private HttpUtils http = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_detail);
		SharedPreferences sp = getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE);
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		userid = getIntent().getStringExtra("uid");
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		btn_friend = (Button) findViewById(R.id.btn_friend);
		btn_black = (Button) findViewById(R.id.btn_black);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_moments).setOnClickListener(this);
		btn_friend.setOnClickListener(this);
		btn_black.setOnClickListener(this);
	}

	/**
	 * Also rerun after every successful post. A reply that does not parse to a bean leaves the
	 * previous data showing.
	 */
	@Override
	protected void initDatas() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("userid", userid);
		http.send(HttpRequest.HttpMethod.GET, Configs.KhomeUserInfo, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UserBean bean = Parse.getUser(responseInfo.result);
				if (bean != null) {
					user = bean;
					fillData();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast.Showtoasts(context, getString(R.string.network_anomalies));
			}
		});
	}

	private void fillData() {
		((TextView) findViewById(R.id.ivTitleName)).setText(user.getUsername());
		((TextView) findViewById(R.id.tv_name)).setText(user.getUsername());
		String[] yuyan = getResources().getStringArray(R.array.yuyan);
		// teachid and learnid are 1-based indexes into yuyan; 0 means not set
		if (user.getTeachid() > 0 && user.getTeachid() <= yuyan.length) {
			((TextView) findViewById(R.id.tv_teach)).setText(getString(R.string.teaches) + " " + yuyan[user.getTeachid() - 1]);
		}
		// For example, learnid 3 with a five-entry array shows yuyan[2]; learnid 6 leaves the text
		// unchanged.
		if (user.getLearnid() > 0 && user.getLearnid() <= yuyan.length) {
			((TextView) findViewById(R.id.tv_learn)).setText(getString(R.string.learns) + " " + yuyan[user.getLearnid() - 1]);
		}
		((TextView) findViewById(R.id.tv_summary)).setText(user.getSummary());
		((TextView) findViewById(R.id.tv_description)).setText(user.getDescription());
		if (user.getAvatar() != null && !"".equals(user.getAvatar())) {
			BitmapUtilManage.getInstance(context).display(findViewById(R.id.iv_head), user.getAvatar() + "_w240h240");
		}
		// The flag is read from the asset pics/<countryid>.png; a missing file is only logged, and
		// the flag view is left as it was.
		if (user.getCountryid() > 0) {
			try {
				((ImageView) findViewById(R.id.iv_gq)).setImageBitmap(android.graphics.BitmapFactory
						.decodeStream(getAssets().open("pics/" + user.getCountryid() + ".png")));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 自己的资料不显示加好友和拉黑
		if (!uid.equals(user.getUid())) {
			// Button text follows the state loaded from the server, so it updates after each
			// reload.
			btn_friend.setText(user.isIsfriend() ? R.string.chat : R.string.add_friend);
			btn_friend.setVisibility(View.VISIBLE);
			btn_black.setText(user.isInblacklist() ? R.string.unblock : R.string.block);
			btn_black.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.btn_moments) {
			Intent intent = new Intent(context, OtherStateActivity.class);
			// The other screen reads the user id from the "w_uid" extra.
			intent.putExtra("w_uid", userid);
			startActivity(intent);
		} else if (id == R.id.btn_friend) {
			if (user.isIsfriend()) {
				Intent intent = new Intent(context, ChatActivity.class);
				// The chat screen receives the user's chat account as groupId and the app uid as
				// otherId.
				intent.putExtra("groupId", user.getHxusername());
				intent.putExtra("otherId", user.getUid());
				startActivity(intent);
			} else {
				post(Configs.KApplyUrl);
			}
		} else if (id == R.id.btn_black) {
			// A blocked user is sent to KPopUrl to unblock; anyone else is sent to KPushUrl to
			// block.
			post(user.isInblacklist() ? Configs.KPopUrl : Configs.KPushUrl);
		}
	}

	/** 申请加好友、拉黑或移出黑名单，成功后重新读取资料 */
	private void post(String url) {
		// The same parameters are sent for all three actions; only the URL differs.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("userid", userid);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if ("1000".equals(object.optString("code"))) {
						ShowToast.Showtoasts(context, getString(R.string.Successful));
						// Reloading refreshes the user and so the button texts.
						initDatas();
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
