/*
 * Edits the signed-in user's profile or shows teacher-certification status, chosen by the "from"
 * extra. Both modes load data with the uid and hash saved at login. Each text row opens an editor
 * for a result; a result with code 20 is posted to KhomeSetUrl, and Answer writes the accepted
 * value back into that row.
 */
package com.briralor.speakingenglish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briralor.bean.InfoBean;
import com.briralor.bean.MyBean;
import com.briralor.configs.Configs;
import com.briralor.network.Parse;
import com.briralor.utils.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 个人设置：extra "from"为0时是基本资料（昵称、一句话简介、详细介绍、相册、语音介绍，老师另有价格和排课），
 * 为1时是老师认证（显示是否已认证，可以提交认证申请）。
 */
public class BasicSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The request code tells onActivityResult which field came back; edit also uses it to choose
	 * the editor title.
	 */
	private static final int REQUEST_NICK = 1;
	private static final int REQUEST_SUMMARY = 2;
	private static final int REQUEST_DESCRIPTION = 3;
	private static final int REQUEST_SOUND = 4;

	private SharedPreferences sp;
	private String uid;
	private String hash;
	/**
	 * Null until the KhomeInfoUrl load succeeds; the photo row does nothing while it is null.
	 */
	private InfoBean info;
	private TextView tv_nick;
	private TextView tv_summary;
	private TextView tv_description;
	/**
	 * One client is shared by the initial load, profile updates and the certification request.
	 */
	private HttpUtils http = new HttpUtils();

	/**
	 * sp, uid and hash must be read before the init calls, because initViews reads "teacher" from
	 * sp and initDatas sends uid and hash.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_setting);
		sp = getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE);
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		initViews();
		initEvents();
		initDatas();
	}

	/**
	 * A missing extra counts as 0, so the screen opens as basic settings by default.
	 */
	private boolean isCertification() {
		return getIntent().getIntExtra("from", 0) == 1;
	}

	@Override
	protected void initViews() {
		TextView title = (TextView) findViewById(R.id.ivTitleName);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_summary = (TextView) findViewById(R.id.tv_summary);
		tv_description = (TextView) findViewById(R.id.tv_description);
		if (isCertification()) {
			title.setText(R.string.certification);
			findViewById(R.id.ll_setting).setVisibility(View.GONE);
			findViewById(R.id.ll_renzheng).setVisibility(View.VISIBLE);
		} else {
			title.setText(R.string.basic_setting);
			// Only the stored string "1" marks a teacher; any other value, including a missing
			// one, hides the price and schedule rows.
			boolean teacher = "1".equals(sp.getString("teacher", ""));
			findViewById(R.id.tv_price).setVisibility(teacher ? View.VISIBLE : View.GONE);
			findViewById(R.id.tv_time).setVisibility(teacher ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		int[] ids = { R.id.back, R.id.tv_nick, R.id.tv_summary, R.id.tv_description, R.id.tv_photo,
				R.id.tv_sound, R.id.tv_price, R.id.tv_time, R.id.btn_apply };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Certification mode loads from KhomeMyUrl, otherwise from KhomeInfoUrl. The mode is captured
	 * in a final local so the callback parses the same kind of reply that was requested. This is
	 * also called again after the sound editor returns.
	 */
	@Override
	protected void initDatas() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		final boolean certification = isCertification();
		http.send(HttpRequest.HttpMethod.POST, certification ? Configs.KhomeMyUrl : Configs.KhomeInfoUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (certification) {
							MyBean my = Parse.getMy(responseInfo.result);
							if (my != null) {
								((TextView) findViewById(R.id.tv_state)).setText(
										my.isAssign() ? R.string.certified : R.string.not_certified);
								// The apply button stays visible only while the user is not yet
								// certified.
								findViewById(R.id.btn_apply).setVisibility(my.isAssign() ? View.GONE : View.VISIBLE);
							}
							return;
						}
						InfoBean bean = Parse.getInfo(responseInfo.result);
						if (bean != null) {
							// Kept so the photo editor can be given the whole bean.
							info = bean;
							tv_nick.setText(bean.getUsername());
							tv_summary.setText(bean.getSummary());
							tv_description.setText(bean.getDescription());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(context, getString(R.string.network_anomalies));
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.tv_nick) {
			edit(ChangeNickActivity.class, tv_nick, REQUEST_NICK);
		} else if (id == R.id.tv_summary) {
			edit(ChangeSummaryActivity.class, tv_summary, REQUEST_SUMMARY);
		} else if (id == R.id.tv_description) {
			edit(ChangeBriefActivity.class, tv_description, REQUEST_DESCRIPTION);
		} else if (id == R.id.tv_photo) {
			if (info != null) {
				Intent intent = new Intent(context, ChangePhotoActivity.class);
				intent.putExtra("bean", info);
				startActivity(intent);
			}
		} else if (id == R.id.tv_sound) {
			startActivityForResult(new Intent(context, SoundActivity.class), REQUEST_SOUND);
		} else if (id == R.id.tv_price) {
			startActivity(new Intent(context, CourseActivity.class));
		} else if (id == R.id.tv_time) {
			startActivity(new Intent(context, PlanCourseActivity.class));
		} else if (id == R.id.btn_apply) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", uid);
			params.addQueryStringParameter("hash", hash);
			// Nothing on screen changes for a certification request, so Answer gets no row and no
			// value and only shows a toast.
			http.send(HttpRequest.HttpMethod.POST, Configs.KRenZhengUrl, params, new Answer(null, null));
		}
	}

	/** 打开单项编辑界面，标题为该行的说明，内容为当前值 */
	private void edit(Class<?> editor, TextView row, int requestCode) {
		// The title falls through to the description title for any request code other than nick or
		// summary. The row's current text is passed as "string" so the editor opens with the
		// existing value.
		Intent intent = new Intent(context, editor);
		intent.putExtra("title", getString(requestCode == REQUEST_NICK ? R.string.nick_title
				: requestCode == REQUEST_SUMMARY ? R.string.summary_title : R.string.description_title));
		intent.putExtra("string", row.getText().toString());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Only result code 20 counts as a saved edit; any other code, including a cancel, is ignored.
	 * The sound editor returns no text, so the profile is simply reloaded. For REQUEST_SUMMARY,
	 * for example, the returned "string" is sent as field "summary", and Answer later shows it in
	 * tv_summary.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 20) {
			return;
		}
		if (requestCode == REQUEST_SOUND) {
			initDatas();
			return;
		}
		String value = data.getStringExtra("string");
		String field = requestCode == REQUEST_NICK ? "username" : requestCode == REQUEST_SUMMARY ? "summary" : "description";
		TextView row = requestCode == REQUEST_NICK ? tv_nick : requestCode == REQUEST_SUMMARY ? tv_summary : tv_description;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("field", field);
		params.addQueryStringParameter("value", value);
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeSetUrl, params, new Answer(row, value));
	}

	/** 修改资料或申请认证的回答：成功时把新值显示在row上（昵称另存入SP），否则提示服务器的info */
	private class Answer extends RequestCallBack<String> {
		/**
		 * Null for a certification request, in which case success only shows a toast.
		 */
		private final TextView row;
		private final String value;

		Answer(TextView row, String value) {
			this.row = row;
			this.value = value;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject object = new JSONObject(responseInfo.result);
				// The server's "1000" code is the only success. On any other code the server's
				// info text is shown, or the generic failure text if info is missing.
				if (!"1000".equals(object.optString("code"))) {
					ShowToast.Showtoasts(context, object.optString("info", getString(R.string.Failed)));
					return;
				}
				ShowToast.Showtoasts(context, getString(R.string.Successful));
				if (row != null) {
					row.setText(value);
					// Compared by reference to tv_nick, so only a nickname change also updates the
					// "username" stored in preferences.
					if (row == tv_nick) {
						sp.edit().putString("username", value).commit();
					}
				}
			} catch (Exception e) {
				// Reached when the body is not valid JSON.
				ShowToast.Showtoasts(context, getString(R.string.Request_failed));
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			ShowToast.Showtoasts(context, getString(R.string.network_anomalies));
		}
	}
}
