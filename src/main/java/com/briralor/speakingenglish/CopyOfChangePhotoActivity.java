/*
 * Collects photo URLs for an album. Each picture taken with the camera or picked from the gallery
 * is uploaded with the Qiniu IO library, and a public URL built from the returned key is appended
 * to strlist. Uploads are authorized by a token that init reads from the "CheTool_SP" preferences
 * into the shared static Authorizer. The finish button joins strlist into the comma-separated pics
 * string, and postData sends that string with uid and hash to Configs.KhomeAddUrl, then shows the
 * server's "info" text. camPath is kept in the saved instance state, because the camera result is
 * read from that path rather than from the returned intent.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.bean.InfoBean;
import com.briralor.bean.PictureBean;
import com.briralor.configs.Configs;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfChangePhotoActivity extends Activity implements OnClickListener{

	private RelativeLayout back;
	private TextView tv_back,tv_title,tv_publish;
	private SimpleAdapter adapter;
	
	/**
	 * Grid entries. dialog removes an entry at position here but at position-1 from strlist, so
	 * the two lists run one index apart.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;

	private SharedPreferences sp;
	
	private Context cxt;
	
	private Builder builder;
	private AlertDialog dialog;
	private InfoBean bean;
	
	private List<PictureBean> list;
	
	private String uid, hash, token;
	
	private Bitmap bitmap;
	
	private Uri uri;
	private static final int FROMALBUM = 1;
	private static final int FROMCAPTURE = 2;
	private String camPath = "";
	
	private String pic;
	private String pics;

	private GridView gridView;
	
	/**
	 * Public and static, so the upload token set in init outlives this instance and is shared by
	 * every instance of the activity.
	 */
	public static Authorizer auth = new Authorizer();
	
	/**
	 * Holds the URLs of finished uploads, in the order their success callbacks arrive. pulish
	 * joins them and dialog removes from them.
	 */
	private ArrayList<String> strlist=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Restores the camera output path written in onSaveInstanceState, so a capture result that
		// arrives after the activity was recreated still finds its file.
		if (savedInstanceState != null && savedInstanceState.getString("camPath") != null) {
			camPath = savedInstanceState.getString("camPath");
		}
		setContentView(R.layout.photo);
		init();
		findView();
	}
	
	private void init(){
		cxt = getApplicationContext();
		bean = (InfoBean) getIntent().getSerializableExtra("bean");
		// Throws NullPointerException if the intent carries no "bean" extra.
		list = bean.getList();
		
		sp = getSharedPreferences("CheTool_SP", MODE_PRIVATE);
		uid = sp.getString("uid", "");
		hash = sp.getString("hash", "");
		token = sp.getString("token", "");
		
		// With no stored token, the static Authorizer keeps whatever token it already held.
		if(!"".equals(token)){
			auth.setUploadToken(token);// 保存token
		}
	}
	
	private void findView(){
		back = (RelativeLayout) findViewById(R.id.back);		
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("编辑资料");
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText("相册");
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setText("完成");
		tv_publish.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		tv_publish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//发表
				pulish();
			}
		});
		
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
	
	//从图库中获取bitmap
	private Bitmap getBitmapFromUri(Uri uri) {
		InputStream imageStream = null;
		Options opt = null;
		try {
			imageStream = getContentResolver().openInputStream(uri);
			// inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000 photo
			// comes back as 1000x750. RGB_565 keeps it at 2 bytes per pixel, about 1.5 MB.
			opt = new Options();
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = 4;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return BitmapFactory.decodeStream(imageStream, null, opt);
	}
	
	/**
	 * Rebuilds pics from the uploaded URLs with commas between them and no trailing comma, so [a, b]
	 * gives "a,b".
	 */
	private void pulish(){
		pics = "";
		if(strlist != null && strlist.size()>0){
			for(int i=0;i<strlist.size();i++){
				if(i!=strlist.size()-1){
					pics = pics+strlist.get(i)+",";
				} else {
					pics = pics+strlist.get(i);
				}
			}
		}
		
		System.out.println("pics==="+pics);
	}
	
	private void postData(){		
		RequestParams params =  new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("hash", hash);
		// pics is filled only by pulish, so pulish has to run first for the photo list to carry
		// any URLs.
		params.addQueryStringParameter("photo", pics);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,Configs.KhomeAddUrl, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				System.out.println("onStart==");
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				System.out.println("onLoading==");
			}
			
			// Only the server's "info" text is shown. A reply that is not JSON is printed to the
			// log and nothing reaches the user.
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("onSuccess=="+result);
				try {
					JSONObject obj = new JSONObject(result);
					String info = obj.optString("info");
					ShowToast.Showtoasts(cxt, info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("onFailure=="+msg);
			}
		});
	}
	
	 /**
	  * The builder is reused, but a fresh view is inflated on each call. The content view is set
	  * after show because showing an AlertDialog installs its own layout, which would replace a
	  * view set earlier.
	  */
	 private void showDialog() {
	        if (builder == null) {
	            builder = new AlertDialog.Builder(this);
	        }
	        View view = LayoutInflater.from(this).inflate(R.layout.bottom_view1, null);
	        view.findViewById(R.id.cancel).setOnClickListener(this);
	        view.findViewById(R.id.take).setOnClickListener(this);
	        view.findViewById(R.id.album).setOnClickListener(this);
	        dialog = builder.create();
	        dialog.show();
	        dialog.getWindow().setContentView(view); 
	    }

	 	/**
	 	 * Asks for confirmation before removing one picture. position must be at least 1: strlist
	 	 * is indexed one lower than imageItem, so position 0 would ask strlist for index -1.
	 	 */
	 	protected void dialog(final int position) {
			AlertDialog.Builder builder = new Builder(this);
			builder.setMessage("确认移除已添加图片吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					strlist.remove(position-1);
					imageItem.remove(position);
					adapter.notifyDataSetChanged();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	 	 
	 	
	 	/**
	 	 * Handles the three buttons of the bottom sheet built in showDialog, which registers this
	 	 * activity as their click listener.
	 	 */
	 	@Override
	    public void onClick(View view) {
	        switch (view.getId()) {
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
	        if (dialog != null && dialog.isShowing()) {
	            dialog.dismiss();
	        }
	    }
		
	    /**
	     * Points the camera at a uniquely named .jpg under Configs.root on external storage.
	     * camPath is stored first because onActivityResult rebuilds the Uri from that path rather
	     * than from the returned intent.
	     */
	    public void takePicture() {
	    	String filename = getUUID() + ".jpg";
	        File dir = new File(Environment.getExternalStorageDirectory(), Configs.root);
	        if (!dir.exists()) {
	        	dir.mkdirs();
	        }
	        File file = new File(dir, filename);
	        camPath = file.getAbsolutePath();
	        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
	        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
	        startActivityForResult(camera, FROMCAPTURE);
	    }
	    
	   	/**
	   	 * Opens the system content picker for any image type. The chosen Uri arrives in
	   	 * onActivityResult under FROMALBUM.
	   	 */
	   	public void chooseAlbum() {
	   		Uri localUri = Uri.fromFile(new File(""));
		    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",localUri);
		    cxt.sendBroadcast(localIntent);
		    Intent album = new Intent("android.intent.action.GET_CONTENT");
		    album.setType("image/*");
		    startActivityForResult(album,FROMALBUM);
	    }
	   	
	   	/**
	   	 * Drops the four hyphens from a random UUID. The 36-character form has hyphens at indexes
	   	 * 8, 13, 18 and 23, the five substrings skip exactly those, and 32 hex digits remain.
	   	 */
	   	public static String getUUID() {
	        String uuid = UUID.randomUUID().toString();
	        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
	    }

	   	
	   	@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
			// Dismissing here keeps the bottom sheet from outliving the activity's window.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	   	
	   	/**
	   	 * Set when each upload starts and cleared by both callbacks. It is volatile so that a
	   	 * change made in a callback is visible to other threads.
	   	 */
	   	volatile boolean uploading=false;
		private void doUpload(Uri uri) {
			uploading=true;
			// No key is chosen here. The stored name is read back from the result in onSuccess.
			String key = null;
            PutExtra extra = new PutExtra();                              
            extra.params = new HashMap<String, String>();
            extra.params.put("x:a", "上传照片");
			IO.putFile(cxt, auth, key, uri, extra, new CallBack() {
				@Override
				public void onProcess(long current, long total) {
				}
								
				@Override
				public void onSuccess(UploadCallRet ret) {
					uploading = false;
					String key = ret.getKey();
					pic = "http://" + Configs.bucketName + ".qiniudn.com/" + key;
					strlist.add(pic);
					System.out.println("redirect==="+pic);
				}
				
				
				@Override
				public void onFailure(final CallRet ret) {
					uploading = false;
					// A failed upload adds nothing to strlist.
					pic = "";
				}
			});
		}

		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case FROMALBUM:
				// A cancelled pick or a missing result intent uploads nothing.
				if (Activity.RESULT_OK == resultCode && data != null) {
					uri = data.getData();
					doUpload(uri);
				}
				break;
			case FROMCAPTURE:
				// The result intent is not read here because the camera wrote to camPath. The scan
				// broadcast makes the new file visible to the gallery before it is uploaded.
				if (Activity.RESULT_OK == resultCode) {
					File file = new File(camPath);
					uri = Uri.fromFile(file);
					Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",uri);
					sendBroadcast(localIntent);
					doUpload(uri);
				}
				break;
			default:
				break;
			}
		}
	
}
