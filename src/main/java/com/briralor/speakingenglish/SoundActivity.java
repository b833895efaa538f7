/*
 * Records up to a minute of microphone audio to a fixed file on external storage, plays it back,
 * uploads it after recording stops, and on request posts the uploaded file's URL to a server. A
 * single main button acts as a state machine: the `type` field, changed only through setImage,
 * decides whether a press starts recording, stops it, plays or stops playback. Recording runs on a
 * background thread that encodes each buffer with VoAACEncoder and writes it to `fos` until the
 * volatile `isStartRecord` flag is cleared. A 60 s CountDownTimer drives the elapsed-time label
 * and the volume icon, and ends the recording when it runs out. A successful upload sets
 * `redirect`, which the keep button then sends through postData.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.briralor.utils.ShowToast;
import com.qiniu.io.IO;
import com.qiniu.utils.Authorizer;
import com.qiniu.utils.CallBack;
import com.qiniu.utils.CallRet;
import com.qiniu.utils.PutExtra;
import com.qiniu.utils.UploadCallRet;
import com.sinaapp.bashell.VoAACEncoder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundActivity extends Activity {
	private RelativeLayout back;
	private TextView tv_back;
	private TextView tv_title;
	private ImageView iv_m;
	private ImageView iv_vol;
	private TextView tv_m;
	private TextView tv_time;
	private ImageView iv_cancel;
	private ImageView iv_keep;
	private LinearLayout ll_cancel;
	private LinearLayout ll_keep;
	private LinearLayout ll_dialog;
	private Context context;
	private AudioRecord recordInstance; // 录音实例
	private int bufferSize; // 声音录制需要的缓存大小
	private int SAMPLERATE = 8000; // 录制频率
	private volatile boolean isStartRecord; // 是否启动了录音
	private FileOutputStream fos;
	private MediaPlayer player;
	private String filename;
	private File file;
	/**
	 * Counts down 60 s in 500 ms ticks; a new instance is created for each recording.
	 */
	private MyCount countTimer;
	private TextView tv_djs;
	private SharedPreferences preferences;
	private String uid;
	private String hash;
	private String token;
	/**
	 * Null until an upload succeeds and cleared when a new upload starts; the keep button does
	 * nothing while it is null.
	 */
	private String redirect;
	/**
	 * Static, so every instance of this activity shares one upload token; init replaces it only
	 * when the stored token is non-empty.
	 */
	public static Authorizer auth = new Authorizer();
	long s_time = 0;
	/**
	 * Main button mode: 0 idle (press records), 1 recording (press stops), 2 recorded (press
	 * plays), 3 playing (press stops playback).
	 */
	private int type = 0;
	/**
	 * Written by the recording thread and read on the UI thread when the handler gets message 0.
	 */
	private int volume = 0;
	/**
	 * Created as a field of the activity on the main thread, so handleMessage runs there and can
	 * touch iv_vol.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setVolume(volume);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private View.OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (type) {
			case 0:
				setImage(3);
				tv_m.setText(getResources().getString(R.string.recording));
				ll_dialog.setVisibility(View.VISIBLE);
				// Releases any playing player before the recorder takes the microphone.
				stopPlay();
				// 60000 ms total with a tick every 500 ms; onFinish calls stopSound exactly as a
				// second press would.
				countTimer = new MyCount(60000, 500);
				countTimer.start();
				startRecord();
				break;
			case 1:
				countTimer.cancel();
				stopSound();
				break;
			case 2:
				// filename stays null until startRecord has run once.
				file = filename == null ? null : new File(filename);
				if (file == null || !file.exists()) {
					ShowToast.Showtoasts(context,
							getResources().getString(R.string.No_recording_file));
					return;
				}
				play();
				break;
			case 3:
				pause();
				break;
			}
		}
	};

	/** 当前录音已用时长 */
	long elapsedTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound);
		// findView must run before initView, which attaches listeners to the views found there.
		init();
		findView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		context = getApplicationContext();
		preferences = getSharedPreferences("CheTool_SP",
				MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		hash = preferences.getString("hash", "");
		token = preferences.getString("token", "");
		if (!"".equals(token)) {
			auth.setUploadToken(token);
		}
	}

	private void findView() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText(getResources().getString(R.string.Audio));
		iv_m = (ImageView) findViewById(R.id.iv_m);
		iv_vol = (ImageView) findViewById(R.id.iv_vol);
		tv_m = (TextView) findViewById(R.id.tv_m);// 录音
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText("00:00:00");
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);// 取消
		iv_keep = (ImageView) findViewById(R.id.iv_keep);// 保存
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_keep = (LinearLayout) findViewById(R.id.ll_keep);
		ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
		tv_djs = (TextView) findViewById(R.id.tv_djs);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Result code 20 is the same one set after a successful post.
				setResult(20);
				finish();
			}
		});
	}

	private void initView() {
		iv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning to image 1 sets type 0, so the next press records again; the recorded
				// file is left on disk.
				setImage(1);
				stopPlay();
				tv_djs.setText(getResources().getString(
						R.string.The_longest_recorded_60_seconds));
				tv_m.setText(getResources().getString(
						R.string.Click_on_the_recording));
				tv_time.setText("00:00:00");
				ll_cancel.setVisibility(View.INVISIBLE);
				ll_keep.setVisibility(View.INVISIBLE);
			}
		});
		iv_keep.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while an upload is in progress or before one has produced a URL.
				if (uploading || redirect == null) {
					return;
				}
				postData("sound",
						redirect);
			}
		});
		iv_m.setOnClickListener(clickListener);
	}

	/**
	 * Maps the rounded level from the recording loop to an icon: 34, 35 and 36 get their own
	 * images, while 32, 33 and every other value show v_1.
	 */
	public void setVolume(int vol) {
		switch (vol) {
		case 32:
			iv_vol.setImageResource(R.drawable.v_1);
			break;
		case 33:
			iv_vol.setImageResource(R.drawable.v_1);
			break;
		case 34:
			iv_vol.setImageResource(R.drawable.v_2);
			break;
		case 35:
			iv_vol.setImageResource(R.drawable.v_3);
			break;
		case 36:
			iv_vol.setImageResource(R.drawable.v_4);
			break;
		default:
			iv_vol.setImageResource(R.drawable.v_1);
			break;
		}
	}

	/**
	 * Sets the button image and the matching mode: 1 gives type 0, 2 gives 3, 3 gives 1, 4 gives
	 * 2; any other number changes nothing.
	 */
	public void setImage(int number) {
		switch (number) {
		case 1:
			type = 0;
			iv_m.setImageResource(R.drawable.sound_1);
			break;
		case 2:
			type = 3;
			iv_m.setImageResource(R.drawable.sound_2);
			break;
		case 3:
			type = 1;
			iv_m.setImageResource(R.drawable.sound_3);
			break;
		case 4:
			type = 2;
			iv_m.setImageResource(R.drawable.sound_4);
			break;
		}
	}

	/** 播放录音 */
	private void play() {
		tv_m.setText(getResources().getString(R.string.Playing));
		setImage(2);
		File file1 = new File(filename);
		if (!file1.exists()) {
			ShowToast.Showtoasts(context,
					context.getString(R.string.file_not_exist));
			return;
		}
		// stopPlay nulls the player, so after a stop a fresh player is created and playback starts
		// from the beginning.
		if (player == null) {
			player = MediaPlayer.create(SoundActivity.this, Uri.parse(filename));

		}
		player.setLooping(false);
		// When playback ends, the button returns to mode 2 so it can play again.
		player.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				setImage(4);
				tv_m.setText(getResources().getString(R.string.click_to_play));
			}
		});
		player.start();
	}

	/**
	 * Releases the player rather than pausing it, so the next play restarts the recording.
	 */
	private void pause() {
		tv_m.setText(getResources().getString(R.string.click_to_play));
		setImage(4);
		stopPlay();
	}

	/** 结束录音 */
	private void stopSound() {
		setImage(4);
		ll_dialog.setVisibility(View.GONE);
		tv_m.setText(getResources().getString(R.string.click_to_play));
		// Only clears the flag; the recording thread finishes its current read, then releases the
		// recorder and closes the file on its own.
		stopRecord();
		ll_cancel.setVisibility(View.VISIBLE);
		ll_keep.setVisibility(View.VISIBLE);
		if (recordInstance != null) {
			int state = recordInstance.getRecordingState();
			if (state == AudioRecord.RECORDSTATE_RECORDING) {
				isStartRecord = false;
			}
		}
		// uploading
		doUpload();
	}

	/** 停止播放 */
	public void stopPlay() {
		if (player != null) {
			player.stop();
			player = null;
		}
	}

	/**
	 * Removes the four hyphens from a random UUID's 36-character form (at indexes 8, 13, 18 and
	 * 23), leaving 32 hex characters.
	 */
	public static String getUUID() {
		String s = UUID.randomUUID().toString();
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18)
				+ s.substring(19, 23) + s.substring(24);
	}

	/**
	 * Blocks a second upload, and blocks the keep button, until a callback resets it.
	 */
	volatile boolean uploading = false;

	private void doUpload() {
		if (uploading || filename == null) {
			return;
		}
		uploading = true;
		redirect = null;
		// Fixed at 0, so the key is always generated by getUUID.
		int keyMode = 0;
		String key = null;
		PutExtra extra = new PutExtra();
		// 可选
		extra.params = new HashMap<String, String>();
		extra.params.put("x:a", "qiniu");
		file = new File(filename);
		if (auth == null) {
			ShowToast.Showtoasts(context, "auth为空");
			return;
		}
		if (0 == keyMode) {
			// 自动生成
			key = getUUID();
		}
		if (!file.exists()) {
			ShowToast.Showtoasts(context,
					context.getString(R.string.file_not_exist));
			return;
		}
		IO.putFile(auth, key, file, extra, new CallBack() {
			@Override
			public void onProcess(long current, long total) {

			}

			@Override
			public void onSuccess(UploadCallRet ret) {
				uploading = false;
				String key = ret.getKey();
				redirect = "http://" + Configs.bucketName
						+ ".qiniudn.com/" + key;
				System.out.println("redirect = " + redirect);
			}

			@Override
			public void onFailure(CallRet ret) {
				System.out.println("onFail==" + ret.getException().toString());
				uploading = false;
				setImage(1);
				tv_djs.setText(getResources().getString(
						R.string.The_longest_recorded_60_seconds));
				tv_m.setText(getResources().getString(
						R.string.Click_on_the_recording));
				tv_time.setText("00:00:00");
				ShowToast.Showtoasts(
						context,
						getResources()
								.getString(
										R.string.Recording_failure_please_the_recording_again));
				ll_cancel.setVisibility(View.INVISIBLE);
				ll_keep.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Sends uid, hash, field and value as query parameters of a POST; the server's info text is
	 * always shown, and only code "1000" closes the activity with result 20. Network failures are
	 * ignored, and unparsable responses are only printed.
	 */
	private void postData(String field, String value) {
		RequestParams params = new RequestParams();
		// 添加请求参数
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("field", field);
		params.addQueryStringParameter("value", value);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeSetUrl,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException exception, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							String info = jsonObject.optString("info");
							ShowToast.Showtoasts(context, info);
							if ("1000".equals(code)) {
								setResult(20);
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
				});
	}

	class MyCount extends CountDownTimer { // 倒计时

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			stopSound();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the value, e.g. 9500 ms left gives 9; the countdown text
			// appears only in the last 10 seconds.
			int secondsLeft = (int) (millisUntilFinished / 1000);
			if (secondsLeft <= 10) {
				tv_djs.setText(getResources().getString(R.string.Countdown)
						+ secondsLeft
						+ getResources().getString(R.string.second));
			}
			// E.g. 45500 ms remaining gives 14500 ms elapsed, shown as "00:00:14".
			elapsedTime = 60000 - millisUntilFinished;
			String content = showTimeCount(elapsedTime);
			tv_time.setText(content);
			// 发送空消息,通知界面更新数据
			handler.sendEmptyMessage(0);
		}

	}

	public void startRecord() {
		// Without mounted external storage nothing is recorded and the thread is not started.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			ShowToast.Showtoasts(context,
					context.getString(R.string.insert_SD));
			return;
		}
		try {
			// The same path is used for every recording, so each new recording deletes and
			// replaces the previous one.
			filename = Environment.getExternalStorageDirectory().toString()
					+ "/sound.mp3";
			File file = new File(filename);
			if (file.exists()) {
				file.delete();
			}
			// If opening the stream fails, no recording thread is started.
			fos = new FileOutputStream(filename);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Set before the thread starts so its loop is entered on the first check.
		isStartRecord = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				VoAACEncoder vo = new VoAACEncoder();
				vo.Init(SAMPLERATE, 16000, (short) 1, (short) 1);
				// The minimum buffer for 8000 Hz mono 16-bit PCM is used both to create the
				// recorder and as the read size.
				int recBufSize = AudioRecord.getMinBufferSize(SAMPLERATE,
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				bufferSize = recBufSize;
				recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
						SAMPLERATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, recBufSize);
				byte[] tempBuffer = new byte[recBufSize];
				recordInstance.startRecording();
				while (isStartRecord) {
					int bufferRead = 0;
					try {
						bufferRead = recordInstance.read(tempBuffer, 0,
								recBufSize);// 向tempBuffer中写入数据，返回值就是实际读进的数据
					} catch (Exception e) {
						bufferRead = 0;
					}
					// Level estimate: the sum of squared signed bytes over the whole buffer
					// divided by the bytes read, in decibels; e.g. a mean of 2000 gives
					// round(33.01) = 33, and a mean of 3162 gives 35.
					long v = 0;
					for (int i = 0; i < tempBuffer.length; i++) {
						v += tempBuffer[i] * tempBuffer[i];
					}
					double mean = v / (double) bufferRead;
					volume = (int) Math.round(10 * Math.log10(mean));
					byte[] dst = vo.Enc(tempBuffer);
					// The encoded buffer is written only when the read returned data.
					if (bufferRead > 0) {
						try {
							fos.write(dst);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Cleanup runs on this thread after the flag is cleared, so `fos` is closed only
				// after the last write.
				recordInstance.stop();
				recordInstance.release();
				recordInstance = null;
				vo.Uninit();
				try {
					fos.close();// 关闭写入流
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	// 将样本值缩小为原来的四分之一
	void calc1(byte[] samples, int offset, int length) {
		// Arithmetic right shift by 2 keeps the sign, e.g. 100 becomes 25 and -7 becomes -2; only
		// indexes offset through offset+length-1 change.
		for (int i = 0; i < length; i++) {
			int k = samples[i + offset];
			samples[i + offset] = (byte) (k >> 2);
		}
	}

	/** 停止录音 */
	public void stopRecord() {
		isStartRecord = false;
	}

	/**
	 * 通过录音时长得到字符串时间
	 */
	public String showTimeCount(long time) {
		// 360000000 ms is 100 hours, which the two-digit hour field cannot show.
		if (time >= 360000000) {
			return "00:00:00";
		}
		String timeCount = "";
		// E.g. 3725000 ms gives 1 h, then 2 min from the remaining 125000 ms, then 5 s, so
		// "01:02:05".
		long hourc = time / 3600000;
		String hour = "0" + hourc;
		// Prefixing "0" and keeping the last two characters pads single digits, so "05" stays "05"
		// and "012" becomes "12".
		hour = hour.substring(hour.length() - 2, hour.length());

		long minuec = (time - hourc * 3600000) / (60 * 1000);
		String minue = "0" + minuec;
		minue = minue.substring(minue.length() - 2, minue.length());

		long secc = (time - hourc * 3600000 - minuec * 60 * 1000) / 1000;
		String sec = "0" + secc;
		sec = sec.substring(sec.length() - 2, sec.length());
		timeCount = hour + ":" + minue + ":" + sec;
		return timeCount;
	}

	@Override
	protected void onDestroy() {
		stopPlay();
		stopRecord();
		// Cancelling stops onFinish from calling stopSound after the activity is gone.
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
		super.onDestroy();
	}
}
