/*
 * Shows the signed-in user's "Me" page and switches between a teacher layout and a student layout
 * based on a flag stored in shared preferences. On every resume it reads cached profile and
 * balance strings from preferences and displays them. It then refreshes them with xUtils POST
 * requests whose success callbacks update the views and write the new values back to preferences.
 * Once per calendar day it also fetches the latest app version into a second preferences file.
 * When the installed version code is lower, the version row opens a dialog that downloads an APK
 * on a worker thread, checks its package name and signatures against the installed app, and then
 * launches the installer.
 */
package com.briralor.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.bean.PointBean;
import com.briralor.chat.ChatActivity;
import com.briralor.configs.Configs;
import com.briralor.network.NetWorkState;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.BalanceIntentActivity;
import com.briralor.speakingenglish.BasicSettingActivity;
import com.briralor.speakingenglish.ContactActivity;
import com.briralor.speakingenglish.EaringActivity;
import com.briralor.speakingenglish.EvalutesActivity;
import com.briralor.speakingenglish.HelpActivity;
import com.briralor.speakingenglish.MainActivity;
import com.briralor.speakingenglish.OtherStateActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.ValueTListActivity;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.ShowToast;
import com.briralor.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Note 《我》页面
 */
public class MeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once and then reused by later onCreateView calls, so findView and the listeners it
	 * sets run only once per fragment instance.
	 */
	private View view;

	/**
	 * Client for the balance and teacher-info requests; postVer builds its own client instead.
	 */
	private HttpUtils http = new HttpUtils();
	private List<PointBean> list = new ArrayList<PointBean>();

	/**
	 * Filled from preferences by getSpData, which defaults every key to the empty string. An empty
	 * uid or hash means no user is signed in: both refresh requests are skipped and initView shows
	 * placeholders.
	 */
	private String uid, hash, username, avatar;
	private RelativeLayout back;
	private TextView tv_title, tv_name, tv_today, tv_total, tv_yue,
			tv_earning, tv_ver;
	private LinearLayout ll_stu_renzheng, ll_stu_remark, ll_user, ll_mywye,
			ll_evaluate, ll_score, ll_mywyq, ll_about, ll_renzheng,
			ll_version, ll_t_shouce,ll_stu_feedback;
	private ImageView iv_head;
	private BitmapUtils bitmapUtils;
	private SharedPreferences sp, ver;
	/**
	 * Display strings cached in preferences under the keys of the same names. toKlb is the teacher
	 * balance and stuPrice the student balance; tv_yue shows one or the other depending on
	 * identify.
	 */
	private String toHours, toComments, toEarnings, toKlb, stuPrice;
	private RelativeLayout ll_myklb;
	/**
	 * Starts as the student value and is overwritten by getSpData from the "teacher" preference.
	 */
	private int identify = 0;
	private final int TEACHER_IDENTITY = 1;
	private final int STUDENT_IDENTITY = 0;

	/**
	 * code is the installed version code, set in setVersion, and v_code is the server's latest.
	 * onClick compares them; both start at 0, so no update dialog is offered before a check has
	 * run.
	 */
	private int code;
	private int v_code;
	private String v_name;
	/**
	 * download is the APK URL given to getFileFromServer, date is shown in the update dialog, and
	 * time is the day string of the last successful version check.
	 */
	private String download;
	private String date;
	private String time;

	/**
	 * Withdrawal accounts from the teacher-info reply; updatePointSP saves only the first
	 * non-empty one.
	 */
	private String mTAliPay;
	private String mTWX;
	private String mTPaypal;

	/**
	 * builder is created once and reused, while dialog is replaced on every showDialog_ver call;
	 * onPause dismisses it.
	 */
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	/**
	 * Set only by the one-argument constructor, and used for preferences, intents, package lookups
	 * and dialogs throughout.
	 */
	private Context cxt;

	private int countryid, learnid, teachid;
	private FrameLayout fl_content;

	/**
	 * No-argument constructor, which the fragment framework uses when it re-creates fragments; it
	 * leaves cxt unset.
	 */
	public MeFragment() {

	}



	public MeFragment(Context cxt) {
		this.cxt = cxt;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View may have only one parent, so the cached view is detached from its old container
		// before it is returned again; adding it while still attached would throw
		// IllegalStateException.
		if (view != null) {

			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		} else {
			// Inflated with a null root, and findView binds every widget and listener once, right
			// after inflation.
			view = inflater.inflate(R.layout.me_teacher, null);
			findView();
		}

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();

		// Starts page analytics; onPause ends it with the same page name.
		MobclickAgent.onPageStart("MeScreen"); // 统计页面

		// Hides MainActivity's fl_d indicator whenever this page becomes visible.
		MainActivity.fl_d.setVisibility(View.GONE);

		// Must run before the branch below, because it reloads identify and the cached strings the
		// branch displays.
		initData();
		// Teacher layout: shows the score, coin and handbook rows, hides the certification, remark
		// and balance rows, shows the cached coin balance, then refreshes it from the server.
		if (identify == TEACHER_IDENTITY) {
			ll_score.setVisibility(View.VISIBLE);
			ll_myklb.setVisibility(View.VISIBLE);
			ll_renzheng.setVisibility(View.GONE);
			ll_stu_renzheng.setVisibility(View.GONE);
			ll_t_shouce.setVisibility(View.VISIBLE);
			ll_stu_remark.setVisibility(View.GONE);
			ll_mywye.setVisibility(View.GONE);

			tv_yue.setText(toKlb);
			getTeacherinfo();// 老师信息刷新

		} else if (identify == STUDENT_IDENTITY) {
			// Student layout, the mirror image: coin, score and handbook rows are hidden, and
			// certification, remark and balance rows are shown.
			ll_score.setVisibility(View.GONE);
			ll_myklb.setVisibility(View.GONE);
			ll_renzheng.setVisibility(View.VISIBLE);
			ll_stu_renzheng.setVisibility(View.VISIBLE);
			ll_t_shouce.setVisibility(View.GONE);
			ll_stu_remark.setVisibility(View.VISIBLE);
			ll_mywye.setVisibility(View.VISIBLE);

			// The cached student balance stays on screen until getmyklb's reply replaces it.
			tv_yue.setText(stuPrice);
			getmyklb();
		}

	}

	// 课币
	private void getmyklb() {
		// Sends nothing for a signed-out user. After getSpData both values are non-null,
		// defaulting to "".
		if (!"".equals(uid) && !"".equals(hash)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", uid);
			params.addQueryStringParameter("hash", hash);
			// A cache size of 0 makes every call go to the network instead of reusing an earlier
			// response.
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.POST, Configs.KMyklbinfoUrl,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							try {
								JSONObject jsonObject = new JSONObject(json);
								String code = jsonObject.optString("code");
								// Only code "1000" counts as success; any other code, or a body
								// that fails to parse, leaves the cached value shown.
								if ("1000".equals(code)) {
									stuPrice = jsonObject.optString("klb");	
									tv_yue.setText(stuPrice);								
									ll_evaluate.setOnClickListener(MeFragment.this);
									// Persisted so the next resume can display this balance before
									// the network replies.
									updateStuPointSP(stuPrice);
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		}
	}

	private void getTeacherinfo() {
		if (!"".equals(uid) && !"".equals(hash)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", uid);
			params.addQueryStringParameter("hash", hash);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.POST, Configs.KTeacherinfoUrl,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							KLogUtil.d("identify ==" + json);
							try {
								JSONObject jsonObject = new JSONObject(json);
								String code = jsonObject.optString("code");

								// "klb" sits at the top level, while the statistics sit in a
								// nested "data" object that is read as text and parsed again. If
								// "data" is absent, optString gives "" and new JSONObject("")
								// throws, so the balance is shown but the statistics and
								// preferences are left unchanged.
								if ("1000".equals(code)) {
									toKlb = jsonObject.optString("klb");
									tv_yue.setText(toKlb);
									JSONObject dataObject = new JSONObject(
											jsonObject.optString("data"));
									toEarnings = dataObject
											.optString("earnings");
									toHours = dataObject.optString("hours");
									toComments = dataObject.optString("comments");
									mTAliPay = dataObject.optString("alipay");
									mTWX = dataObject.optString("wx");
									mTPaypal = dataObject.optString("paypal");
									
									KLogUtil.d("mTAliPay:" + mTAliPay
											+ " mTWX:" + mTWX + " mTPaypal:"
											+ mTPaypal);


									tv_today.setText(toHours);					
									tv_total.setText(toComments);					
									tv_earning.setText(toEarnings);									
									ll_evaluate.setOnClickListener(MeFragment.this);									
									// Saves only after every field above was parsed, so the
									// preferences never receive a partial set.
									updatePointSP();

								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}

	/***
	 * 根据SharePreference的数据，进行初始化显示
	 */
	private void getSpData() {
		// Every key defaults to "", which later checks treat as "not set".
		sp = this.cxt.getSharedPreferences("CheTool_SP",
				Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		username = sp.getString("username", "");
		avatar = sp.getString("avatar", "");
		// identify 身份，1是老师，0是学生
		if (sp.getString("teacher", "").equals("1")) {
			identify = TEACHER_IDENTITY;
		} else {
			identify = STUDENT_IDENTITY;
		}

		toHours = sp.getString("toHours", "");
		toComments = sp.getString("toComments", "");
		toEarnings = sp.getString("toEarnings", "");
		toKlb = sp.getString("toKlb", "");
		stuPrice = sp.getString("stuPrice", "");

		// Content is hidden when no uid is stored; findView already starts it INVISIBLE.
		fl_content.setVisibility("".equals(uid) ? View.INVISIBLE
				: View.VISIBLE);

	}

	private void initData() {
		getSpData();

		initView(); // 初始化用户信息显示
		// The version check runs only when the network state is not NetNo; offline, the version
		// label keeps its previous text.
		if (NetWorkState.getState(getActivity()) != NetWorkState.NetNo) {
			checkVersion();
		}
	}

	private void findView() {

		back = (RelativeLayout) view.findViewById(R.id.back);
		back.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.ivTitleName);
		tv_title.setText(getResources().getString(R.string.Me));
		ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
		ll_score = (LinearLayout) view.findViewById(R.id.ll_score);
		ll_mywyq = (LinearLayout) view.findViewById(R.id.ll_mywyq);
		ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
		ll_version = (LinearLayout) view.findViewById(R.id.ll_version);
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_today = (TextView) view.findViewById(R.id.tv_today);
		tv_total = (TextView) view.findViewById(R.id.tv_total);
		tv_earning = (TextView) view.findViewById(R.id.tv_earning);
		tv_yue = (TextView) view.findViewById(R.id.tv_yue);
		tv_ver = (TextView) view.findViewById(R.id.tv_ver);
		ll_mywye = (LinearLayout) view.findViewById(R.id.ll_mywye);
		ll_myklb = (RelativeLayout) view.findViewById(R.id.ll_myklb);

		ll_renzheng = (LinearLayout) view.findViewById(R.id.ll_renzheng);
		ll_evaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
		ll_stu_remark = (LinearLayout) view.findViewById(R.id.ll_stu_remark);

		fl_content = (FrameLayout) view.findViewById(R.id.fl_content);

		ll_stu_renzheng = (LinearLayout) view
				.findViewById(R.id.ll_stu_renzheng);
		ll_t_shouce = (LinearLayout) view.findViewById(R.id.ll_t_shouce);
		ll_stu_feedback=(LinearLayout)view.findViewById(R.id.ll_stu_feedback);
		// The seven rows wired here keep their listeners. ll_user, ll_mywyq, ll_version and
		// ll_evaluate are attached or cleared by initView according to sign-in state.
		ll_stu_feedback.setOnClickListener(this);
		fl_content.setVisibility(View.INVISIBLE);

		ll_about.setOnClickListener(this);
		ll_mywye.setOnClickListener(this);
		ll_myklb.setOnClickListener(this);
		ll_renzheng.setOnClickListener(this);
		ll_t_shouce.setOnClickListener(this);
		ll_stu_remark.setOnClickListener(this);
	}

	private void initView() {

		// Signed out: shows the default avatar and "--" statistics, and removes listeners so those
		// rows ignore taps.
		if ("".equals(uid) || "".equals(hash)) {
			iv_head.setImageResource(R.drawable.head);
			tv_name.setText("");					
			tv_today.setText("--");
			tv_total.setText("--");
			ll_evaluate.setOnClickListener(null);
			ll_user.setOnClickListener(null);
			ll_mywyq.setOnClickListener(null);
			ll_version.setOnClickListener(null);
		} else {
			if (bitmapUtils == null) {
				// Fetched lazily from the singleton manager on the first signed-in display.
				bitmapUtils = BitmapUtilManage.getInstance(cxt);
			}
			if (!"".equals(avatar)) {
				// The stored avatar URL is requested with a fixed suffix appended.
				bitmapUtils.display(iv_head, avatar + "_w240h240");
			} else {
				iv_head.setImageResource(R.drawable.head);
			}
			
			tv_name.setText(username);					
			tv_today.setText(toHours);
			tv_total.setText(toComments);
			tv_earning.setText(toEarnings);		
			ll_evaluate.setOnClickListener(this);
			
			ll_user.setOnClickListener(this);
			ll_mywyq.setOnClickListener(this);
			ll_version.setOnClickListener(this);
		}

	}

	// 显示版本信息
	private void setVersion() {
		// getVerCode returns -1 when the lookup fails. For example, installed 12 and server 13
		// shows the white "New" badge, while 13 and 13 shows "v " plus the version name in grey
		// with no background.
		code = getVerCode(cxt);
		if (code < v_code) {
			tv_ver.setText(getResources().getString(R.string.New));
			tv_ver.setTextColor(Color.WHITE);
			tv_ver.setTextSize(14);
			tv_ver.setBackgroundResource(R.drawable.border2);

		} else {
			tv_ver.setText("v " + getVerName(cxt));
			tv_ver.setTextSize(15);
			tv_ver.setTextColor(0xff999999);
			tv_ver.setBackgroundResource(0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MeScreen"); // 统计页面

		// Hides the MainActivity indicator again when leaving the page.
		MainActivity.fl_d.setVisibility(View.GONE);

		// Keeps the update dialog from staying open after the page is no longer in front.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void showDot() {
		// Shows the indicator when any profile value is missing, with 0 counting as missing for
		// the three ids. For example, avatar and username set but teachid 0 makes it visible.
		if (avatar == null || avatar.isEmpty() || username == null
				|| username.isEmpty() || teachid == 0 || countryid == 0
				|| learnid == 0) {
			MainActivity.fl_d.setVisibility(View.VISIBLE);
		} else {
			MainActivity.fl_d.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查版本，不是同一天就重新获取数据
	 */
	private void checkVersion() {
		ver = cxt.getSharedPreferences(
				"CheTool_VER", Context.MODE_PRIVATE);
		// Holds the day string recorded by the last successful postVer; empty means no check has
		// succeeded yet.
		time = ver.getString("time", "");

		if (!"".equals(time)) {
			// The stored day and today's date string are parsed the same way, and any difference,
			// earlier or later, triggers a new request.
			Date date1 = StringUtil.getStr2Date(time);
			Date curdate = StringUtil.getStr2Date(StringUtil
					.getCurentDateAsString());
			if (!(curdate.equals(date1))) { // 重新获取数据
				postVer();
			} else {
				// Same day: the version fields come from the cache and no request is made.
				v_code = ver.getInt("v_code", 0);
				v_name = ver.getString("v_name", "");
				download = ver.getString("download", "");
				date = ver.getString("date", "");
				System.out.println("v_name==" + v_name);

				setVersion();
			}

		} else {
			postVer();
		}
	}

	/***
	 * 更新版本信息
	 */
	private void postVer() {
		HttpUtils http = new HttpUtils();
		http.configHttpCacheSize(0);
		// No parameters are sent; the reply carries versioncode, versionname, download and date.
		http.send(HttpRequest.HttpMethod.POST, Configs.AppUpdateUrl,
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
						try {
							JSONObject object = new JSONObject(json);
							String code = object.optString("code");
							if ("1000".equals(code)) {
								v_code = object.optInt("versioncode");
								v_name = object.optString("versionname");
								download = object.optString("download");
								date = object.optString("date");

								// Writes through ver, which checkVersion assigns before calling
								// postVer, so postVer depends on that order.
								SharedPreferences.Editor editor = ver.edit();

								editor.putInt("v_code", v_code);
								editor.putString("v_name", v_name);
								editor.putString("download", download);
								editor.putString("date", date);
								// The day is recorded only on success, so a failed or rejected
								// reply is retried on the next resume.
								editor.putString("time",
										StringUtil.getCurentDateAsString());
								editor.commit();

								// Message 2 makes the handler call setVersion on the thread that
								// created the fragment.
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * @Note 返回当前程序版本号
	 */
	public static int getVerCode(Context context) {
		// Stays -1 if the package lookup fails.
		int verCode = -1;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			verCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;

	}

	/**
	 * @Note 返回当前程序版本名
	 */
	public static String getVerName(Context context) {
		// Stays "" if the package lookup fails.
		String verName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			verName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verName;

	}

	@Override
	public void onClick(View v) {
		// One listener serves every row; rows are told apart by view id.
		switch (v.getId()) {
		case R.id.ll_user: // 基本设置
			Intent settingsIntent = new Intent(cxt, BasicSettingActivity.class);
			settingsIntent.putExtra("from", 0);
			startActivity(settingsIntent);
			break;
		case R.id.ll_mywyq: // 我的微圈 转到展示此人朋友圈
			Intent statesIntent = new Intent(cxt, OtherStateActivity.class);
			statesIntent.putExtra("w_uid", uid);
			startActivity(statesIntent);
			break;
		case R.id.ll_about: // 关于
			Intent contactIntent = new Intent();
			contactIntent.setClass(cxt, ContactActivity.class);
			startActivity(contactIntent);
			break;
		case R.id.ll_version:
			// If no version check has finished yet, both values are 0 and the toast branch runs
			// instead of the dialog.
			if (code < v_code) { // 弹窗提示，询问是否更新
				showDialog_ver();
			} else {
				// Offline, a "no network" toast is shown instead of the "latest version" one.
				if (!NetWorkState.isNetworkConnected(cxt)) {
					ShowToast.Showtoasts(cxt, getString(R.string.net_no));
				} else {
					ShowToast.Showtoasts(cxt, getResources()
							.getString(R.string.is_lastest_ver));
				}
			}
			break;

		case R.id.ll_mywye: // 我的余额
			Intent balanceIntent = new Intent();
			balanceIntent.setClass(cxt, BalanceIntentActivity.class);
			String money;
			// The balance is taken from the role's cached value, and the "yue" extra is added only
			// when StringUtil.isNotNull accepts it.
			if (identify == TEACHER_IDENTITY) {
				money = toKlb;
			} else {
				money = stuPrice;
			}
			if (StringUtil.isNotNull(money)) {
				balanceIntent.putExtra("yue", money);

			}
			startActivity(balanceIntent);
			break;
		case R.id.ll_evaluate: // 评分明细
			Intent evalutesIntent = new Intent();
			evalutesIntent.setClass(cxt, EvalutesActivity.class);
			// Reads uid from preferences again instead of using the uid field.
			evalutesIntent.putExtra("teacherid", sp.getString("uid", ""));
			startActivity(evalutesIntent);
			break;
		case R.id.ll_myklb: // 我的课币
			Intent earingIntent = new Intent();
			earingIntent.setClass(cxt, EaringActivity.class);
			earingIntent.putExtra("earning", toEarnings);
			startActivity(earingIntent);
			break;
		case R.id.ll_renzheng: // 认证
			Intent renzhengIntent = new Intent();
			// Extra "from" is 1 here and 0 for ll_user, so BasicSettingActivity can tell the two
			// entry points apart.
			renzhengIntent.putExtra("from", 1);
			renzhengIntent.setClass(cxt, BasicSettingActivity.class);
			startActivity(renzhengIntent);
			break;
		case R.id.ll_t_shouce:
			Intent helpIntent = new Intent(cxt, HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.ll_stu_remark:
			Intent valueIntent = new Intent(getActivity(),
					ValueTListActivity.class);
			startActivity(valueIntent);
			break;

		// 学生的反馈与建议，跳转到聊天
		case R.id.ll_stu_feedback:
			Intent intent = new Intent(cxt,ChatActivity.class);					
			// Opens a chat with fixed group and peer identifiers that do not depend on the
			// signed-in user.
			intent.putExtra("groupId", "easemob_meichexianxia_" + 3);
			intent.putExtra("otherId", "3");				
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/***
	 * 保存当前老师信息到sp
	 */
	private void updatePointSP() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("toHours", toHours);
		editor.putString("toComments", toComments);
		editor.putString("toEarnings", toEarnings);
		editor.putString("toKlb", toKlb);
	
		// Only the first non-empty account is saved, in the order AliPay (style 2), WeChat (1),
		// PayPal (3). For example, an empty AliPay and WeChat "abc" give style 1 with count "abc".
		// If all three are empty, any previously saved withdraw keys stay unchanged.
		if (StringUtil.isNotNull(mTAliPay)) {
			editor.putInt("withdraw_style", 2);
			editor.putString("withdraw_count", mTAliPay);
		} else if (StringUtil.isNotNull(mTWX)) {
			editor.putInt("withdraw_style", 1);
			editor.putString("withdraw_count", mTWX);

		} else if (StringUtil.isNotNull(mTPaypal)) {
			KLogUtil.d(mTPaypal + " " + 3);
			editor.putInt("withdraw_style", 3);
			editor.putString("withdraw_count", mTPaypal);
		}

		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/***
	 * 保存当前学生自己的信息
	 * 
	 * @param price
	 */
	private void updateStuPointSP(String price) {

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("stuPrice", price);

		editor.commit();

	}

	/**
	 * Created when the fragment is constructed. What 1 comes from a failed download and what 2
	 * from a successful version fetch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ShowToast.Showtoasts(cxt,
						getResources().getString(R.string.update_fail));
				break;
			case 2: // 绑定版本
				setVersion();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 下载apk文件
	 * 
	 * @param path
	 * @return 返回Apk文件
	 * @throws Exception
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Returns null when external storage is not mounted; the caller's signature check then
			// rejects the null file.
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Five-second connect timeout; the progress maximum comes from the reported content
			// length.
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			// Always writes to "update.apk" in the storage root, replacing any earlier download.
			File file = new File(Environment.getExternalStorageDirectory(),
					"update.apk");
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			// Copies the body in 1 KB chunks and updates progress after each one. For example,
			// 3,500 bytes arrive as 1024, 1024, 1024 and 428, ending with progress at 3500.
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * 下载放在子线程中执行
	 */
	private void downLoadApk() {
		final ProgressDialog pd; // 进度条对话框
		// Built and shown on the calling thread before the worker starts; the worker then updates
		// it.
		pd = new ProgressDialog(cxt);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(getResources().getString(R.string.updating));
		pd.show();

		// Network and file I/O run off the UI thread.
		new Thread() {
			public void run() {
				try {
					File file = getFileFromServer(download, pd);
					// The file is verified before anything is installed. A mismatch deletes it and
					// throws, and the catch below turns that into the update_fail toast.
					if (!hasAppSignature(file)) {
						if (file != null) {
							file.delete();
						}
						throw new SecurityException(
								"Downloaded package does not match the installed application");
					}
					// Waits three seconds between verification and installation.
					sleep(3000);
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					// Every failure, whether a null file, an I/O error or a signature mismatch, is
					// reported as message 1.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 校验下载的apk与当前应用包名及签名一致
	private boolean hasAppSignature(File file) {
		// A null or missing file is rejected before the package manager is asked.
		if (file == null || !file.exists()) {
			return false;
		}
		PackageManager pm = cxt.getPackageManager();
		// Reads the archive's package name and signatures without installing it.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
				PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, carries no signatures, or declares a different
		// package name.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !cxt.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(cxt.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures element by element and in order, so both the
			// count and the order must match the installed app.
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 安装apk
	private void installApk(File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The new-task flag lets the installer start from this non-activity thread.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
			// Ends the app's own process right after launching the installer, so nothing after
			// installApk in the download thread runs.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private void showDialog_ver() {
		// The builder is created once; each call still creates and shows a new dialog.
		if (builder == null)
			builder = new AlertDialog.Builder(cxt);

		// These locals shadow the fields view and tv_ver; they refer only to widgets inside the
		// dialog.
		View view = LayoutInflater.from(cxt)
				.inflate(R.layout.dialog_ver, null);
		// 各种控件声明
		ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_ver = (TextView) view.findViewById(R.id.tv_ver);
		Button update = (Button) view.findViewById(R.id.update);
		// 控件初始化
		tv_time.setText(date);
		tv_ver.setText(v_name);
		// 事件监听
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts the download, whose own progress dialog takes over, and then closes this
				// one.
				downLoadApk();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		dialog = builder.create();
		dialog.show();
		// The custom layout is set on the window after show(), so it replaces the standard alert
		// content.
		dialog.getWindow().setContentView(view);
	}


}
