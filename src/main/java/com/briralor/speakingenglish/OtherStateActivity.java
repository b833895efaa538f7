/*
 * Shows the feed posts of another user, named by the w_uid intent extra, in the same paged
 * pull-to-refresh layout as the own-feed screen, and offers delete on each post only when that
 * user is the viewer. onCreate reads the target id and the viewer's uid and hash before initViews
 * and initDatas run, because both the requests and the adapter use them. initDatas loads the first
 * page at start 0, moreData appends the next page, and failures roll start back by limit. The
 * inner MystateAdapter draws each post with its image grid and delete action. A confirmed delete
 * posts to the delete endpoint and then reloads the first page through initDatas.
 */
package com.briralor.speakingenglish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.ImageAdapter;
import com.briralor.bean.LanguageCirclBean;
import com.briralor.configs.Configs;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.utils.DateUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.MyGridView;
import com.briralor.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OtherStateActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView tv_back;
	private LinearLayout ll_hint;
	private HttpUtils http = new HttpUtils();
	private MystateAdapter mystateAdapter;
	private XListView lv_mystate;
	private SharedPreferences sp;
	// 分页
	private int start = 0, limit = 10;
	/**
	 * mUserID is the user whose feed is shown; uid and hash identify the viewer and are also
	 * handed to the adapter and to the delete request.
	 */
	private String mUserID="",uid="",hash;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystate);
		// If the extra is missing, mUserID is null: it is concatenated into the query as the text
		// "null", and the adapter's uid comparison is then false, so delete is hidden.
		mUserID=getIntent().getStringExtra("w_uid");
		sp=getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		// These copies are read once; the request URLs read preferences again on each call, while
		// the adapter and delete request use these copies.
		uid=sp.getString("uid", "");
		hash=sp.getString("hash", "");
		initViews();
		initDatas();
	}
	@Override
	protected void initViews() {
		back=(RelativeLayout) findViewById(R.id.back);
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.back));
		lv_mystate=(XListView) findViewById(R.id.lv_mystate);
		// Only pull-to-refresh is on at first; load-more waits until initAdatper has seen a first
		// page.
		setXListViewState(lv_mystate, false, true, false, false, View.VISIBLE);
		lv_mystate.setXListViewListener(listener);
		ll_hint=(LinearLayout) findViewById(R.id.ll_hint);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initEvents() {
	
	}
	/**
	 * 控制方法
	 * 
	 * @param xListView
	 * @param isLoad
	 * @param isRefresh
	 * @param isDividers
	 * @param isScrollBarEnabled
	 * @param flag
	 */
	private void setXListViewState(XListView xListView,// 控件
			boolean isLoad,// 加载更多
			boolean isRefresh,// 刷新数据
			boolean isDividers,// 分割线可用
			boolean isScrollBarEnabled,// ScrollBar是否可用
			int flag) {// visible,gone

		xListView.setPullLoadEnable(isLoad);
		xListView.setPullRefreshEnable(isRefresh);
		xListView.setFooterDividersEnabled(isDividers);
		xListView.setVerticalScrollBarEnabled(isScrollBarEnabled);
		xListView.setVisibility(flag);
	}
	/**
	 * onLoad runs right after each request is sent, so the spinner stops before the response
	 * arrives.
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			initDatas();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();// 连接网络
			onLoad();
		}
	};
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		lv_mystate.stopRefresh();
		lv_mystate.stopLoadMore();
		lv_mystate.setRefreshTime(str);
	};
	@Override
	protected void initDatas() {
		// sp is already set in onCreate, so this guard only matters if initDatas is called before
		// that.
		if(sp==null){
			sp=getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		}
		start = 0;
		// Load-more is enabled only after an earlier successful load; initAdatper decides again
		// once this page arrives.
		lv_mystate.setPullLoadEnable(mystateAdapter != null);
		http.configHttpCacheSize(0);
		// The extra userid parameter picks whose feed is returned, while uid and hash identify the
		// viewer.
		http.send(HttpRequest.HttpMethod.GET, "http://api.feedservice.example/feed/userfeedlist?uid="+sp.getString("uid", "")+"&hash="+
				sp.getString("hash", "")+"&userid="+mUserID+"&start="+start+"&limit="+limit, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json=info.result;
				System.out.println("json=="+json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					String code=jsonObject.optString("code");
					// Only code "1000" counts as success; other codes and parse errors leave the
					// list as it is.
					if ("1000".equals(code)) {
						List<LanguageCirclBean> circlBeans=JSON.parseArray(jsonObject.optString("data"), LanguageCirclBean.class);
						initAdatper(circlBeans);
					}
					}catch (Exception e) {
					}
				}
		});
	}
	private void initAdatper(List<LanguageCirclBean> circlBeans) {
		if (circlBeans!=null&&circlBeans.size()>0) {
			ll_hint.setVisibility(View.GONE);
			if(mystateAdapter==null){
				// The viewer uid and the viewed mUserID let the adapter decide for each row
				// whether delete is shown.
				mystateAdapter=new MystateAdapter(context, circlBeans,uid,mUserID);
				lv_mystate.setAdapter(mystateAdapter);
			}else {
				// A refresh, including the one after a delete, replaces the list and scrolls back
				// to the top.
				mystateAdapter.setList(circlBeans);
				mystateAdapter.notifyDataSetChanged();
				lv_mystate.setSelection(0);
			}
			lv_mystate.setPullLoadEnable(true);
			// A page shorter than limit means no more rows, e.g. 3 of 10 turns load-more off.
			if (limit>circlBeans.size()) {
				lv_mystate.setPullLoadEnable(false);
			}
		}else{
			ll_hint.setVisibility(View.VISIBLE);
		}
	}
	private void moreData() {
		// The offset moves ahead before sending, e.g. from 10 to 20, and every failure branch
		// below subtracts limit again.
		start += limit;
		http.send(HttpRequest.HttpMethod.GET,"http://api.feedservice.example/feed/userfeedlist?uid="+
						sp.getString("uid", "") + "&hash="
						+ sp.getString("hash", "") + "&userid="+mUserID+"&start=" + start
						+ "&limit=" + limit, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							if ("1000".equals(code)) {
								List<LanguageCirclBean> circlBeans=JSON.parseArray(jsonObject.optString("data"), LanguageCirclBean.class);
								fillMoreData(circlBeans);
								lv_mystate.setVisibility(View.VISIBLE);
							} else {
								start -= limit;
							}
							}catch (Exception e) {
								start -= limit;
							}
						}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
							start -= limit;
							ShowToast.Showtoasts(context, context.getResources()
										.getString(R.string.network_anomalies));
							}
						});
	}
	protected void fillMoreData(List<LanguageCirclBean> circlBeans) {
		if (circlBeans != null
				&& (circlBeans == null || circlBeans.size() != 0)) {
			int size = circlBeans.size();
			mystateAdapter.setMoreData(circlBeans);
			lv_mystate.setSelection(size);
			mystateAdapter.notifyDataSetChanged();
		} else {
			// 没有获得新数据时显示
			start = start - limit;
			lv_mystate.setPullLoadEnable(false);
			ShowToast.Showtoasts(context,getResources().getString(R.string.No_more_data));
		}
	}
	/**
	 * The adapter keeps the list it is given: setList swaps in a new list, and setMoreData appends
	 * into the current one in place, so that list must support addAll.
	 */
	public class MystateAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<LanguageCirclBean> circlBeans;
		private BitmapUtils bm;
		private String mUid,uUid;
		public MystateAdapter(Context context,List<LanguageCirclBean> circlBeans,String mUid,String uUid) {
			inflater=LayoutInflater.from(context);
			this.context=context;
			this.circlBeans=circlBeans;
			this.bm=BitmapUtilManage.getInstance(context);
			this.mUid=mUid;
			this.uUid=uUid;
		}
		@Override
		public int getCount() {
			// circlBeans must be non-null; initAdatper only builds the adapter from a non-empty
			// list.
			return circlBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
		public void setList(List<LanguageCirclBean> list){
			this.circlBeans=list;
		}
		public void setMoreData(List<LanguageCirclBean> list){
			this.circlBeans.addAll(list);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once per inflated row and cached in the row's tag, so
			// recycled rows skip findViewById.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.item_mystate, null);
				holder.tv_circle_content=(TextView) convertView.findViewById(R.id.tv_myState_content);
				holder.tv_circle_time=(TextView) convertView.findViewById(R.id.tv_myState_time);
				holder.tv_delete=(TextView) convertView.findViewById(R.id.tv_delete);
				holder.tv_circle_comment=(TextView) convertView.findViewById(R.id.tv_myState_comment);
				holder.gv_img=(MyGridView) convertView.findViewById(R.id.gv_img);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			final LanguageCirclBean circlBean=circlBeans.get(position);

			String content = circlBean.getContent();
			// The content is rendered as HTML, and a null content shows as empty text.
			holder.tv_circle_content.setText(Html.fromHtml(content == null ? "" : content));
			holder.tv_circle_comment.setText(circlBean.getComments());
			holder.tv_circle_time.setText(DateUtil.getTime(context, circlBean.getCtime(), DateUtil.TIME_FORMAT));
			// The images field is a comma-separated list: "a.jpg,b.jpg" gives two entries, while
			// an empty string splits into one empty entry, which the check below treats as no
			// images.
			String[] imgs = circlBean.getImages().split(",");
			final List<String> imgList = new ArrayList<String>();
			Collections.addAll(imgList, imgs);
			if (imgList != null && imgList.size() > 0
					&& !(imgList.size() == 1 && "".equals(imgList.get(0)))) {
				// A transparent selector keeps tapped thumbnails from being highlighted.
				holder.gv_img.setSelector(new ColorDrawable(0));
				ImageAdapter gv_adapter = new ImageAdapter(context, imgList, bm);
				holder.gv_img.setAdapter(gv_adapter);
				holder.gv_img
						.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
							@Override
							public boolean onTouchInvalidPosition(int motionEvent) {
								return false;
							}
						});
				holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The viewer gets the whole image list plus the tapped index, so it can
						// open on that image.
						Intent intent=new Intent(context,ShowFeedImgActivity.class);
						intent.putStringArrayListExtra("imgs", (ArrayList<String>)imgList);
						intent.putExtra("index", position);
						context.startActivity(intent);
					}
				});
			} else {
				// Clearing the adapter keeps a recycled row from showing images from its previous
				// post.
				holder.gv_img.setAdapter(null);
			}
			// Delete is hidden unless the viewer's uid equals the id of the user whose feed is
			// shown.
			if(!mUid.equals(uUid)){
				holder.tv_delete.setVisibility(View.GONE);
			}
			holder.tv_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The confirmation carries this row's post id, captured as final when the row
					// was bound.
					showDialog(getString(R.string.delete_feed),circlBean.getId());
				}
			});
			// Tapping anywhere else on the row opens the post detail with the post id and the
			// author's uid.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent2=new Intent(context,Quan_DetailActivity.class);
					intent2.putExtra("id", circlBean.getId());
					intent2.putExtra("uid", circlBean.getUid());
					context.startActivity(intent2);
				}
			});
			return convertView;
		}
		
		private class ViewHolder{
			private TextView tv_circle_content;
			private TextView tv_circle_time;
			private TextView tv_delete;
			private TextView tv_circle_comment;
			private MyGridView gv_img;
		}
		/**
		 * Only the positive button leads to delComment; the negative button just closes the
		 * dialog.
		 */
		private void showDialog(String message,final String fid){
			new android.app.AlertDialog.Builder(context).setMessage(message)
			.setPositiveButton(getString(R.string.Confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					delComment(fid);
				}
			})
			.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.create().show();
		}
		private void delComment(String fid){
			// A null or empty post id sends nothing.
			if(fid!=null&&!fid.isEmpty()){
				RequestParams params=new RequestParams();
				params.addQueryStringParameter("id", fid);
				// uid and hash are added only when both are non-empty; otherwise the request
				// carries only the post id.
				if (!"".equals(uid)&&!"".equals(hash)) {
					params.addQueryStringParameter("uid", uid);
					params.addQueryStringParameter("hash", hash);
				}
				// A fresh HttpUtils is used for the delete, separate from the activity's paging
				// client.
				HttpUtils http=new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, Configs.KDelUrl, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json=responseInfo.result;
						System.out.println("delComment=="+json);
						// Any response reloads the first page whatever its content; a failed
						// delete does nothing, so the list stays as it was.
						initDatas();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			}
		}
	}
}
