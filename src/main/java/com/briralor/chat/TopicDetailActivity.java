/*
 * Shows one topic passed in through Intent extras and sends it as chat messages. Two check boxes
 * act as an optional either-or choice that adds a second message. If "from" is non-empty, the user
 * first picks a friend in MyFriendsActivity (request 1). Otherwise the topic goes straight to
 * ChatActivity.sendTopicMsg and the screen returns 100. Results 100 and 101 from the friend list
 * both close this screen, and 101 also returns 100 so TopicActivity closes.
 */
package com.briralor.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.speakingenglish.BaseActivity;
import com.briralor.speakingenglish.R;
import com.briralor.utils.ShowToast;
import com.briralor.view.CenterTextView;

public class TopicDetailActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView tv_back;
	private TextView tv_topic_content;
	private CenterTextView tv_send;
	private TextView tv_ctitle;
	private TextView tv_etitle;
	// 传过来的话题内容
	private String msg;
	private CheckBox cb_read;
	private CheckBox cb_conversation;
	private String cTitle;
	private String eTitle;
	// 从用户的哪个界面过来的
	private String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		
		initViews();
		initEvents();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		back = (RelativeLayout) findViewById(R.id.back);

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.Scence));

		tv_topic_content = (TextView) findViewById(R.id.tv_topic_content);

		tv_send = (CenterTextView) findViewById(R.id.tv_send);

		tv_ctitle = (TextView) findViewById(R.id.tv_ctitle);
		tv_etitle = (TextView) findViewById(R.id.tv_etitle);
		
		cb_read = (CheckBox) findViewById(R.id.cb_read);
		cb_conversation = (CheckBox) findViewById(R.id.cb_conversation);
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		from = getIntent().getStringExtra("from");
		msg = getIntent().getStringExtra("topic_msg");
		cTitle = getIntent().getStringExtra("topic_ctitle");
		eTitle = getIntent().getStringExtra("topic_etitle");
		// Empty strings instead of null keep the literal "null" out of the sent message text.
		if(cTitle ==null)cTitle ="";
		if(eTitle==null)eTitle="";
		
		tv_topic_content.setText(msg);
		
		tv_ctitle.setText(cTitle);
		tv_etitle.setText(eTitle);
		
		cb_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(cb_conversation.isChecked()){
					cb_conversation.setChecked(false);
				}
				
				// Re-applying isChecked keeps this box checked: unchecking the other box fires its
				// listener, which unchecks this one, and this line checks it again. setChecked
				// notifies listeners only when the state really changes, so the chain stops.
				cb_read.setChecked(isChecked);
			}
		});
		
		cb_conversation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(cb_read.isChecked())cb_read.setChecked(false);
				cb_conversation.setChecked(isChecked);
			}
		});
		
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(msg==null || "".equals(msg)){
					ShowToast.Showtoasts(context, context.getString(R.string.Content_cannot_be_empty));
					return;
				}
				
				// Message layout: Chinese title, English title, a dashed divider line, then the
				// topic content, each on its own line.
				String messag = cTitle+"\n"+eTitle+"\n"+"---------------------------"+"\n"+msg;
				// Stays empty when neither box is checked, and then no second message is sent.
				String subtitle="";
				if(cb_read.isChecked()){
					subtitle = context.getString(R.string.to_teach);
				}else if(cb_conversation.isChecked()){
					subtitle = context.getString(R.string.to_role);
					
				}
				
				if(from != null && !"".equals(from)){
					// 跳转到好友列表选择发送对象，结果在onActivityResult中处理
					Intent i = new Intent(TopicDetailActivity.this,MyFriendsActivity.class);
					i.putExtra("message", messag);
					i.putExtra("subtitle", subtitle);
					i.putExtra("from", from);
					startActivityForResult(i,1);
					
				}else{
					ChatActivity.sendTopicMsg(messag,null,null);
					if(!"".equals(subtitle))
						ChatActivity.sendTopicMsg(subtitle,null,null);
					
					// 100 tells TopicActivity (request 1) to finish as well.
					setResult(100);
					finish();
				}
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 closes only this screen; 101 also passes 100 back so the topic list closes too.
		if(requestCode==1 && resultCode ==100){
			finish();
		} else if(requestCode==1 && resultCode ==101){
			// 通知上一页也一起关闭
			setResult(100);
			finish();
		}

	}

}
