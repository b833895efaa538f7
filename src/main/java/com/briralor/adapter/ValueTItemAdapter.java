/*
 * Binds a list of entries into ListView rows, each showing the user's name, an avatar (loaded
 * through the shared bitmap loader, or a default head image), and a country image read from the
 * app's assets. getView reuses recycled rows through a ViewHolder, so each bind resets every view
 * whose state depends on the row. Tapping a row's mark text opens EvaluteTeacherActivity with that
 * row's entry as the "bean" extra.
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

import com.lidroid.xutils.HttpUtils;
import com.briralor.bean.PeopleBean;
import com.briralor.bean.TeacherItemBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.EvaluteTeacherActivity;
import com.briralor.speakingenglish.R;

import java.io.IOException;
import java.util.List;

public class ValueTItemAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<TeacherItemBean> list;
	private Context cxt;
	/**
	 * cid and uid are overwritten on every getView call, so they only hold the values of the row
	 * bound last.
	 */
	private int cid;
	private String uid;
	private PeopleBean bean;
	private HttpUtils http=new HttpUtils();
	private String myuid;
	private String myhash;
	private String day;
	private Handler handler;
	/**
	 * The list is kept by reference, not copied, so changes to it show up after
	 * notifyDataSetChanged; day, uid, hash and handler are only stored.
	 */
	public ValueTItemAdapter(Context context,List<TeacherItemBean> list,String day,String uid,String hash,Handler handler){
		this.inflater=LayoutInflater.from(context);
		this.cxt=context;
		this.list=list;
		this.day=day;
		this.myuid=uid;
		this.myhash=hash;
		this.handler=handler;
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
		// The row position doubles as the id, so an id stays with a position, not with an entry,
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null convertView means there is no recycled row, so mark_item is inflated and its
		// child views are cached in a ViewHolder stored as the tag; otherwise the cached holder is
		// reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.mark_item, null);
			holder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_gq=(ImageView) convertView.findViewById(R.id.iv_gq);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_hul=(TextView) convertView.findViewById(R.id.tv_hul);
			holder.tv_mark=(TextView) convertView.findViewById(R.id.tv_mark);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Reset on every bind because a recycled row may come from any position.
		holder.tv_hul.setVisibility(View.GONE);
		if(list!=null&&list.size()>0){
			bean=list.get(position);
			uid=bean.getUid();
			holder.tv_name.setText(bean.getUsername());
			String avatar=bean.getAvatar();
			// An empty avatar skips the load and shows the default head.
			if(!"".equals(avatar)){
				BitmapUtilManage.getInstance(cxt).display(holder.iv_head, avatar+"_w240h240");
			}else{
				holder.iv_head.setImageResource(R.drawable.head);
			}
			// countryid must be empty or a decimal integer: "" maps to 0 and "44" to 44, and 0 or
			// less hides the image while keeping its space (INVISIBLE).
			String string=bean.getCountryid();
			if(!"".equals(string)){
				cid=Integer.valueOf(string);
			}else{
				cid=0;
			}
			if(cid>0){
				holder.iv_gq.setVisibility(View.VISIBLE);
				holder.iv_gq.setImageBitmap(showPic(cid));
			}else{
				holder.iv_gq.setVisibility(View.INVISIBLE);
			}
			// A final copy is captured because the bean field is replaced on the next bind; the
			// listener is reassigned on every bind, so a recycled row opens its current entry.
			final PeopleBean itemBean=bean;
			holder.tv_mark.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent in=new Intent(cxt,EvaluteTeacherActivity.class);
					in.putExtra("bean", itemBean);
					cxt.startActivity(in);
				}});
		}
		return convertView;
	}
	/**
	 * Decodes assets/pics/<id>.png, so id 44 reads pics/44.png; a missing file prints the
	 * IOException and returns null, which setImageBitmap shows as no image.
	 */
	public Bitmap showPic(int coutryid){
		Bitmap bitmap=null;
		try{
			bitmap=BitmapFactory.decodeStream(cxt.getAssets().open("pics/"+coutryid+".png"));
		}catch(IOException e){
			e.printStackTrace();
		}		
		return bitmap;
	}
	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder{
		private ImageView iv_head;
		private ImageView iv_gq;
		private TextView tv_name;
		private TextView tv_hul;
		private TextView tv_mark;
	}
}
