/*
 * A titled block of topic tiles. Each constructor inflates view_item_topic into this layout and
 * looks up a grid and two title views. fillTopics then binds a topic list to the grid through a
 * new TopicAdapter and sets both titles. Because the lookups happen in initView, fillTopics works
 * only after construction.
 */
package com.briralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.adapter.TopicAdapter;
import com.briralor.bean.TopicBean;
import com.briralor.speakingenglish.R;

import java.util.List;

/**
 * 主题课程
 */
public class CoursesItemView extends LinearLayout{
	private View view;
	private MyGridView gv;
	private TextView tv_topic_title;
	private TextView tv_etopic_title;

	public CoursesItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CoursesItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		// Passing this as root attaches the layout to this view, so the returned view is this
		// layout and the lookups search its children.
		view = View.inflate(context, R.layout.view_item_topic, this);
		gv = (MyGridView) view.findViewById(R.id.gv_topic);
		tv_topic_title = (TextView) view.findViewById(R.id.tv_topic_title);
		tv_etopic_title = (TextView) view.findViewById(R.id.tv_etopic_title);
	}
	
	/**
	 * Each call builds a fresh adapter that replaces any earlier one.
	 */
	public void fillTopics(Context context, List<TopicBean> topicBeans, String title, String etitle){
		TopicAdapter mtTopicAdapter = new TopicAdapter(context, topicBeans);
		gv.setAdapter(mtTopicAdapter);
		tv_topic_title.setText(title);
		tv_etopic_title.setText(etitle);
	}
	
	public CoursesItemView(Context context) {
		super(context);
		initView(context);
	}
	
	public MyGridView getGv() {
		return gv;
	}
}
