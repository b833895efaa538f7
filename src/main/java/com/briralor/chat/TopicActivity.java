/*
 * Loads a list of conversation topics from the server and shows them grouped under their
 * categories, one grid section per category. initDatas sends an HTTP GET through xUtils, parses
 * the JSON with fastjson and passes the categories and topics to arrangeData, which builds one
 * CoursesItemView per category that has topics and appends it to ll_topics. Tapping a topic opens
 * TopicDetailActivity with request code 1 and forwards the "from" extra, and a result of 100
 * closes this screen too. A share button runs ShareController, whose callbacks reach the UI
 * through handler messages. After a successful share, the share bar is hidden now and on later
 * visits.
 */
package com.briralor.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.TopicAdapter;
import com.briralor.bean.CategoryBean;
import com.briralor.bean.TopicBean;
import com.briralor.speakingenglish.BaseActivity;
import com.briralor.speakingenglish.R;
import com.briralor.utils.ShareController;
import com.briralor.utils.SharedPreferencesUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.CenterTextView;
import com.briralor.view.CoursesItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题
 */
public class TopicActivity extends BaseActivity {
	// 返回
	private RelativeLayout back;
	private TextView tv_back;
	private TextView tv_title;
	
	/**
	 * Filled only by initAdapter, which shows all topics in one grid instead of the per-category
	 * sections.
	 */
	private GridView gv_topic;
	private TopicAdapter mtTopicAdapter;
	private HttpUtils http = new HttpUtils();
	// 从聊天窗模块点击过来的
	private String from = "";
	private LinearLayout ll_topics;
	private CenterTextView tv_share;
	private LinearLayout zhe_share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		initViews();
		initDatas();
		initEvents();
	}



	@Override
	protected void initViews() {
		back = (RelativeLayout) this.findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.back));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText(getString(R.string.Scence));
		
		gv_topic = (GridView) findViewById(R.id.gv_topic);
		ll_topics = (LinearLayout)findViewById(R.id.ll_topics);
		
		// Null when the starting Intent has no "from" extra; it is passed on to
		// TopicDetailActivity, which uses it to choose between picking a friend and sending
		// straight to the chat.
		from = getIntent().getStringExtra("from");
		
		tv_share = (CenterTextView) findViewById(R.id.tv_share);
		zhe_share = (LinearLayout) findViewById(R.id.zhe_share);
		// True only after an earlier share succeeded, because the handler's SUCCESS case stores
		// it.
		if(SharedPreferencesUtil.getShareState(context)){
			zhe_share.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_share.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				ShareController shareController = new ShareController(TopicActivity.this);
				String shareContent = getString(R.string.kouyu_share_content);
				String shareTitle = getString(R.string.kouyu_share_title);
				String imageUrl = "http://m.speaking.example/s/download";
				String download = "http://m.speaking.example/s/download";
				String platform = "speakapp";
				// Each callback only posts a Message, so the toast, the view change and the
				// preference write all happen in handleMessage on the handler's thread.
				shareController.share(shareContent, shareTitle, imageUrl, null,download, null, platform, download, new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						Message msg = new Message();
						msg.what = ERROR;
						handler.sendMessage(msg);
					}
					
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						Message msg = new Message();
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						Message msg = new Message();
						msg.what = CANCLE;
						handler.sendMessage(msg);
					}
				});
			}
		});
	}

	/**
	 * Message codes that the share callbacks send to handler; handleMessage switches on them, so
	 * each must stay distinct.
	 */
	private final int ERROR = 0;
	private final int SUCCESS = 1;
	private final int CANCLE = 2;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.what;
			switch(state){
			case ERROR:
				ShowToast.Showtoasts(context, getString(R.string.share_failed));
				break;
			case SUCCESS:
				// 分享成功后隐藏分享按钮
				zhe_share.setVisibility(View.GONE);
				ShowToast.Showtoasts(context, getString(R.string.share_success));
				// Saving true makes initViews hide zhe_share the next time this screen opens.
				SharedPreferencesUtil.setShareState(context, true);
				break;
			case CANCLE:
				ShowToast.Showtoasts(context, getString(R.string.share_canceled));
				break;
			}
		}
	};
	@Override
	protected void initDatas() {
		// The response is expected to be a JSON object with "code", "data" (topics), "category"
		// and "info" (error text).
		http.send(HttpRequest.HttpMethod.GET, "http://api.speaking.example/topic", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String str) {
				ShowToast.Showtoasts(context, context.getString(R.string.net_no));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonTopic = responseInfo.result;
				Map<String, Object> jsonMap = JSON.parseObject(jsonTopic);
				// Only code 1000 counts as success; any other code shows the server's "info" text
				// as a toast and no sections are built.
				if (((Integer) jsonMap.get("code")).intValue() == 1000) {
					String topics = jsonMap.get("data").toString();
					List<TopicBean> topicBeans = JSON.parseArray(topics,TopicBean.class);
					String strCategory = jsonMap.get("category").toString();
					List<CategoryBean> categoryBeans = JSON.parseArray(strCategory,CategoryBean.class);
					arrangeData(categoryBeans,topicBeans);
				}else{
					ShowToast.Showtoasts(context, jsonMap.get("info").toString());
				}
			}
		});
	}

	/**
	 * 整理数据（话题是gridview适配的，但是话题之上有一级栏目，而且有多个，将数据按照一级栏目分组）
	 * @param categoryBeans
	 * @param topicBeans
	 */
	protected void arrangeData(List<CategoryBean> categoryBeans,
			List<TopicBean> topicBeans) {
		// 若是数据为空，则直接返回
		if(categoryBeans == null || categoryBeans.size()==0)
			return;
		
		// If either list is null or empty, no section is added and the screen stays empty.
		if(topicBeans == null || topicBeans.size()==0)
			return;
		
		/*
		 * 循环遍历栏目，将已经归类的topicBeans删除
		 */
		List<TopicBean> otherTopics = new ArrayList<TopicBean>();
		// Sections appear in the order the categories come from the server; topics whose cid
		// matches no category id are never shown.
		for (CategoryBean categoryBean : categoryBeans) {
			List<TopicBean> temp = new ArrayList<TopicBean>();
			for (TopicBean topicBean : topicBeans) {
				if(categoryBean.getId() == topicBean.getCid()){
					temp.add(topicBean);
				}
			}
			// 将已经用过的topicBean删除
			topicBeans.removeAll(temp);
			// An empty group becomes null so fillDataToTopics returns without adding a section.
			List<TopicBean> tempTopic = temp.size()==0?null:temp;
			// 将数据填充到view中
			fillDataToTopics(tempTopic,categoryBean.getCntopic(),categoryBean.getEntopic());
		}
	}

	/**
	 * 将一个栏目的数据填充到该view中
	 * @param topicBeans
	 * @param title
	 * @param etitle
	 */
	protected void fillDataToTopics(
			final List<TopicBean> topicBeans, String title, String etitle) {
		if(topicBeans == null || topicBeans.size()==0)
			return;
		// A new item view per category; it is added to ll_topics only if fillTopics produced a
		// grid.
		CoursesItemView coursesItemView = new CoursesItemView(context);
		
		coursesItemView.fillTopics(context, topicBeans, title, etitle);
		if(coursesItemView.getGv()!=null){
			coursesItemView.getGv().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> arg0, View arg1, int position, long arg3) {
					Intent intent = new Intent(context,TopicDetailActivity.class);
					// position indexes this category's own list, so it relies on the grid showing
					// topicBeans in the same order given to fillTopics.
					intent.putExtra("topic_msg", topicBeans.get(position).getContent());
					intent.putExtra("topic_ctitle", topicBeans.get(position).getCntopic());
					intent.putExtra("topic_etitle", topicBeans.get(position).getEntopic());
					// Forwarded so the detail screen can choose how to send the topic.
					intent.putExtra("from", from);
					startActivityForResult(intent,1);
				}
			});
			
			ll_topics.addView(coursesItemView);
		}
	}

	
	/**
	 * Opens the detail screen the same way as fillDataToTopics but passes no "from" extra, so the
	 * detail screen sends straight to the chat.
	 */
	protected void initAdapter(final List<TopicBean> topicBeans) {
		if(topicBeans == null || topicBeans.size()==0)
			return;
		mtTopicAdapter = new TopicAdapter(context, topicBeans);
		gv_topic.setAdapter(mtTopicAdapter);
		
		gv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(context,TopicDetailActivity.class);
				intent.putExtra("topic_msg", topicBeans.get(position).getContent());
				intent.putExtra("topic_ctitle", topicBeans.get(position).getCntopic());
				intent.putExtra("topic_etitle", topicBeans.get(position).getEntopic());
				startActivityForResult(intent,1);
			}
		});
		
	}
	
	/*
	 * 话题详情页返回100时，关闭当前页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// TopicDetailActivity returns 100 after it sends a topic itself or when its friend picker
		// asks both screens to close.
		if(requestCode==1 && resultCode ==100){
			finish();
		}
	}
}
