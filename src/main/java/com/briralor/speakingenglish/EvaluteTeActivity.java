/*
 * Shows a rating screen for the user whose id arrives in the intent's "transationid" extra. It
 * loads that user's profile and fills in the avatar, name, flag, language and grade icon, then
 * asks the server for a grade badge. Taps on the EvaluteButton light up the star row and set the
 * shared score field, which starts at 5. When the commit button is pressed, the score is sent with
 * the remark text, the transaction id and the stored uid and hash. All requests go through one
 * HttpUtils instance, and results are shown as toasts.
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
import com.briralor.configs.Configs;
import com.briralor.listener.PeopleDataListener;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.utils.CommonUtils;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.EvaluteButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluteTeActivity extends BaseActivity {
	private TextView tv_title,tv_back,tv_name,tv_zx,tv_score,tv_state;
	private PeopleBean mPeoBean;
	private HttpUtils http = new HttpUtils();
	private RelativeLayout back;
	private ImageView iv_head,iv_gq,iv_tgrade,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;
	private Context cxt;
	private EvaluteButton toggle;
	private EditText et_remark;
	private Button btn_commit,commit;
	/**
	 * score is the star count that gets posted, replaced by each onSwitch state; cid, lid and gra
	 * hold the country, language and grade ids parsed in fillData, set to 0 when the profile field
	 * is empty.
	 */
	private int score = 5,gra,cid,lid;
	private String hxname,date,grade,transactionid,myuid,myhash;
	/**
	 * Language names from the yuyan array resource, indexed by fillData with lid-1.
	 */
	private String[] yuyan;
	/**
	 * Preferences file CheTool_SP holding the signed-in uid and hash, opened lazily in init.
	 */
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_teacher);
		cxt = context;
		// Views are bound before init starts the profile request, because its callback writes into
		// them.
		initViews();
		init();
	}
	
	/**
	 * Posts the shown user's uid as teacherid, and on reply code "1000" sets one of four badges
	 * from data.grade; any other grade leaves iv_tgrade unchanged, and failures are ignored.
	 */
	private void requestTData(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("teacherid", mPeoBean.getUid());
		// Sets the cache size to 0 on the shared HttpUtils, so this and later requests through it
		// use that setting.
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KTeacherInfoUrl, params,new RequestCallBack<String>() {
			@Override
			public void onStart() {}
			@Override
			public void onLoading(long total, long current,boolean isUploading) {}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.optString("code");
					if("1000".equals(code)){
						// optString returns the data value as text, which is then parsed again; if
						// data is absent the empty text makes the constructor throw, and the catch
						// below handles it.
						String grade = new JSONObject(jsonObject.optString("data")).optString("grade");
						if("1".equals(grade)){
							iv_tgrade.setBackgroundResource(R.drawable.v1);
						}else if("2".equals(grade)){
							iv_tgrade.setBackgroundResource(R.drawable.v2);
						}else if("3".equals(grade)){
							iv_tgrade.setBackgroundResource(R.drawable.v3);
						}else if("4".equals(grade)){
							iv_tgrade.setBackgroundResource(R.drawable.v4);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {}
		});
	}
	
	/**
	 * Reads mPeoBean, so it must run only after the profile has loaded; an untouched star row
	 * submits 5, and uid and hash are re-read from preferences at send time.
	 */
	protected void evaluteTeacher() {
		String content = et_remark.getText().toString();
		String uid = sp.getString("uid", "");
		String hash = sp.getString("hash","");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("teacherid", mPeoBean.getUid());
		params.addQueryStringParameter("transactionid", transactionid);
		params.addQueryStringParameter("star", score+"");
		params.addQueryStringParameter("content", content);
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		http.send(HttpRequest.HttpMethod.POST, Configs.KAddCommentUrl, params,
				new RequestCallBack<String>() {
			@Override
			public void onStart() {}
			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast.Showtoasts(context, getString(R.string.network_anomalies));
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				KLogUtil.d(info.result);
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String code = jsonObject.optString("code");
					// Only code "1000" counts as success; a reply that is not JSON is logged and
					// shows no toast.
					if ("1000".equals(code)) {
						ShowToast.Showtoasts(context, context.getString(R.string.Successful));
					}else{
						ShowToast.Showtoasts(context, context.getString(R.string.Failed));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	private void init() {
		// tuid and transactionid read the same extra, so the profile fetched and the transactionid
		// posted are the same value.
		String tuid = getIntent().getStringExtra("transationid");
		transactionid = getIntent().getStringExtra("transationid");
		if(sp == null)sp = this.getSharedPreferences("CheTool_SP",Context.MODE_PRIVATE);
		yuyan = getResources().getStringArray(R.array.yuyan);
		myuid = sp.getString("uid", "");
		myhash = sp.getString("hash", "");
		List<String> uids = new ArrayList<String>();
		uids.add(tuid);
		// The profile request is asynchronous; on error nothing is filled in and no click listener
		// is attached to the commit button.
		CommonUtils.getUserData(context, uids,http, new PeopleDataListener() {
			@Override
			public void getDataOnSuccess(List<PeopleBean> peoples) {
				// 获取用户信息
				mPeoBean = peoples.get(0);
				fillData();
				requestTData();
				// Looks up the same R.id.btn_commit view that initViews stored in commit.
				btn_commit = (Button) findViewById(R.id.btn_commit);
				btn_commit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						evaluteTeacher();
					}
				});
			}
			@Override
			public void getDataOnError() {
			}
		});
		
	}

	private void fillData() {
		//头像
		String avatar = mPeoBean.getAvatar();
		// The avatar is requested at 240x240 by appending the _w240h240 suffix; an empty avatar
		// leaves iv_head as it is.
		if (!"".equals(avatar)) {
			BitmapUtilManage.getInstance(cxt).display(iv_head, avatar+"_w240h240");
		}

		// 昵称
		tv_name.setText(mPeoBean.getUsername());
		//从哪里
		String countryId = mPeoBean.getCountryid();
		if (!"".equals(countryId)) {
			cid = Integer.valueOf(countryId);
		} else {
			cid = 0;
		}
		// The flag appears only for a positive country id; INVISIBLE keeps its layout space.
		if (cid > 0) {
			iv_gq.setVisibility(View.VISIBLE);
			iv_gq.setImageBitmap(showPic(cid));
		} else {
			iv_gq.setVisibility(View.INVISIBLE);
		}
		//专业
		String learn = mPeoBean.getLearnid();
		if (!"".equals(learn)) {
			lid = Integer.valueOf(learn);
		} else {
			lid = 0;
		}
		if(lid != 0){
			// Learn ids start at 1 while the array starts at 0, so learnid "3" shows yuyan[2].
			tv_zx.setText(yuyan[lid-1]);
		}
		//等级
		grade = mPeoBean.getGrade();
		if (!"".equals(grade)) {
			gra = Integer.valueOf(grade);
		} else {
			gra = 0;
		}
		// Grades 1 to 5 put a matching icon on the right of tv_zx; any other nonzero grade keeps
		// padding 10 and whatever icon was there before.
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
			// Grade 0 clears both the padding and the icon.
			tv_zx.setCompoundDrawablePadding(0);
			tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Loads assets/pics/<id>.png, for example pics/44.png for id 44; if the file can't be opened
	 * the result is null, and setImageBitmap(null) clears the flag.
	 */
	public Bitmap showPic(int coutryid) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getAssets().open("pics/" + coutryid + ".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void commitScore() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("myuid", myuid);
		params.addQueryStringParameter("day", date);
		params.addQueryStringParameter("hash", myhash);
		params.addQueryStringParameter("point", score + "");
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KMarkUrl, params,new RequestCallBack<String>() {
			@Override
			public void onStart() {}
			@Override
			public void onLoading(long total, long current,boolean isUploading) {}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				tv_score.setText("0" + getString(R.string.Star));
				finish();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				tv_score.setText("0" + getString(R.string.Star));
				ShowToast.Showtoasts(cxt, getResources().getString(R.string.Request_failed));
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
		iv_head = (ImageView) findViewById(R.id.iv_head);// 头像
		tv_name = (TextView) findViewById(R.id.tv_name);// 昵称
		tv_zx = (TextView) findViewById(R.id.tv_zx);// 专业
		tv_score = (TextView) findViewById(R.id.tv_score);// 打分
		tv_state = (TextView) findViewById(R.id.tv_state);// 学员状态
		iv_gq = (ImageView) findViewById(R.id.iv_gq);// 来自哪里
		commit = (Button) findViewById(R.id.btn_commit);// 提交评分
		iv_tgrade = (ImageView) findViewById(R.id.iv_tgrade);// 教授级别
		et_remark = (EditText) findViewById(R.id.et_remark);// 评语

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
		// The array order matches the star positions from left to right, which onSwitch relies on
		// when indexing by state.
		final ImageView[] ivs = { iv_star1, iv_star2,
				iv_star3, iv_star4, iv_star5 };
		toggle.setOnSwitchStateListener(new EvaluteButton.OnSwitchStateListener() {
			@Override
			public void onSwitch(int state) {
				// For state 3, indices 0 to 2 become filled and the second loop empties indices 4
				// down to 3; a state outside 0 to 5 would index past the array.
				for (int i = 0; i < state; i++) {
					ivs[i].setImageResource(R.drawable.star_front);
				}
				for (int i = 4; i >= state; i--) {
					ivs[i].setImageResource(R.drawable.star_back);
				}
				score = state;
				// Uses the plural label for more than one star and the singular label for 0 or 1.
				if (state > 1) {
					tv_score.setText(state + " "+context.getString(R.string.score_stars));
				} else {
					tv_score.setText(state + " "+context.getString(R.string.score_star));
				}
			}
		});

	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initDatas() {
		
	}

}
