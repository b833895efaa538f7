/*
 * Shows a teacher's profile and lets the user give a star rating and a written remark, then POSTs
 * both to the comment endpoint. The teacher comes either as a serialized bean in the launching
 * intent or, when that is absent, as a "tUid" that is looked up asynchronously through CommonUtils
 * before the profile views are filled. A separate request loads the teacher's grade badge. The
 * score field is the shared state: the star toggle's listener writes it and evaluteTeacher reads
 * it when the commit button is pressed.
 */
package com.briralor.speakingenglish;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.bean.PeopleBean;
import com.briralor.bean.TeacherItemBean;
import com.briralor.configs.Configs;
import com.briralor.listener.PeopleDataListener;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.utils.CommonUtils;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.EvaluteButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluteTeacherActivity extends BaseActivity{

	private RelativeLayout back;
	private TextView tv_title, tv_back, tv_name, tv_zx, tv_score, tv_state;
	private Button commit;
	private Context cxt;
	private ImageView iv_head, iv_gq, iv_star1, iv_star2, iv_star3, iv_star4,
			iv_star5,iv_tgrade;
	private EvaluteButton toggle;
	/**
	 * Before the toggle reports any state, score keeps 5, so a user who submits without touching
	 * the stars sends star=5.
	 */
	private int cid, lid, gra, score = 5; // 国旗 语言 等级 评分
	private String uid, username, avatar, countryid, learn, grade, date, hxname,
			tgrade;
	private SharedPreferences sp;
	private String[] yuyan;
	private HttpUtils http = new HttpUtils();
	private String myuid, myhash;
	private EditText et_remark;
	private TeacherItemBean bean;
	private Button btn_commit;
	
	/**
	 * Set only on the tUid path; when a bean is supplied the transaction id is taken from
	 * bean.getId() instead.
	 */
	private String mTransationId;
	
	private PeopleBean mPeopleBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_teacher);
		cxt = context;
		// initDatas must run first because it sets bean, uid, yuyan and sp; initViews must run
		// before fillData because fillData writes into the views it binds.
		initDatas();
		initViews();
		if (bean != null) {
			fillData(bean.getAvatar(), bean.getUsername(), bean.getCountryid(),
					bean.getLearnid(), bean.getGrade());
		}else{
			List<String> uids = new ArrayList<String>();
			uids.add(uid);
			// The lookup is asynchronous, so the profile views stay empty until the callback
			// fires; on error nothing is filled at all.
			CommonUtils.getUserData(cxt, uids, http, new PeopleDataListener() {
				@Override
				public void getDataOnSuccess(List<PeopleBean> peoples) {
					// Only the first returned person is used, since exactly one uid was requested.
					if (null != peoples && peoples.size() > 0) {
						PeopleBean peoBean = peoples.get(0);
						mPeopleBean = peoBean;
						fillData(peoBean.getAvatar(), peoBean.getUsername(),
								peoBean.getCountryid(), peoBean.getLearnid(),
								peoBean.getGrade());
					}
				}

				@Override
				public void getDataOnError() {

				}
			});
		}
		// Runs on both paths, independently of the profile lookup, so the grade badge can appear
		// before or after the name and avatar.
		requestTData();

		// Normally skipped, because initDatas has already opened the same preferences file.
		if (sp == null) {
			sp = getSharedPreferences("CheTool_SP", MODE_PRIVATE);
		}
		// Uses the same view id as the commit field bound in initViews, so both fields refer to
		// one button.
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				evaluteTeacher();
			}
		});
	}

	@Override
	protected void initDatas() {
		// A non-null bean decides every later branch here: teacher id, transaction id and profile
		// data all come from it instead of the separate intent extras.
		bean = (TeacherItemBean) getIntent().getSerializableExtra("bean");
		if (bean == null) {
			uid = getIntent().getStringExtra("tUid");
			mTransationId = getIntent().getStringExtra("transationid");
		}else{
			uid = bean.getUid();
		}
		// fillData indexes this array with the language id minus one, so id 1 maps to element 0.
		yuyan = getResources().getStringArray(R.array.yuyan);
		if (sp == null) {
			sp = getSharedPreferences("CheTool_SP", MODE_PRIVATE);
		}
		// Empty strings are the fallback when the user's id or hash was never stored; they are
		// still sent as-is.
		myuid = sp.getString("uid", "");
		myhash = sp.getString("hash", "");
	}

	private void requestTData() {
		RequestParams params = new RequestParams();
		if (bean != null) {
			params.addQueryStringParameter("teacherid", bean.getUid());
		}else{
			params.addQueryStringParameter("teacherid", uid);
		}
		// Sets the response cache size to 0 before sending, on the shared HttpUtils instance that
		// the later comment request also uses.
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KTeacherInfoUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							// Only a reply whose code is "1000" is read further; the data member
							// is itself a JSON string and is parsed a second time.
							if ("1000".equals(code)) {
								JSONObject data = new JSONObject(jsonObject
										.optString("data"));
								String grade = data.optString("grade");
								// Grades "1" to "4" pick a badge; any other value, or a missing
								// one, leaves the badge view unchanged.
								if ("1".equals(grade)) {
									iv_tgrade.setBackgroundResource(R.drawable.v1);
								} else if ("2".equals(grade)) {
									iv_tgrade.setBackgroundResource(R.drawable.v2);
								} else if ("3".equals(grade)) {
									iv_tgrade.setBackgroundResource(R.drawable.v3);
								} else if ("4".equals(grade)) {
									iv_tgrade.setBackgroundResource(R.drawable.v4);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	protected void evaluteTeacher() {
		String content = et_remark.getText().toString();
		// Re-reads id and hash from preferences into locals that shadow the fields loaded in
		// initDatas.
		String myuid = sp.getString("uid", "");
		String myhash = sp.getString("hash", "");
		RequestParams params = new RequestParams();
		String tran = "";
		// The teacher id and transaction id always come from the same source; tran mirrors the
		// transaction id that is actually sent.
		if (bean != null) {
			params.addQueryStringParameter("teacherid", bean.getUid());
			tran = bean.getId();
			params.addQueryStringParameter("transactionid", bean.getId());
		}else{
			params.addQueryStringParameter("teacherid", uid);
			tran = mTransationId;
			params.addQueryStringParameter("transactionid", mTransationId);
		}
		// score is 0 to 5 as last reported by the toggle, converted to a decimal string.
		params.addQueryStringParameter("star", score+"");
		params.addQueryStringParameter("content", content);
		params.addQueryStringParameter("uid", myuid);
		params.addQueryStringParameter("hash", myhash);
		KLogUtil.d("参数是:teacherid:"+uid+" transactionid:"+mTransationId+" star:"+score+" content:"+content+" uid:"+myuid);
		// Logs the transaction id that was actually added to the request, whichever path supplied
		// it.
		KLogUtil.d("transactionid"+tran);
		http.send(HttpRequest.HttpMethod.POST, Configs.KAddCommentUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(context,
								getString(R.string.network_anomalies));
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						KLogUtil.d(info.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(info.result);
							String code = jsonObject.optString("code");
							// On success the screen closes; on any other code it stays open with
							// the remark intact so the user can submit again.
							if ("1000".equals(code)) {
								ShowToast.Showtoasts(context,
										context.getString(R.string.Successful));
								finish();
							} else {
								ShowToast.Showtoasts(context,
										context.getString(R.string.Failed_remark));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * An empty string means a field is absent and maps to 0 or is skipped; for example countryid
	 * "12" gives cid 12 and loads pics/12.png, while "" hides the flag.
	 */
	private void fillData(String avatar, String username, String countryid,
			String learn, String grade) {
		if (!"".equals(avatar)) {
			// The suffix is appended to the avatar URL, so the request goes to the same path with
			// "_w240h240" added.
			BitmapUtilManage.getInstance(cxt).display(
					iv_head, avatar + "_w240h240");
		}
		tv_name.setText(username);
		if (!"".equals(countryid)) {
			cid = Integer.valueOf(countryid);
		} else {
			cid = 0;
		}

		if (cid > 0) {
			iv_gq.setVisibility(View.VISIBLE);
			iv_gq.setImageBitmap(showPic(cid));
		} else {
			iv_gq.setVisibility(View.INVISIBLE);
		}
		if (!"".equals(learn)) {
			lid = Integer.valueOf(learn);
		} else {
			lid = 0;
		}
		if (lid != 0) {
			// A language id of 3 shows yuyan[2]; 0 leaves the text untouched.
			tv_zx.setText(yuyan[lid - 1]);
		}
		if (!"".equals(grade)) {
			gra = Integer.valueOf(grade);
		} else {
			gra = 0;
		}
		// Grades 1 to 5 draw the matching grade icon to the right of tv_zx with 10 px padding; any
		// other non-zero grade keeps the padding but leaves the drawables as they were, and 0
		// clears both.
		if (gra != 0) {
			tv_zx.setCompoundDrawablePadding(10);
			if (gra == 1) {
				tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.grade_1, 0);
			} else if (gra == 2) {
				tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.grade_2, 0);
			} else if (gra == 3) {
				tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.grade_3, 0);
			} else if (gra == 4) {
				tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.grade_4, 0);
			} else if (gra == 5) {
				tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.grade_5, 0);
			}
		} else {
			tv_zx.setCompoundDrawablePadding(0);
			tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Loads the flag image for a country id from the assets folder; if the file can't be opened it
	 * prints the trace and returns null, which the caller passes straight to the ImageView.
	 */
	public Bitmap showPic(int coutryid) {// 导入国旗
		Bitmap bitmap = null;
		try {
			InputStream is = getAssets().open("pics/" + coutryid + ".png");// asset文件夹下的图片位置路径
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void commitScore() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("myuid", myuid);
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("day", date);
		params.addQueryStringParameter("hash", myhash);
		params.addQueryStringParameter("point", score + "");
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KMarkUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						tv_score.setText("0" + getString(R.string.Star));

						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						tv_score.setText("0" + getString(R.string.Star));

						ShowToast.Showtoasts(cxt,
								getResources().getString(R.string.Request_failed));
					}
				});

	}

	@Override
	protected void initViews() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText(getString(R.string.Rate_Partner));
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_zx = (TextView) findViewById(R.id.tv_zx);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_state = (TextView) findViewById(R.id.tv_state);
		iv_gq = (ImageView) findViewById(R.id.iv_gq);
		commit = (Button) findViewById(R.id.btn_commit);
		iv_tgrade = (ImageView) findViewById(R.id.iv_tgrade);
		et_remark = (EditText) findViewById(R.id.et_remark);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		toggle = (EvaluteButton) findViewById(R.id.toggle);

		final ImageView[] ivs = { iv_star1, iv_star2, iv_star3, iv_star4,
				iv_star5 };
		// For state 3 the first loop fills ivs[0] to ivs[2] and the second empties ivs[4] and
		// ivs[3]; state 0 empties all five, and the loops assume state stays within 0 to 5.
		toggle.setOnSwitchStateListener(new EvaluteButton.OnSwitchStateListener() {

			@Override
			public void onSwitch(int state) {
				for (int i = 0; i < state; i++) {
					ivs[i].setImageResource(R.drawable.star_front);
				}
				for (int i = 4; i >= state; i--) {
					ivs[i].setImageResource(R.drawable.star_back);
				}
				// This is the only place the rating changes, so evaluteTeacher always sends the
				// last state reported here.
				score = state;
				// Only states above 1 use the plural label, so both 1 and 0 get the singular one.
				if (state > 1) {

					tv_score.setText(state + " "
							+ context.getString(R.string.score_stars));
				} else {
					tv_score.setText(state + " "
							+ context.getString(R.string.score_star));
				}
			}
		});

	}

	@Override
	protected void initEvents() {
	}
}
