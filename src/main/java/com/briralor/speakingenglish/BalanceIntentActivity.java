/*
 * Recharge screen. It fetches three groups of coin packages from the server, shows each package as
 * a clickable item and, after the user picks a channel, asks the server for a charge. That charge
 * goes to a payment activity, and when the payment returns, a confirmation request is posted back
 * to the server. The pay step fills pingxxid and mToken, and payCallBack later reads both, so
 * confirmation only works after a pay request has succeeded in this same activity instance. On a
 * confirmed payment, the balance stored in the "CheTool_SP" preferences is increased and shown
 * again.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.bean.KlbBean;
import com.briralor.configs.Configs;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.Md5;
import com.briralor.utils.ShowToast;
import com.briralor.utils.StringUtil;
import com.briralor.view.KlbPayItemView;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值页面
 */
public class BalanceIntentActivity extends BaseActivity {

	private HttpUtils http = new HttpUtils();// 请求数据工具
	private RelativeLayout back;// 返回
	private TextView tv_back;// 返回管理
	private TextView tv_title;// 标题

	// 充值的内容

	private LinearLayout ll_klb_nomal;
	/**
	 * With ll_klb_nomal above and ll_klb_sale below, these containers receive the package views
	 * for the server keys item1, item2 and item3, in that order.
	 */
	private LinearLayout ll_klb_hot;
	private LinearLayout ll_klb_sale;

	private TextView tv_pay_yue;// 余额的textview
	/**
	 * Can be null when the caller passed no "yue" extra; initViews then shows "0".
	 */
	private String mYue;// 从前一界面传过来的钱

	private String mHash;// 用户的自己的自己生成的通用验证
	private String mUid;// 用户的id

	private SharedPreferences sp;
	private TextView iv_hot;// 热
	private TextView iv_sale;// 特
	/**
	 * The same value is checked in onActivityResult, so only results from the payment activity
	 * started in pay are handled.
	 */
	private final int REQUEST_CODE_PAYMENT = 1;// ping++标记支付的返回值
	private final String WECHAT_PAY = "wx";// 微信支付
	private final String ALI_PAY = "alipay"; // 支付宝支付
	/**
	 * Built in pay from pingxxid, uid and hash, and sent with the confirmation in payCallBack.
	 */
	private String mToken;// 给服务器返回值的验证
	/**
	 * Starts as an empty string, so payCallBack sends nothing unless a pay response has set an id.
	 */
	private String pingxxid = "";// ping++返回的json数据中的id为后面的验证做准备

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		sp = context.getSharedPreferences("CheTool_SP", 0);
		// uid and hash are read once here and reused for the info and pay requests; payCallBack
		// reads them again from sp.
		mUid = sp.getString("uid", "");// 用户的id
		mHash = sp.getString("hash", "");// 用户的自己的自己生成的通用验证
		// Read before initViews because initViews writes it into tv_pay_yue.
		mYue = getIntent().getStringExtra("yue");// 从前一界面传过来的钱
		initViews();
		// initViews must run before initDatas, because the request callback adds views into the
		// containers that initViews looks up.
		initDatas();
		initEvents();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the preferences on return, for example from the payment screen, before
		// payCallBack uses sp.
		sp = context.getSharedPreferences("CheTool_SP", 0);
	}

	@Override
	protected void initViews() {

		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.back));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_pay_yue = (TextView) findViewById(R.id.tv_pay_yue);
		tv_title.setText(context.getString(R.string.balance));
		// When StringUtil.isNotNull rejects mYue, for example when it is null, the balance shows
		// "0".
		if (StringUtil.isNotNull(mYue)) {
			tv_pay_yue.setText(mYue);
		} else {
			tv_pay_yue.setText("0");
		}
		ll_klb_nomal = (LinearLayout) findViewById(R.id.ll_klb_nomal);
		ll_klb_hot = (LinearLayout) findViewById(R.id.ll_klb_hot);
		ll_klb_sale = (LinearLayout) findViewById(R.id.ll_klb_sale);
		iv_hot = (TextView) findViewById(R.id.iv_hot);
		iv_sale = (TextView) findViewById(R.id.iv_sale);
		// The hot and sale badges are kept only when the device language is exactly "zh"; every
		// other language hides both.
		if (!Locale.getDefault().getLanguage().equals("zh")) {
			iv_hot.setVisibility(View.GONE);
			iv_sale.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回事件
				finish();
			}
		});

	}

	/**
	 * Loads the package lists once per onCreate. A network failure only shows a toast, and nothing
	 * retries.
	 */
	@Override
	protected void initDatas() {
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", mUid);
		params.addQueryStringParameter("hash", mHash);
		http.send(HttpRequest.HttpMethod.GET, Configs.KZhifuInfoUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowToast.Showtoasts(
								context,
								BalanceIntentActivity.this
										.getString(R.string.network_anomalies));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						KLogUtil.d(arg0.result);
						try {
							JSONObject response = new JSONObject(arg0.result);
							String code = response.optString("code");
							// Only the code "1000" builds views. Any other code, or a reply that
							// is not valid JSON, leaves all three containers empty without telling
							// the user.
							if ("1000".equals(code)) {
								JSONObject JsonData = new JSONObject(response
										.optString("data"));
								String item1data = JsonData.optString("item1");
								String item2data = JsonData.optString("item2");
								String item3data = JsonData.optString("item3");
								// Each group's JSON array text becomes a KlbBean list and is
								// passed along with its key, so createKLBView knows which
								// container to fill.
								List<KlbBean> klbBeans = JSONArray.parseArray(
										item1data, KlbBean.class);
								createKLBView(klbBeans, "item1");
								List<KlbBean> hotklbBeans = JSONArray
										.parseArray(item2data, KlbBean.class);
								createKLBView(hotklbBeans, "item2");
								List<KlbBean> saleklbBeans = JSONArray
										.parseArray(item3data, KlbBean.class);
								createKLBView(saleklbBeans, "item3");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 充值课拉币的布局
	 * 
	 * @param klbBeans
	 */
	protected void createKLBView(List<KlbBean> klbBeans, String klbIndex) {
		// A missing or empty group adds nothing, so its container stays empty.
		if (klbBeans == null || klbBeans.size() == 0) {
			return;
		}
		for (KlbBean klbBean : klbBeans) {
			KlbPayItemView klbPayItemView = new KlbPayItemView(context);
			// An exception from any setter is only logged. The view still gets its click listener
			// and is still added, possibly only partly filled.
			try {
				klbPayItemView.setKlbNum(klbBean.getKlb());
				klbPayItemView.setMoneyNum(klbBean.getRmb());
				String disCountstr = getString(R.string.Discount_ten);
				// For "zh" the discount text reads as the Discount_ten string, a space, the
				// discount, then " RMB". Elsewhere the order is reversed, so a discount of 5 gives
				// "5 RMB " followed by the Discount_ten string.
				if (Locale.getDefault().getLanguage().equals("zh")) {
					disCountstr = disCountstr + " " + klbBean.getDiscount()
							+ " RMB";
				} else {
					disCountstr = klbBean.getDiscount() + " RMB " + disCountstr;
				}
				klbPayItemView.setDiscount(klbBean.getDiscount(),
						disCountstr, klbBean.getCtip(), klbBean.getEtip());
			} catch (Exception e) {
				KLogUtil.d(e.getMessage());
			}

			// The listener keeps this package's rmb and klb values, so the dialog and the payment
			// use the item that was tapped.
			klbPayItemView
					.setOnClickListener(new payClickListener(klbBean.getRmb(),
							klbBean.getKlb()));
			// The key decides the container. A key other than the three listed leaves the view
			// built but never added.
			if (klbIndex.equals("item1")) {
				ll_klb_nomal.addView(klbPayItemView);
			} else if (klbIndex.equals("item2")) {
				ll_klb_hot.addView(klbPayItemView);
			} else if (klbIndex.equals("item3")) {
				ll_klb_sale.addView(klbPayItemView);
			}
		}
	}

	/**
	 * 开始支付
	 * 
	 * @param money
	 *            金额
	 */
	protected void pay(String money, String pay_path) {
		// pay_path is the channel string sent to the server, either WECHAT_PAY or ALI_PAY from the
		// dialog. money is the package's rmb value as text.
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("money", money);
		params.addQueryStringParameter("channel", pay_path);
		params.addQueryStringParameter("uid", mUid);
		params.addQueryStringParameter("hash", mHash);
		http.send(HttpRequest.HttpMethod.GET, Configs.KPayUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowToast.Showtoasts(context,
								getResources().getString(
										R.string.Request_failed));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String infoMsg = arg0.result;
						KLogUtil.d("pay_data---" + infoMsg);
						try {
							JSONObject jsonObject = new JSONObject(infoMsg);
							String charge = jsonObject.optString("pingxx");
							// Stored in the field rather than a local, because payCallBack sends
							// it later to confirm this charge.
							pingxxid = jsonObject.optString("pingxxid");
							KLogUtil.d("pingxx----" + charge);

							// The token is a chain of four MD5 steps: hash pingxxid, append the
							// stored uid and hash that, append the stored hash and hash again,
							// then append the literal "kyxpay" and hash once more. It is built
							// from whatever sp holds at this moment.
							mToken = Md5.getMD5(pingxxid.getBytes());
							mToken = Md5.getMD5((mToken + sp.getString("uid",
									"")).getBytes());
							mToken = Md5.getMD5((mToken + sp.getString("hash",
									"")).getBytes());
							mToken = Md5.getMD5((mToken + "kyxpay").getBytes());

							Intent intent = new Intent();

							String packageName = getPackageName();

							// The intent names a component inside this app's own package, at the
							// ".wxapi.WXPayEntryActivity" suffix, and carries the server's charge
							// JSON under the extra key written below.
							ComponentName componentName = new ComponentName(
									packageName, packageName
											+ ".wxapi.WXPayEntryActivity");

							intent.setComponent(componentName);
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
							// If anything above throws, for example on a reply that is not JSON,
							// the exception is only logged and no payment screen opens.
							startActivityForResult(intent, REQUEST_CODE_PAYMENT);
						} catch (Exception e) {
							KLogUtil.d(e.getMessage());
						}
					}
				});
	}

	/**
	 * onActivityResult 获得支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK is looked at. A cancelled or other result code falls through with no
			// message and no confirmation.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				KLogUtil.d("error_msg__" + resultCode + "----" + errorMsg + "----"
						+ extraMsg);

				// "success" triggers the server confirmation. Otherwise the library's error_msg is
				// shown when present, and the generic failed_to_pay text when it is not.
				if ("success".equals(result)) {

					payCallBack();
				} else if (StringUtil.isNotNull(errorMsg)) {
					ShowToast.Showtoasts(context, errorMsg);
				} else {
					ShowToast.Showtoasts(context,
							context.getString(R.string.failed_to_pay));
				}
			}
		}
	}

	private void payCallBack() {
		// Skips the whole confirmation while pingxxid is empty, which is the case when no pay
		// response has arrived.
		if (StringUtil.isNotNull(pingxxid)) {

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("pingxxid", pingxxid);
			params.addQueryStringParameter("token", mToken);
			// uid and hash are read from sp again here, matching the values that went into mToken
			// during pay.
			params.addQueryStringParameter("uid", sp.getString("uid", ""));
			params.addQueryStringParameter("hash", sp.getString("hash", ""));
			KLogUtil.d("pingxxid---" + pingxxid
					+ "--uid--" + sp.getString("uid", ""));
			http.send(HttpRequest.HttpMethod.POST, Configs.KPayCallBackUrl, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String infoMsg = arg0.result;
							try {
								JSONObject jsonObject = new JSONObject(infoMsg);
								// Only a "1000" reply changes the stored balance. A network
								// failure or any other code is ignored without a message.
								if ("1000".equals(jsonObject.optString("code"))) {
									ShowToast.Showtoasts(
											context,
											context.getString(R.string.success_to_pay));
									String dataklb = jsonObject
											.optString("klb");
									// A stored "teacher" value of "1" adds the coins to "toKlb";
									// every other value, including a missing one, adds them to
									// "stuPrice".
									if ("1".equals(sp.getString("teacher", ""))) {
										String tklb = sp.getString("toKlb", "");
										if (StringUtil.isNotNull(tklb)) {
											SharedPreferences.Editor ed = sp.edit();
											// For example, a stored "50" plus a returned klb of
											// "20" saves and shows "70". Text that is not a number
											// makes Integer.valueOf throw, and the outer catch
											// only logs it, so nothing is saved.
											int nowKlb = Integer.valueOf(tklb)
													+ Integer.valueOf(dataklb);
											ed.putString("toKlb",
													String.valueOf(nowKlb));
											ed.commit();
											tv_pay_yue.setText(String
													.valueOf(nowKlb));
										} else {
											SharedPreferences.Editor ed = sp.edit();
											ed.putString("toKlb", dataklb);
											ed.commit();
											tv_pay_yue.setText(dataklb);
										}
									} else {
										String sklb = sp.getString("stuPrice",
												"");
										if (StringUtil.isNotNull(sklb)) {
											int nowKlb = Integer.valueOf(sklb)
													+ Integer.valueOf(dataklb);
											SharedPreferences.Editor ed = sp.edit();
											ed.putString("stuPrice",
													String.valueOf(nowKlb));
											ed.commit();
											tv_pay_yue.setText(String
													.valueOf(nowKlb));
										} else {
											SharedPreferences.Editor ed = sp.edit();
											ed.putString("stuPrice", dataklb);
											ed.commit();
											tv_pay_yue.setText(dataklb);
										}
									}
									// Written only after a confirmed top-up, and always set to 1
									// instead of being counted up.
									sp.edit().putInt("pay_times", 1).commit();
								}
							} catch (Exception e) {
								KLogUtil.d(e.getMessage());
							}
						}
					});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 点击事件
	 *
	 */
	class payClickListener implements View.OnClickListener {
		/**
		 * Captured per package item when its view is created in createKLBView.
		 */
		private String moneyNum;
		private String klbyNum;

		public payClickListener(String moneyNum, String klbyNum) {
			this.moneyNum = moneyNum;
			this.klbyNum = klbyNum;
		}

		@Override
		public void onClick(View v) {

			// The dialog is full width, sized to its content and pinned to the bottom edge. The
			// zero decor padding lets it reach both screen sides.
			final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow
					.getAttributes();
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setAttributes(lp);
			View view = View.inflate(context, R.layout.dialog_klbrecharge, null);
			dialogWindow.setContentView(view);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_money_content = (TextView) view
					.findViewById(R.id.tv_money_content);
			tv_money.setText(moneyNum);
			String buy_start = getString(R.string.u_will_purchase);
			String buy_end = getString(R.string.cost_klb_end);
			// The klb count is padded with spaces and coloured between the two localized phrases,
			// then rendered through Html.fromHtml.
			tv_money_content.setText(Html.fromHtml(String.format(
					"<Html>%s<font color='#80b6dd'>%s</font>%s</Html>",
					buy_start, " " + klbyNum + " ", buy_end)));
			// 微信支付
			LinearLayout ll_wechat = (LinearLayout) view
					.findViewById(R.id.ll_wechat_pay);
			LinearLayout ll_ali = (LinearLayout) view
					.findViewById(R.id.ll_ali_pay);
			ll_wechat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pay only starts an asynchronous request, so the dialog closes right away,
					// before the server answers.
					pay(moneyNum, WECHAT_PAY);
					dialog.dismiss();
				}
			});
			ll_ali.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pay(moneyNum, ALI_PAY);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.ib_cancle).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
			dialog.show();
		}
	}
}
