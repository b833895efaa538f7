/*
 * Shows a user's photos in a grid and lets them add or remove pictures on a server. The starting
 * intent supplies an InfoBean whose picture list backs the grid. Removing an item asks for
 * confirmation, sends its id to the delete endpoint and drops it locally. Adding goes through a
 * camera or gallery pick, then an upload to cloud storage, and the resulting URL is appended both
 * to the grid and to strlist. Complete joins strlist into one comma-separated value and posts it
 * with the stored uid and hash, and camPath is kept in saved state so a camera result can still
 * find its file.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.PhotoItemAdapter;
import com.briralor.bean.InfoBean;
import com.briralor.bean.PictureBean;
import com.briralor.configs.Configs;
import com.briralor.dialog.LoadDialog;
import com.briralor.utils.ShowToast;
import com.qiniu.io.IO;
import com.qiniu.utils.Authorizer;
import com.qiniu.utils.CallBack;
import com.qiniu.utils.CallRet;
import com.qiniu.utils.PutExtra;
import com.qiniu.utils.UploadCallRet;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhotoActivity extends Activity implements OnClickListener{
	private Context cxt;
	private Uri uri;
	private android.app.AlertDialog dialog;
	private android.app.AlertDialog.Builder builder;
	private InfoBean bean;
	private GridView gv_photo;
	private ImageView iv_click;
	private PhotoItemAdapter adapter;
	private String token,pic,hash,uid;
	private SharedPreferences sp;
	/**
	 * Shared by every instance; init loads the stored upload token into it only when one exists.
	 */
	public static Authorizer auth = new Authorizer();
	/**
	 * Absolute path of the file the camera was told to write, later replaced by the rotated copy;
	 * it is saved in onSaveInstanceState.
	 */
	private String camPath = "";
	private final static int FROMALBUM = 1;
	private final static int FROMCAPTURE = 2;
	private TextView tv_back,tv_select,tv_publish;
	private RelativeLayout back;
	/**
	 * Comma-joined photo URLs built by pulish and sent by addData as the "photo" parameter.
	 */
	private String pics = "";
	private LoadDialog load;
	/**
	 * Pictures backing the grid adapter; addItem appends and the delete dialog removes by
	 * position, so its indices match grid positions.
	 */
	private List<PictureBean> list;
	/**
	 * URLs uploaded during this visit, which pulish turns into pics.
	 */
	private ArrayList<String> strlist = new ArrayList<String>();
	
	/**
	 * Installed only while in edit mode; a tap on a grid cell opens the removal confirmation for
	 * that position.
	 */
	private OnItemClickListener clickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			dialog(arg2);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Restores the camera target before the layout is built, so onActivityResult can read the
		// photo even when the activity was recreated while the camera was open.
		if (savedInstanceState != null && savedInstanceState.getString("camPath") != null) {
			camPath = savedInstanceState.getString("camPath");
		}
		setContentView(R.layout.photo);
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camPath", camPath);
	}

	private void init() {
		cxt = getApplicationContext();
		// The bean extra is required; its list may be null, in which case initView sets no
		// adapter.
		bean = (InfoBean)getIntent().getSerializableExtra("bean");
		list = bean.getList();
		sp = getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		token = sp.getString("token", "");
		// An empty stored token leaves auth with whatever token it already holds, since auth is
		// static.
		if(!"".equals(token)){
			auth.setUploadToken(token);
		}
		
		load = new LoadDialog(ChangePhotoActivity.this, R.layout.load_dialog,
				R.style.dialog_sound);
		load.setCancelable(true);
		load.setCanceledOnTouchOutside(false);
	}
	private void findView() {	
		back = (RelativeLayout)findViewById(R.id.back);
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		tv_select = (TextView)findViewById(R.id.tv_select);
		tv_select.setText(getResources().getString(R.string.Edit));
		tv_publish = (TextView)findViewById(R.id.tv_publish);
		tv_publish.setText(getResources().getString(R.string.complete));
		// These defaults are overridden at once by initView, which opens the screen in edit mode.
		tv_select.setVisibility(View.VISIBLE);
		tv_publish.setVisibility(View.GONE);
		iv_click = (ImageView)findViewById(R.id.iv_click);
		gv_photo = (GridView)findViewById(R.id.gv_photo);
		
		gv_photo.setVerticalScrollBarEnabled(false);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tv_select.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				iv_click.setVisibility(View.VISIBLE);
				tv_publish.setVisibility(View.VISIBLE);
				tv_select.setVisibility(View.GONE);
				gv_photo.setOnItemClickListener(clickListener);
			}
		});
		iv_click.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		// pulish only starts the request; the controls are reset and the activity finishes without
		// waiting for the server reply. strlist is cleared after pulish has already copied it into
		// pics.
		tv_publish.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				pulish();
				iv_click.setVisibility(View.GONE);
				tv_publish.setVisibility(View.GONE);
				tv_select.setVisibility(View.GONE);
				gv_photo.setOnItemClickListener(null);
				strlist.clear();
				finish();
			}
		});
	}
	/**
	 * Starts in edit mode: the add button and Complete are shown, Edit is hidden and grid taps
	 * open the removal dialog.
	 */
	private void initView() {
		iv_click.setVisibility(View.VISIBLE);
		tv_publish.setVisibility(View.VISIBLE);
		tv_select.setVisibility(View.GONE);
		gv_photo.setOnItemClickListener(clickListener);
		if(list != null){
			adapter = new PhotoItemAdapter(cxt, list);
			gv_photo.setAdapter(adapter);
		}
		
	}
	private void pulish() {
		// For strlist ["a","b","c"] the loop adds "a," and "b," and then "c" without a trailing
		// comma, so pics becomes "a,b,c"; with an empty list nothing is sent.
		if(strlist != null && strlist.size()>0){
			for(int i=0;i<strlist.size();i++){
				
				if(i != strlist.size()-1){
					pics = pics+strlist.get(i)+",";
				}
				else {
					pics = pics+strlist.get(i);
				}
			}
			addData();
			System.out.println("pics==="+pics);
		}
		
	}
	/**
	 * Sends uid, hash and the joined URLs as query parameters of a POST to the add endpoint. On
	 * success it shows the server's "info" text as a toast and finishes; a failure is only logged.
	 */
	private void addData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("photo", pics);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeAddUrl,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						System.out.println("onStart==");
					}
					@Override
					public void onLoading(
							long total,
							long current,
							boolean isUploading) {
						System.out.println("onLoading==");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						System.out.println("onSuccess=="+json);
						try {
							JSONObject obj = new JSONObject(json);
							String info = obj.optString("info");
							ShowToast.Showtoasts(cxt, info);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						System.out.println("onFailure=="+msg);
					}
				});
	}
	
	/**
	 * Same request shape as addData but against the delete endpoint with the picture ids; the
	 * reply's "info" is shown as a toast and the activity stays open.
	 */
	private void delData(final String ids) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		params.addQueryStringParameter("ids", ids);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Configs.KhomeDelUrl,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						System.out.println("onStart==");
					}
					@Override
					public void onLoading(
							long total,
							long current,
							boolean isUploading) {
						System.out.println("onLoading==");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						System.out.println("onSuccess=="+json);
						try {
							JSONObject obj = new JSONObject(json);
							String info = obj.optString("info");
							ShowToast.Showtoasts(cxt, info);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						System.out.println("onFailure=="+msg);
					}
				});
	}
	
	
	
	/**
	 * Builds a fresh dialog from the reused builder each time and wires its three buttons to this
	 * activity's onClick.
	 */
	private void showDialog() {
		if (builder == null)
			builder = new android.app.AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.bottom_view1,
				null);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.take).setOnClickListener(this);
		view.findViewById(R.id.album).setOnClickListener(this);
		dialog = builder.create();
		dialog.show();
		// The custom view is set after show() so the AlertDialog's own layout, installed when it
		// is shown, does not replace it.
		dialog.getWindow().setContentView(view);
	}
	
	protected void dialog(final int position) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);	
		builder.setMessage(getResources().getString(R.string.Confirm_to_remove_add_images));
		builder.setPositiveButton(getResources().getString(R.string.Sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The server call happens only for items that carry an id; the local removal below
				// runs whether or not a request is sent.
				PictureBean bean = list.get(position);
				String ids = bean.getId();
				if(ids != null && !"".equals(ids)){
					delData(ids);
				}
				list.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.tips_cancle), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();	
	}
	
	@Override
	public void onClick(View v) {
		// Only the bottom sheet's cancel, take and album views use this listener; the other
		// buttons have their own.
		switch (v.getId()) {
		case R.id.cancel:
			cancelAction();
			
			break;
		case R.id.take:
			takePicture();
			break;
		case R.id.album:
			chooseAlbum();
			break;
		default:
			break;
		}
	}

	public void cancelAction() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	/**
	 * Creates a UUID-named JPEG under Configs.root on external storage as the camera output;
	 * camPath is set first so onActivityResult can locate it.
	 */
	public void takePicture() {
		String filename = getUUID() + ".jpg";
		// 目录
		File file = new File(Environment.getExternalStorageDirectory(),
				Configs.root);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(file, filename);
		camPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, FROMCAPTURE);
	}
	public void chooseAlbum() {
		Uri localUri = Uri.fromFile(new File(""));
		Intent localIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
		cxt.sendBroadcast(localIntent);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, FROMALBUM);
	}
	/**
	 * Removes the four hyphens from the 36-character UUID string, so
	 * "123e4567-e89b-12d3-a456-426614174000" becomes the 32-character
	 * "123e4567e89b12d3a456426614174000".
	 */
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		uuid = uuid.substring(0, 8) + uuid.substring(9, 13)
				+ uuid.substring(14, 18) + uuid.substring(19, 23)
				+ uuid.substring(24);
		return uuid;
	}
	 @Override
	protected void  onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Leaving for the camera or gallery pauses this activity, so the picker dialog is closed
		// here rather than in the take or album handlers.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	/**
	 * Shows the loading dialog and uploads the image at url with a null key. On success the
	 * returned key becomes a public URL under the bucket's domain, which is added to strlist and,
	 * through addItem, to the grid. On failure the dialog closes and pic is cleared.
	 */
	private void doUpload(Uri url) {
		load.show();
		uploading = true;
		// url为图片uri地址，可以是网络路径http://,或file://来自文件选择或来自摄像头
		String key = null;
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		extra.params.put("x:a", "上传照片");
		IO.putFile(cxt, auth, key, url, extra, new CallBack() {

			@Override
			public void onProcess(long current, long total) {

			}

			@Override
			public void onSuccess(UploadCallRet ret) {

				uploading = false;
				String key = ret.getKey();
				pic = "http://" + Configs.bucketName + ".qiniudn.com/" + key;
				 strlist.add(pic);
				 addItem(pic);
				 adapter.notifyDataSetChanged();
				 load.cancel();
				System.out.println("redirect===" + pic + "");
			}


			@Override
			public void onFailure(CallRet ret) {
			
				load.cancel();
				uploading = false;
				pic = "";
			}

		});
	}
	/**
	 * New items carry only a photo URL and no id, so deleting one skips the server call in the
	 * delete dialog.
	 */
	private void addItem(String pic) {
		PictureBean bean = new PictureBean();
		bean.setPhoto(pic);
		list.add(bean);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case FROMALBUM:
			// A gallery result is uploaded as returned; a cancelled pick or missing data does
			// nothing.
			if (resultCode == RESULT_OK && data != null) {
				// 系统返回的不一定都可解析
				uri = data.getData();
				doUpload(uri);
			}
			break;
		case FROMCAPTURE:
			if (resultCode == RESULT_OK) {
				File file = new File(camPath);
				uri = Uri.fromFile(file);
				if (uri != null) {
					int degree = readPictureDegree(uri.getPath());

					System.out.println("degree===" + degree);
					// Only a rotated EXIF tag triggers re-encoding; an upright photo is uploaded
					// from the camera file unchanged.
					if (degree != 0) {
						Options opts = new Options();
						// A sample size of 2 halves each side, so a 3264x2448 photo decodes at
						// 1632x1224 before rotation.
						opts.inSampleSize = 2;
						Bitmap cbitmap = BitmapFactory.decodeFile(
								uri.getPath(), opts);
						Bitmap newbitmap = rotaingImageView(degree, cbitmap);

						String imgname = getUUID() + ".jpg";
						// 目录
						String path = android.os.Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + Configs.root;

						File filepath = new File(path);
						if (!filepath.exists()) {
							filepath.mkdirs();
						}
						camPath = path + imgname;
						try {
							saveMyBitmap(camPath, 100, newbitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The upload and the media scan use the rotated copy, not the original
						// camera file.
						uri = Uri.fromFile(new File(camPath));
						Intent localIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(localIntent);
					}
					// 系统返回的不一定都可解析
					doUpload(uri);
				}
			}
			break;

		}
	}
	
	/**
	 * Also records newPath in shared preferences under "photopath" before writing the bitmap as
	 * JPEG at the given quality, 0 to 100.
	 */
	public void saveMyBitmap(String newPath, int percent, Bitmap bmp)
			throws IOException {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("photopath", newPath);
		edit.commit();
		File f = new File(newPath);
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bmp.compress(Bitmap.CompressFormat.JPEG, percent, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
			/**
			 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other value, including
			 * flipped orientations, or an unreadable file gives 0.
			 */
			public static int readPictureDegree(String path) {
				int degree = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(path);
					int orientation = exifInterface
							.getAttributeInt(
									ExifInterface.TAG_ORIENTATION,
									ExifInterface.ORIENTATION_NORMAL);
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				return degree;
			}

			/**
			 * Rotates the whole bitmap with filtering; a 90 degree turn of a 1632x1224 image gives
			 * 1224x1632.
			 */
			public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
				// 旋转图片 动作
				Matrix matrix = new Matrix();
				matrix.postRotate(angle);
				// 创建新的图片
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
						.getWidth(), bitmap.getHeight(), matrix, true);
				return resizedBitmap;
			}
	/**
	 * Set true while doUpload runs and false when its callback reports success or failure.
	 */
	volatile boolean uploading = false;
}
