/*
 * Lets a user bind one withdrawal account and then request a cash withdrawal against their stored
 * earnings. onCreate reads uid, hash and toEarnings from the "CheTool_SP" preferences. It then
 * calls initViews, initDatas and initEvents in that order; initDatas must follow initViews because
 * it writes into the views found there. mWithDrawStyle is shared state: the dialog rows and
 * choicePayStyle set it, and bindCount and withDrawMoney both send it as "type". A successful bind
 * stores "withdraw_style" and "withdraw_count", which later allow withdrawals and lock the account
 * field on the next launch.
 */
package com.briralor.speakingenglish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.configs.Configs;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.ShowToast;
import com.briralor.utils.StringUtil;

import java.math.BigDecimal;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 提现
 *
 */
public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	private TextView tv_title, tv_back, tv_withdraw, tv_withdraw_money,
			tv_click_bind;
	private TextView tv_paystyle;
	private ImageView iv_paystyle;
	private EditText et_enter_count, et_enter_num;
	/**
	 * toEarnings stays the raw preference string and is parsed in both initDatas and
	 * withDrawMoney; the requests read uid and hash from sp again instead of using these fields.
	 */
	private String mUid, mHash, toEarnings;
	private SharedPreferences sp;
	/**
	 * A non-empty value means an account is already bound; initDatas and withDrawMoney both branch
	 * on it.
	 */
	private String mDefaultAccount;// 预支付账号
	private double earingNum;
	/**
	 * Holds 1, 2 or 3 once an account is bound; the default 0 matches no branch in choicePayStyle,
	 * so the layout's own icon and text stay and mWithDrawStyle keeps PP_PAY.
	 */
	private int draw_style; // 提现方式
	private LinearLayout ll_withdraw_account;//选择提现账号
	private HttpUtils http = new HttpUtils();

	private final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * These three codes are the only values mWithDrawStyle takes; bindCount maps them back to
	 * stored styles 1 and 2, and any other code to 3.
	 */
	private final String WX_PAY = "ex";
	private final String ALI_PAY = "alipay";
	private final String PP_PAY = "paypal";
	
	private String mWithDrawStyle = PP_PAY;//默认使用paypal提现

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		// Missing keys read as empty strings, so later parsing or server checks see "" rather than
		// null.
		sp = context.getSharedPreferences("CheTool_SP",
				Context.MODE_PRIVATE);
		mUid = sp.getString("uid", "");
		mHash = sp.getString("hash", "");
		toEarnings = sp.getString("toEarnings", "");
		KLogUtil.d(sp.getInt("withdraw_style", 0) + " "
				+ sp.getString("withdraw_count", ""));
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.back));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_click_bind = (TextView) findViewById(R.id.tv_click_bind);
		et_enter_count = (EditText) findViewById(R.id.et_enter_count);
		et_enter_num = (EditText) findViewById(R.id.et_enter_num);
		tv_paystyle = (TextView) findViewById(R.id.tv_paystyle);
		tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
		tv_withdraw_money = (TextView) findViewById(R.id.tv_withdraw_money);
		tv_title.setText(context.getString(R.string.withdraw_tixian));
		ll_withdraw_account = (LinearLayout) findViewById(R.id.ll_withdraw_account);
		iv_paystyle = (ImageView) findViewById(R.id.iv_paystyle);
		
	}

	@Override
	protected void initEvents() {
		tv_withdraw.setOnClickListener(this);
		// Finishing here sets no result, so the caller never gets result code 2 by this path.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * 弹出选择绑定账号页面
	 */
	private void showAccountDialog(){
		// Builds a bottom sheet: the decor padding is removed and the width set to MATCH_PARENT so
		// it spans edge to edge, and the attributes are applied before show.
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setGravity(Gravity.BOTTOM); // 底部
		dialogWindow.setAttributes(lp);
		
		View v = View.inflate(context, R.layout.dialog_choiceaccount, null);
		dialogWindow.setContentView(v);
		//选择支付宝账号  微信账号  paypal账号 
		LinearLayout ll_wechat = (LinearLayout)v.findViewById(R.id.ll_wechat_pay);
		LinearLayout ll_ali = (LinearLayout)v.findViewById(R.id.ll_ali_pay);
		LinearLayout ll_paypal = (LinearLayout)v.findViewById(R.id.ll_paypal);
		// Each row sets the type code and calls choicePayStyle with the matching number, which
		// sets the same code again and updates the icon and label; nothing is stored until
		// bindCount succeeds.
		ll_wechat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mWithDrawStyle = "ex";
				choicePayStyle(1);
				dialog.dismiss();
			}
		});
		ll_ali.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mWithDrawStyle = "alipay";
				choicePayStyle(2);
				dialog.dismiss();
			}
		});
		ll_paypal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mWithDrawStyle = "paypal";
				choicePayStyle(3);
				dialog.dismiss();
			}
		});
		v.findViewById(R.id.ib_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void initDatas() {
		// The stored style restores the icon, label and type code for an account bound in an
		// earlier session.
		draw_style = sp.getInt("withdraw_style", 0);
		choicePayStyle(draw_style);
		mDefaultAccount = sp.getString("withdraw_count", "");
		// When an account is bound, the field is locked and the bind and account-chooser listeners
		// are never attached, so those views stay inert for the whole session.
		if (StringUtil.isNotNull(mDefaultAccount)) {
			et_enter_count.setText(mDefaultAccount);
			et_enter_count.setEnabled(false);

			tv_click_bind
					.setBackgroundColor(getResources().getColor(R.color.kyx_light_gray));
			tv_click_bind.setText(getString(R.string.Bound));
		} else {
			tv_click_bind.setOnClickListener(this);
			ll_withdraw_account.setOnClickListener(this);
		}
		//处理提现金额
		try {
			// Available amount is earnings × 0.8 × 0.1 rounded half-up to 2 places, e.g. "250"
			// gives 20.00 and "20.00RMB" plus the label. Rounding the double product hides its
			// binary error. Empty or non-numeric text throws NumberFormatException, which is
			// caught silently, so the label keeps its layout text.
			earingNum = Double.valueOf(toEarnings);
			double b = Double.valueOf(earingNum);
			BigDecimal bd = new BigDecimal(b*0.8*0.1).setScale(2, BigDecimal.ROUND_HALF_UP);
			// Only the space between "RMB" and the label differs between the Chinese and other
			// locales.
			if(Locale.getDefault().getLanguage().equals("zh")){//中文版
				tv_withdraw_money.setText(bd+ "RMB"
						+getString(R.string.Available_for_Withdraw));
			}else{
				tv_withdraw_money.setText(bd+ "RMB"+" "
						+getString(R.string.Available_for_Withdraw));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 选择提现方式：1:微信   2：支付宝  3：paypal
	 * @param style
	 */
	private void choicePayStyle(int style) {
		// Maps 1, 2 and 3 to icon, label and type code; any other number changes nothing.
		if (style == 1) { // 微信
			iv_paystyle.setBackgroundResource(R.drawable.weixin_small);
			tv_paystyle.setText(getString(R.string.We_chat_account));
			mWithDrawStyle = "ex";
		} else if (style == 2) { // 支付宝
			iv_paystyle.setBackgroundResource(R.drawable.zhifubao_small);
			tv_paystyle.setText(getString(R.string.ali_account));
			mWithDrawStyle = ALI_PAY;
		}else if(style == 3){
			iv_paystyle.setBackgroundResource(R.drawable.paypal_small);
			tv_paystyle.setText(getString(R.string.Paypal_Account));
			mWithDrawStyle = PP_PAY;
		}
	}

	@Override
	public void onClick(View v) {
		// The account row and bind button only reach here when no account was bound during
		// initDatas.
		if(v.getId() == R.id.ll_withdraw_account){//选择提现账号
			showAccountDialog();
		}else if(v.getId() == R.id.tv_click_bind){//绑定
			bindCount();
		}else if(v.getId() == R.id.tv_withdraw){
			withDrawMoney();
		}
	}
	/**
	 * 提现
	 */
	private void withDrawMoney() {
		// The checks run in order: account text, then amount text, then a stored bound account. So
		// an account that is typed but never bound is still refused.
		if (!StringUtil.isNotNull(et_enter_count.getText().toString())) { // 提现账号
			ShowToast.Showtoasts(context, getString(R.string.enter_your_Paypal));
		} else if (!StringUtil.isNotNull(et_enter_num.getText().toString())) { // 输入提现金额
			ShowToast.Showtoasts(context, getString(R.string.enter_the_amount));
		} else {
			String account = sp.getString("withdraw_count", "");
			if (!StringUtil.isNotNull(account)) { // 预支付账号
				ShowToast.Showtoasts(context,getString(R.string.before_withdrawal));
			} else {
				try {
					// Recomputes the same 8% limit as initDatas from the toEarnings read in
					// onCreate, so the limit does not change while this screen stays open.
					double availMoney = Double.valueOf(Double.valueOf(toEarnings));
					BigDecimal availbd = new BigDecimal(availMoney*0.8*0.1);
					availbd = availbd.setScale(2, BigDecimal.ROUND_HALF_UP);
					
					// Non-numeric input throws here and lands in the outer catch, which only logs.
					double enterMoney = Double.valueOf(et_enter_num.getText().toString());
					// Both sides are rounded to 2 places before comparing, and compareTo returns 1
					// only when the entry is larger. With 20.00 available, 20.004 rounds to 20.00
					// and passes, while 20.01 is refused.
					BigDecimal bd = new BigDecimal(enterMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
					if(bd.compareTo(availbd)==1){//输入的数字大于当前可提现额
						ShowToast.Showtoasts(context, getString(R.string.number_incorrect));
					}else{//开始提现
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("type", mWithDrawStyle);
						// The unrounded entry is sent, so 20.004 goes out as "20.004", not 20.00.
						params.addQueryStringParameter("money", String.valueOf(enterMoney));
						params.addQueryStringParameter("uid", sp.getString("uid", ""));
						params.addQueryStringParameter("hash", sp.getString("hash", ""));
						KLogUtil.d("withdraw is success ?  "+mWithDrawStyle + " " + String.valueOf(enterMoney)+" "+sp.getString("uid", ""));
						// A cache size of 0 keeps POST responses from being served from the shared
						// HttpUtils cache; bindCount does the same.
						http.configHttpCacheSize(0);
						http.send(HttpRequest.HttpMethod.POST, Configs.KWithDrawUrl,params, new RequestCallBack<String>() {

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
								KLogUtil.d("withdraw is success ?  "+json);
								try {
									JSONObject jsonObject = new JSONObject(json);
									String code = jsonObject.optString("code");
									// Code "1000" means success: the "money" value from the
									// response goes back to the caller with result code 2 before
									// finishing. Any other code shows the failure toast, and JSON
									// errors are swallowed.
									if ("1000".equals(code)) {
										ShowToast.Showtoasts(context, getString(R.string.tixian_success));
										Intent it = new Intent();
										it.putExtra("money", jsonObject.optString("money"));
										setResult(2, it);
										finish();
									} else {
										ShowToast.Showtoasts(context, getString(R.string.tixian_failed));
									}
								} catch (Exception e) {
								}
								
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								
							}
						});
					}
				} catch (Exception e) {
					KLogUtil.d(getString(R.string.input_format));
				}
			}
		}
	}

	/**
	 * 绑定账号
	 */
	private void bindCount() {
		// Sends the chosen type and the typed account as "value"; the account field is the only
		// input checked.
		if (!StringUtil.isNotNull(et_enter_count.getText().toString())) {
			ShowToast.Showtoasts(context, getString(R.string.enter_your_Paypal));
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("type", mWithDrawStyle);
			params.addQueryStringParameter("value", et_enter_count.getText().toString());
			params.addQueryStringParameter("uid", sp.getString("uid", ""));
			params.addQueryStringParameter("hash", sp.getString("hash", ""));
			http.configHttpCacheSize(0);
			KLogUtil.d(mWithDrawStyle+"--"+et_enter_count.getText().toString()+" "+sp.getString("uid", ""));
			http.send(HttpRequest.HttpMethod.POST, Configs.KBindMoneyUrl,params, new RequestCallBack<String>() {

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
					KLogUtil.d("identify =="+json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String code = jsonObject.optString("code");
						if ("1000".equals(code)) {
							ShowToast.Showtoasts(context, getString(R.string.bind_success));
							SharedPreferences.Editor ed = sp.edit();
							// WX_PAY maps to 1, ALI_PAY to 2 and anything else to 3, matching
							// choicePayStyle so the next launch restores the same selection.
							if (mWithDrawStyle.equals(WX_PAY)) {
								ed.putInt("withdraw_style", 1);
							} else if (mWithDrawStyle.equals(ALI_PAY)){
								ed.putInt("withdraw_style", 2);
							}else {
								ed.putInt("withdraw_style", 3);
							}
							// Stores the field text as it reads when the response arrives; commit
							// writes synchronously before the UI is locked.
							ed.putString("withdraw_count", et_enter_count.getText().toString());
							ed.commit();
							et_enter_count.setEnabled(false);
							tv_click_bind.setBackgroundColor(getResources().getColor(R.color.kyx_light_gray));
							tv_click_bind.setText(getString(R.string.Bound));
							// Disabling the row stops the chooser dialog from reopening, which
							// mirrors the inert state initDatas sets up when an account is already
							// bound.
							ll_withdraw_account.setClickable(false);
						} else {
							ShowToast.Showtoasts(context, getString(R.string.bind_failed));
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
}
