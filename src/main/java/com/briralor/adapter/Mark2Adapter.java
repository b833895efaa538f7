/*
 * Lists people for a given day, each row showing avatar, country flag and name, with two actions.
 * Mark opens MarkActivity with the day and that row's PeopleBean. Ignore first records a score of
 * 0 locally through ScoredDatabase, then posts an ignore request to the server. A successful
 * request sends an empty message 0 to the Handler passed in; a failure shows a toast. The fields
 * bean, cid and uid are scratch state overwritten by each getView and click, so only the per-row
 * captured bean is tied to its row.
 */
package com.briralor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.bean.PeopleBean;
import com.briralor.configs.Configs;
import com.briralor.db.ScoredDatabase;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.MarkActivity;
import com.briralor.speakingenglish.R;
import com.briralor.utils.ShowToast;

import java.io.IOException;
import java.util.List;

/**
 * 	mark页面的adapter
 */
public class Mark2Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context cxt;
	private List<PeopleBean> list;
	private String day;
	private int cid;
	private PeopleBean bean;
	/**
	 * One HttpUtils instance serves every ignore request from this adapter.
	 */
	private HttpUtils http = new HttpUtils();
	private String uid;
	/**
	 * The caller's own uid and hash, sent with every ignore request. The uid field instead holds
	 * the person being ignored.
	 */
	private String myuid;
	private String myhash;
	private Handler handler;
	public Mark2Adapter(Context context,List<PeopleBean> list,String day,String uid,String hash, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.cxt =context;
		this.list = list;
		this.day = day;
		this.myuid = uid;
		this.myhash = hash;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mark_item, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_gq = (ImageView) convertView.findViewById(R.id.iv_gq);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_hul = (TextView) convertView.findViewById(R.id.tv_hul);
			holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding is skipped when the list is null or empty, returning the recycled or freshly
		// inflated row as is.
		if(list!=null && list.size()>0){
			bean = list.get(position);
			// 每一行的点击都要使用本行的数据
			final PeopleBean itemBean = bean;
			// Overwritten for every row bound. The ignore click sets it again from its captured
			// bean, because ignore() reads this field rather than a parameter.
			uid = bean.getUid();
			holder.tv_name.setText(bean.getUsername());
			String avatar = bean.getAvatar();
			// An empty avatar skips loading and shows the default head, not a recycled row's image.
			if(!"".equals(avatar)){
				BitmapUtils bm = BitmapUtilManage.getInstance(cxt);
				bm.display(holder.iv_head, avatar+"_w240h240");
			}else{
				holder.iv_head.setImageResource(R.drawable.head);
			}
			String string = bean.getCountryid();//国旗的生成
			if (!"".equals(string)) {
				// An empty country id maps to 0, which hides the flag with INVISIBLE so the row
				// keeps its layout space.
				cid = Integer.valueOf(string);
			}else{
				cid = 0;
			}
			if (cid>0) {
				holder.iv_gq.setVisibility(View.VISIBLE);
				holder.iv_gq.setImageBitmap(showPic(cid));
			}else {
				holder.iv_gq.setVisibility(View.INVISIBLE);
			}

			holder.tv_hul.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Must run before ignore(), which sends the current uid field. The local score
					// write comes first, and any exception from it is only printed, so the request
					// is still sent.
					uid = itemBean.getUid();
					try{
						ScoredDatabase.updateUserScore(cxt, myuid, myhash, uid, day, 0);
					}catch (Exception e){
						e.printStackTrace();
					}
					ignore();
				}
			});

			holder.tv_mark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(cxt,MarkActivity.class);
					intent.putExtra("day",day);
					intent.putExtra("bean",itemBean);
					cxt.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_head;
		private ImageView iv_gq;
		private TextView tv_name;
		private TextView tv_hul;
		private TextView tv_mark;
	}

	/**
	 * 显示国旗的图片
	 * @param countryid 国家旗帜的顺序
	 * @return
	 */
	public Bitmap showPic(int countryid){
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(cxt.getAssets().open("pics/"+countryid+".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 忽视Mark
	 */
	private void ignore(){

		RequestParams params = new RequestParams();
		// All four values are sent as query-string parameters even though the method is POST.
		params.addQueryStringParameter("myuid", myuid);
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("day", day);
		params.addQueryStringParameter("hash", myhash);

		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KIgoreUrl, params, new RequestCallBack<String>(){
			@Override
			public void onStart() {}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Signals the owner with what = 0. The adapter itself does not remove the row.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast.Showtoasts(cxt,cxt.getResources().getString(R.string.Request_failed));
			}
		});
	}

}
