/*
 * Signs in, registers and resets passwords through one shared request helper. The email-or-phone
 * account is required for every button, and all but the code button also need a password. A
 * successful sign-in or registration hands the reply's data to saveUser. saveUser stores the
 * profile, starts the upload-token fetch and chat login without waiting for them, then leaves the
 * screen.
 */
package com.briralor.speakingenglish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briralor.configs.Configs;
import com.briralor.dialog.RegDialog;
import com.briralor.utils.ShowToast;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 登录和注册：账号（手机号或邮箱）和密码登录；注册、找回密码需要先获取验证码。
 * 成功后把用户资料存入SP（uid、hash、username、avatar、teacher、hxusername、hxpassword、teachid、learnid），
 * 再取上传用的token，并登录聊天。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_account;
	private EditText et_passwd;
	private EditText et_code;
	/**
	 * Shared by every request from this screen except the token fetch, which uses its own client.
	 */
	private HttpUtils http = new HttpUtils();
	/** 由MainActivity打开（finished=true）时登录后回到原界面，否则进入MainActivity */
	private boolean finished;

	/**
	 * There is nothing to load here, so initDatas is never called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		finished = getIntent().getBooleanExtra("finished", false);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		et_account = (EditText) findViewById(R.id.et_account);
		et_passwd = (EditText) findViewById(R.id.et_passwd);
		et_code = (EditText) findViewById(R.id.et_code);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_code).setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, trimmed; the code field is read even for
		// buttons that do not send it.
		final String account = et_account.getText().toString().trim();
		final String passwd = et_passwd.getText().toString().trim();
		final String code = et_code.getText().toString().trim();
		if ("".equals(account)) {
			ShowToast.Showtoasts(context, getString(R.string.input_account));
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_code) {
			// 邮箱地址取邮件验证码，其余当作手机号
			String url = account.contains("@") ? Configs.E_CodeUrl : Configs.M_CodeUrl;
			// The account is appended directly to the URL and sent as a GET with no params. A
			// success only shows a toast.
			send(HttpRequest.HttpMethod.GET, url + account, null, false);
			return;
		}
		if ("".equals(passwd)) {
			ShowToast.Showtoasts(context, getString(R.string.input_passwd));
			return;
		}
		// The password is shared by sign-in, reset and registration; only the account and code
		// parameters differ between them.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("passwd", passwd);
		if (id == R.id.btn_login) {
			params.addQueryStringParameter("account", account);
			send(HttpRequest.HttpMethod.POST, Configs.KhomeLoginUrl, params, true);
		} else if (id == R.id.btn_reset) {
			params.addQueryStringParameter("account", account);
			params.addQueryStringParameter("code", code);
			send(HttpRequest.HttpMethod.POST, Configs.KhomeResetUrl, params, false);
		} else if (id == R.id.btn_register) {
			// No account parameter is added here; the dialog decides whether the account is sent
			// as "mobile" or "email".
			params.addQueryStringParameter("code", code);
			register(account, params);
		}
	}

	/** 国内用手机号注册，国外用邮箱注册 */
	private void register(final String account, final RequestParams params) {
		// Accepting the dialog registers with KhomeRegUrl using the account as "mobile"; refusing
		// registers with KhomeReg1Url using it as "email". Both pass signIn = true, so a
		// successful registration signs the user in at once.
		RegDialog dialog = new RegDialog(context, R.style.MyDialogStyle, 0,
				new RegDialog.OnAcceptChangeDialogListener() {
					@Override
					public void accept() {
						params.addQueryStringParameter("mobile", account);
						send(HttpRequest.HttpMethod.POST, Configs.KhomeRegUrl, params, true);
					}
				}, new RegDialog.OnRefusChangeDialogListener() {
					@Override
					public void refuse() {
						params.addQueryStringParameter("email", account);
						send(HttpRequest.HttpMethod.POST, Configs.KhomeReg1Url, params, true);
					}
				});
		dialog.show();
	}

	/**
	 * 发送请求；signIn为true时回答里的data是登录用户的资料。其余请求只提示服务器的info。
	 */
	private void send(HttpRequest.HttpMethod method, String url, RequestParams params, final boolean signIn) {
		// On code "1000" a sign-in reply goes straight to saveUser with no toast; other requests
		// show the success text. A missing "data" object makes getJSONObject throw, which ends in
		// the Request_failed toast.
		http.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if ("1000".equals(object.optString("code"))) {
						if (signIn) {
							saveUser(object.getJSONObject("data"));
							return;
						}
						ShowToast.Showtoasts(context, getString(R.string.Successful));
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

	/**
	 * optString stores "" and optInt stores 0 for any field the reply lacks, so later readers see
	 * empty values rather than missing keys.
	 */
	private void saveUser(JSONObject data) {
		SharedPreferences.Editor et = getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE).edit();
		et.putString("uid", data.optString("uid"));
		et.putString("hash", data.optString("hash"));
		et.putString("username", data.optString("username"));
		et.putString("avatar", data.optString("avatar"));
		et.putString("teacher", data.optString("teacher"));
		et.putString("hxusername", data.optString("hxusername"));
		et.putString("hxpassword", data.optString("hxpassword"));
		et.putInt("teachid", data.optInt("teachid"));
		et.putInt("learnid", data.optInt("learnid"));
		et.commit();
		// Runs in the background on its own client, so its reply may arrive after this activity
		// has finished.
		loadToken(data.optString("uid"), data.optString("hash"));
		// Chat login is skipped when no chat account came back; its errors and progress are
		// ignored, and conversations are loaded only after a successful chat login.
		if (!"".equals(data.optString("hxusername"))) {
			EMChatManager.getInstance().login(data.optString("hxusername"), data.optString("hxpassword"),
					new EMCallBack() {
						@Override
						public void onSuccess() {
							EMChatManager.getInstance().loadAllConversations();
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
						}
					});
		}
		// When opened with finished set, closing returns to the screen that opened this one;
		// otherwise MainActivity is opened first.
		if (!finished) {
			startActivity(new Intent(context, MainActivity.class));
		}
		finish();
	}

	/** 七牛上传用的token，保存在SP的token里 */
	private void loadToken(String uid, String hash) {
		// A failed request or a non-"1000" code leaves any token already in preferences unchanged.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, Configs.KHomeTokenUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							if ("1000".equals(object.optString("code"))) {
								getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE).edit()
										.putString("token", object.optString("token")).commit();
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
}
