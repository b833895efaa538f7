/*
 * Splash screen that shows a bundled image, checks at most once per day whether a newer build is
 * published, and then opens either the main screen or the guide. checkVersion uses the date saved
 * in CheTool_VER to choose between postVer and init. postVer saves the server's version fields,
 * and initVersion compares them with the installed versionCode. The update dialog can start
 * downLoadApk, whose worker thread downloads the APK, checks its package name and signatures, and
 * launches the installer. Every path that does not install an update ends in init, which posts a
 * delayed GO_MAIN or GO_GUIDE message.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.configs.Configs;
import com.briralor.network.NetWorkState;
import com.briralor.utils.SEBitmapUtils;
import com.briralor.utils.ShowToast;
import com.briralor.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

	private ImageView imageView;
	private Bitmap bitmap;
	private Context cxt;
	/**
	 * Navigation codes for mHandler; code 1 is separate and reports a failed update from the
	 * download thread.
	 */
	private static final int GO_MAIN = 1000;
	private static final int GO_GUIDE = 1001;
	private SharedPreferences sp;
	/**
	 * Splash delay in milliseconds, used for both GO_MAIN and GO_GUIDE.
	 */
	private static final long SPLASH_DELAY_MILLIS = 2000;
	/**
	 * download, date, v_name and v_code hold the latest server reply; only postVer sets them, so
	 * on a same-day launch they keep their defaults and no comparison runs.
	 */
	private String download;
	private String date;
	private SharedPreferences ver;
	private String time;
	private int code;
	private String v_name;
	private int v_code;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private Intent intent;
	/**
	 * Created on the main thread, so the download thread reports failure here to show a toast and
	 * continue into the app.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_MAIN:
				goMain();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			case 1: // 下载失败
				ShowToast.Showtoasts(cxt,
						WelcomeActivity.this.getResources().getString(R.string.update_fail));
				init();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initView();
		// initView must run first because it sets cxt, which the dialogs and toasts started by
		// checkVersion use.
		checkVersion();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		cxt = this;
		imageView = (ImageView) WelcomeActivity.this.findViewById(R.id.iv_splash);
		bitmap = SEBitmapUtils.readBitMap(cxt, R.drawable.sp);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * 检测版本号
	 */
	private void initVersion() {
		// getVerCode returns -1 when the lookup fails, so any positive server code then opens the
		// dialog. For example, installed 12 and server 13 shows the dialog, while 13 and 13 goes
		// straight to init.
		code = getVerCode(cxt);
		if (code < v_code) {
			showDialog_ver();
		} else {
			init();
		}
	}

	/**
	 * 页面走向onResume时
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			AppEventsLogger.newLogger(this).logEvent("fb_mobile_activate_app");
			AppEventsLogger.activateApp(this);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 页面走向onPause时
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			AppEventsLogger.deactivateApp(this);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 更新版本号提示框
	 */
	private void showDialog_ver() {
		// The builder is kept and reused, but a new dialog view is inflated on each call.
		if (builder == null) {
			builder = new AlertDialog.Builder(cxt);
		}
		View view = LayoutInflater.from(cxt).inflate(R.layout.dialog_ver, null);
		ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_ver = (TextView) view.findViewById(R.id.tv_ver);
		Button update = (Button) view.findViewById(R.id.update);
		tv_time.setText(date);
		tv_ver.setText(v_name);
		iv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				init();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadApk();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog = builder.create();
		dialog.show();
		// The custom view is set on the window after show, and it replaces the default dialog
		// content.
		dialog.getWindow().setContentView(view);
		// Cancelling with the back key continues into the app, as the close icon does; only the
		// update button starts the download instead.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				init();
			}
		});
	}

	/**
	 * 获取版本号
	 *
	 * */
	public static int getVerCode(Context context) {
		// -1 marks a failed package lookup.
		int verCode = -1;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			verCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * 检测版本
	 */
	private void checkVersion() {
		// The stored time is the day of the last successful check, written by postVer. An empty
		// value or a different day sends a new request, while the same day goes straight to init.
		ver = getSharedPreferences("CheTool_VER", MODE_PRIVATE);
		time = ver.getString("time", "");
		if (!"".equals(time)) {
			Date date = StringUtil.getStr2Date(time);
			Date curdate = StringUtil.getStr2Date(StringUtil.getCurentDateAsString());
			if (!curdate.equals(date)) {
				/** 发送请求 **/
				postVer();
			} else {
				init();
			}
		} else {
			/** 发送请求 **/
			postVer();
		}
	}

	/**
	 * 网络初始化
	 */
	private void initNet() {
		// Any state other than no network continues into the app and shows one of two
		// connection-type toasts; no network shows the exit-or-ignore dialog.
		int netstate = NetWorkState.getState(this);
		// 3 表示无网络，1 表示WIFI
		if (netstate != 3) {
			init();
			if (netstate != 1) {
				ShowToast.Showtoasts(
						this,
						this.getResources().getString(R.string.You_currently_adopted_is_a_wifi_connection)
						);
			} else {
				ShowToast
						.Showtoasts(this, this.getResources().getString(R.string.You_are_currently_using_wifi_connection));
			}
		} else {
			showDialog();
		}
	}

	/**
	 * 进入App
	 */
	private void init() {
		// Both branches use the same delay; only the target screen differs.
		boolean result = isFirstInstall(this);
		if (!result) {
			mHandler.sendEmptyMessageDelayed(GO_MAIN, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}

	}

	/**
	 * 跳到主页面
	 */
	private void goMain() {
		intent = new Intent(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	}

	/**
	 * 跳到新手引导页面
	 */
	private void goGuide() {
		intent = new Intent(WelcomeActivity.this, GuideActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	}

	/**
	 * 显示提示框
	 */
	private void showDialog() {
		new AlertDialog.Builder(WelcomeActivity.this)
				.setMessage(this.getResources().getString(R.string.Network_can_not_connect))
				.setPositiveButton(
						this.getResources().getString(R.string.Exit),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// System.exit after finish ends the whole process, not only this
								// screen.
								WelcomeActivity.this.finish();
								System.exit(0);
							}
						})
				.setNegativeButton(
						this.getResources().getString(R.string.overlook),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								init();
							}
						}).create().show();
	}

	/**
	 * 是否第一次安装
	 *
	 * */
	private boolean isFirstInstall(Context context) {
		// A stored code of 0 means no code was ever saved. The current code is written on every
		// call, so true comes back once per install or upgrade: stored 5 and installed 6 give true
		// and store 6, and the next launch compares 6 with 6 and gives false. If the lookup
		// throws, nothing is stored and versionCode_two stays 0.
		int versionCode_two = 0;
		sp = context.getSharedPreferences("guideifexit", Context.MODE_PRIVATE);
		int versionCode = sp.getInt("versioncode", 0);
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode_two = packageInfo.versionCode;
			sp.edit().putInt("versioncode", versionCode_two).commit();
		} catch (Exception e) {
		}
		if (versionCode == 0 || versionCode_two > versionCode) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 下载APK
	 */
	private void downLoadApk() {
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(this.getResources().getString(R.string.updating));
		pd.show();

		// The download runs off the main thread; pd is updated from this thread and dismissed on
		// each path that returns.
		new Thread() {
			public void run() {
				try {
					File file = getFileFromServer(download, pd);
					sleep(3000);
					// A null file from unmounted storage makes getAbsolutePath throw, which
					// reaches the catch and is reported like any other failure.
					if (!hasMatchingSignature(file)) {
						pd.dismiss();
						mHandler.sendEmptyMessage(1);
						return;
					}
					// installApk ends the process when the file exists, so the dismiss below runs
					// only when the file is missing.
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * 校验APK的包名和签名与当前应用一致
	 */
	private boolean hasMatchingSignature(File file) {
		// Rejects archives that cannot be parsed, carry no signatures or declare another package;
		// Arrays.equals then requires the same signatures, in the same order, as the installed
		// app.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装APK
	 */
	private void installApk(File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(intent);
			// The process is killed right after the installer activity is started.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 下载APK文件
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// Returns null when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength is -1 when the server sends no length. Progress is the running byte
			// count: after three full reads of the 1024-byte buffer it is 3072.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), "update.apk");

			// Any earlier update.apk is deleted before the new one is written.
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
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
	 * 获取版本号和APK链接
	 */
	private void postVer() {
		// A fresh HttpUtils instance is used for this single request.
		HttpUtils http = new HttpUtils();
		http.configHttpCacheSize(0);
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
							// A response code other than "1000" skips the version check and
							// continues into the app.
							if ("1000".equals(code)) {
								v_code = object.optInt("versioncode");
								v_name = object.optString("versionname");
								download = object.optString("download");
								date = object.optString("date");
								// Saving today's date here is what lets checkVersion skip the
								// request for the rest of the day.
								SharedPreferences.Editor editor = ver.edit();
								editor.putInt("v_code", v_code);
								editor.putString("v_name", v_name);
								editor.putString("download", download);
								editor.putString("date", date);
								editor.putString("time", StringUtil.getCurentDateAsString());
								editor.commit();
								initVersion();
							} else {
								init();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							init();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure still enters the app, and because time is not updated,
						// the check runs again on the next launch.
						System.out.println("onFailure");
						init();
					}
				});

	}

}
