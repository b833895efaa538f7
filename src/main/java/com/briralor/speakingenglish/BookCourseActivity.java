/*
 * Lets a student pick one day of the coming week, load a teacher's free course slices for it, tick
 * the slices they want, and pay for them. onCreate reads the login values from shared preferences
 * and the TeacherDetail from the intent, then builds the week strip and loads today's grid. Each
 * grid load sends a GET request, then rebuilds three panels of toggle buttons from the returned
 * slices, and every check or uncheck changes the running total. Submitting sends the ticked course
 * ids and the chosen pay channel to the server and opens the app's payment activity with the
 * charge it returns. A successful payment is confirmed to the server, a chat message goes to the
 * teacher, and the app returns to MainActivity.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.briralor.bean.SliceBean;
import com.briralor.bean.TeacherDetail;
import com.briralor.configs.Configs;
import com.briralor.utils.DateUtil;
import com.briralor.utils.MathUtils;
import com.briralor.utils.ShowToast;
import com.briralor.utils.StringUtil;
import com.briralor.view.CalandarButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 
 *学生预约课程界面
 */
public class BookCourseActivity extends BaseActivity {
	
	private TextView tv_date1;
	private TextView tv_date2;
	private TextView tv_date3;
	private TextView tv_date4;
	private TextView tv_date5;
	private TextView tv_date6;
	private TextView tv_date7;
	private TextView tv_day1;
	private TextView tv_day2;
	private TextView tv_day3;
	private TextView tv_day4;
	private TextView tv_day5;
	private TextView tv_day6;
	private TextView tv_day7;
	
	private RelativeLayout back;
	private TextView tv_back;
	private TextView ivTitleName;
	private TextView tv_publish;
	private TextView tv_total;
	
	private LinearLayout ll_shangwu;
	private LinearLayout ll_xiawu;
	private LinearLayout ll_wanshang;
	private LinearLayout ll_week;
	private LinearLayout ll_weixin;
	private LinearLayout ll_ali;
	private LinearLayout ll_hint;
	
	private ImageView iv_ali;
	private ImageView iv_weixin;
	
	private Button btn_account;

	/**
	 * Day label in the week strip that is currently selected; it stays null until the first click,
	 * which only records it.
	 */
	private TextView mSelectTv;
	/**
	 * Teacher from the "teacher" intent extra; its uid, username and chat username are read
	 * without a null check, so the extra must be present.
	 */
	private TeacherDetail mTd;

	private String uid;
	private String hash;
	private String tuid;

	private HttpUtils http = new HttpUtils();

	/**
	 * Course ids (button tags) of the ticked slices, rebuilt from the grid on every submit and
	 * cleared when the day changes.
	 */
	private List<String> CommitSlices = new ArrayList<String>();
	/**
	 * Day sent as the date parameter; it starts as today and is replaced by the key of the Entry
	 * tagged on a clicked day label.
	 */
	private String date;

	/**
	 * Running total of the ticked slices; each check adds addMoney and each uncheck subtracts it.
	 */
	private double mMoney = 0;
	private String username;
	private String hxUserName;

	/**
	 * Price of one slice, parsed from the "price" string of the latest course response.
	 */
	private double addMoney;

	/**
	 * Time labels from the shangwu_time array, read with one running index shared by all three
	 * panels.
	 */
	private String[] shangwuList;

	/**
	 * Day plus the ticked slice labels from the last submit, appended to the chat message sent
	 * after payment.
	 */
	private String nowBookedDate;

	private SharedPreferences sp;

	/**
	 * Bill id from the pay request, sent back in the payment callback; it is reset to empty when
	 * that request fails.
	 */
	private String billId;

	private final String ALI_PAY="alipay";
	private final String WX_PAY="wx";
	/**
	 * Channel code sent with the pay request; alipay by default until the other pay row is tapped.
	 */
	private String mCurrentPay=ALI_PAY;

	/**
	 * Request code used to match the payment activity's result in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_course);

		if(sp==null){
			sp = context.getSharedPreferences("CheTool_SP", Context.MODE_PRIVATE);
		}
		
		hash = sp.getString("hash", "");
		username = sp.getString("username", "");
		hxUserName = sp.getString("hxusername", "");
		// mTd has to be set before initViews, which shows the teacher's username in the back bar.
		mTd = (TeacherDetail) getIntent().getSerializableExtra("teacher");
		uid = sp.getString("uid", "");
		tuid = mTd.getUid();
		// Today's date string, so the first load fetches today's slices.
		date=DateUtil.DateToStr(new Date());

		initViews();
		
		initDatas();

		initEvents();
		
		// Runs after initDatas, because day labels read their Entry tags only on later clicks.
		initState();
	}

	private void initState() {
		tv_date1.setTextColor(Color.parseColor("#24bf4b"));
		tv_date1.setBackgroundResource(R.drawable.circle_message);
		// mSelectTv is still null here, so this click only marks the first label as selected; the
		// changeCourseUI call below does the first load.
		tv_date1.performClick();
		changeCourseUI(uid, hash,tuid,date);
	}

	/**
	 * 根据contrller层获得的json将界面UI修改为真实的课程数据
	 */
	private void changeCourseUI(String uid,String hash,String tuid,String date) {
		// Sets the response cache size to zero, so loading the same day twice asks the server
		// again instead of reusing an old reply.
		http.configHttpCacheSize(0);
		http.send(HttpMethod.GET, Configs.KhomeGetCourse+"uid="+uid+"&hash="+hash+"&tuid="+tuid+"&date="+date , new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The hint panel is shown on network failure and hidden again once any reply
				// arrives.
				ll_hint.setVisibility(View.GONE);
				String json = responseInfo.result;
				Map<String,Object> jsonMap = JSON.parseObject(json);
				// The value 1000 is the only code treated as success; any other code, or a missing
				// data array, shows the request-failed toast and leaves the grid as it was.
				int code = (Integer) jsonMap.get("code");
				if(code==1000){
					JSONArray dataJsonArray = (JSONArray) jsonMap.get("data");
					if(dataJsonArray!=null){
						// Slices are keyed by their "slice" string, which initPaiKeUI matches
						// against a button's running index written as text, for example "19".
						Map map=new HashMap<String, SliceBean>();
						for (Object jsonObject : dataJsonArray) {
							@SuppressWarnings("unchecked") 
							Map<String,Object> sliceMap=(Map<String, Object>) jsonObject;
							String slice=(String) sliceMap.get("slice");
							SliceBean sliceBean=new SliceBean();
							sliceBean.setId((String) sliceMap.get("id"));
							sliceBean.setTuid((String) sliceMap.get("tuid"));
							sliceBean.setSuid((String) sliceMap.get("suid"));
							sliceBean.setSlice(slice);
							sliceBean.setStime((String) sliceMap.get("stime"));
							sliceBean.setEtime((String) sliceMap.get("etime"));
							sliceBean.setState((String) sliceMap.get("state"));
							map.put(slice, sliceBean);
						}
						List<String> datelist = (List<String>) jsonMap.get("datelist");
						String money = (String) jsonMap.get("price");
						// The price is kept per response, so after a day change the next ticks use
						// that day's price.
						addMoney = Double.valueOf(money);
						initPaiKeUI(map, datelist);
					}else{
						ShowToast.Showtoasts(context, getResources().getString(R.string.Request_failed));
					}
				}else{
					ShowToast.Showtoasts(context, getResources().getString(R.string.Request_failed));
				}
				
				
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ll_hint.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Builds the morning, afternoon and evening panels; each has 6 rows of 3 buttons, 54 buttons
	 * in all. A null map returns early and leaves the panels unchanged.
	 */
	protected void initPaiKeUI(Map<Integer,SliceBean> map, List<String> datelist) {
		if(map==null){
			return;
		}
		// Clearing first stops a repeat load from adding rows below the earlier ones.
		ll_shangwu.removeAllViews();
		ll_xiawu.removeAllViews();
		ll_wanshang.removeAllViews();

		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Sizes the buttons: on a 1080 px wide screen each is 1080/3-30 = 330 px, plus 10 px
		// margins on each side, so 350 px per button and 1050 px per row.
		int width = metric.widthPixels;  // 屏幕宽度（像素） 
		@SuppressWarnings("unused")
		int heightPixels = metric.heightPixels;  // 屏幕高度（像素）
		//动态生成控件代码
		shangwuList = context.getResources().getStringArray(R.array.shangwu_time);

		// 3%3 is 0, so this is always 3 buttons per row.
		int allShangWu=3-3%3;//是否多余3个靠左展示 
		// Keeps counting through all three panels: morning uses 0-17, afternoon 18-35 and evening
		// 36-53, so those keys and array positions are what the server slices and shangwu_time
		// have to cover.
		int index=-1;
		//上午6个小时
		for (int i = 0; i < 6; i++) {
			LinearLayout mainll = new LinearLayout(this);
			mainll.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			mainll.setOrientation(LinearLayout.HORIZONTAL);
			ll_shangwu.addView(mainll);
			for (int j = 1; j <= allShangWu; j++) {
				CalandarButton btn=new CalandarButton(this);
				index++;
				String timestamp=String.valueOf(index);
				btn.setTag(index);
				btn.setTextSize(12);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/3-30, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 10, 10, 10);
				btn.setLayoutParams(params);
				// Each button starts out as a non-clickable Taken label, and it becomes selectable
				// only when a matching slice is found.
				btn.setText(getResources().getString(R.string.Taken));
				btn.setClickable(false);
				if(map.containsKey(timestamp)){//判断当前有没有这个课程
					SliceBean sliceBean = map.get(timestamp);
					// A slice whose state is "1" stays Taken, and so does any index the server did
					// not return.
					if(sliceBean!=null&& !"1".equals(sliceBean.getState())){
						// The label comes from the shared time array at the running index, not
						// from the slice's stime or etime.
						btn.setText(shangwuList[index]);
						btn.setClickable(true);
						btn.setOnCheckedChangeListener(new dateChooseListener());
						//为按钮设置tag，记录该按钮的slice（courseid），把他添加进List
						btn.setTag(sliceBean.getId());
					}
				}
				mainll.addView(btn);
				if(j%3==0){//每3个换一行
					break;
				}
			}
		}
		//下午6个小时
		for (int i = 0; i < 6; i++) {
			// Same build as the morning panel, carrying on the running index from 18.
			LinearLayout mainll = new LinearLayout(this);
			mainll.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			mainll.setOrientation(LinearLayout.HORIZONTAL);
			ll_xiawu.addView(mainll);
			for (int j = 1; j <= allShangWu; j++) {
				CalandarButton btn=new CalandarButton(this);
				index++;
				String timestamp=String.valueOf(index);
				btn.setTag(index);
				btn.setTextSize(12);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/3-30, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 10, 10, 10);
				btn.setLayoutParams(params);
				btn.setText(getResources().getString(R.string.Taken));
				btn.setClickable(false);
				if(map.containsKey(timestamp)){//判断当前有没有这个课程
					SliceBean sliceBean = map.get(timestamp);
					if(sliceBean!=null&& !"1".equals(sliceBean.getState())){
						btn.setText(shangwuList[index]);
						btn.setClickable(true);
						btn.setOnCheckedChangeListener(new dateChooseListener());
						//为按钮设置tag，记录该按钮的slice（courseid），把他添加进List
						btn.setTag(sliceBean.getId());
					}
				}
				mainll.addView(btn);
				if(j%3==0){//每3个换一行
					break;
				}
			}
		}
		//22___23____0
		for (int i = 0; i < 6; i++) {
			// Same build again for the evening panel, with the index from 36 to 53.
			LinearLayout mainll = new LinearLayout(this);
			mainll.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			mainll.setOrientation(LinearLayout.HORIZONTAL);
			ll_wanshang.addView(mainll);
			for (int j = 1; j <= allShangWu; j++) {
				CalandarButton btn=new CalandarButton(this);
				index++;
				String timestamp=String.valueOf(index);
				btn.setTag(index);
				btn.setTextSize(12);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/3-30, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 10, 10, 10);
				btn.setLayoutParams(params);
				btn.setText(getResources().getString(R.string.Taken));
				btn.setClickable(false);
				if(map.containsKey(timestamp)){//判断当前有没有这个课程
					SliceBean sliceBean = map.get(timestamp);
					if(sliceBean!=null&& !"1".equals(sliceBean.getState())){
						btn.setText(shangwuList[index]);
						btn.setClickable(true);
						btn.setOnCheckedChangeListener(new dateChooseListener());
						//为按钮设置tag，记录该按钮的slice（courseid），把他添加进List
						btn.setTag(sliceBean.getId());
					}
				}
				mainll.addView(btn);
				if(j%3==0){//每3个换一行
					break;
				}
			}
		}

		if(datelist!=null){
			int size = datelist.size();
		}

	}

	/**
	 * Keeps mMoney in step with the ticks; at a price of 50, two checks give 100.0 and one uncheck
	 * brings it back to 50.0.
	 */
	private class dateChooseListener implements OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if(isChecked){
				mMoney = MathUtils.add(mMoney, addMoney);
			}else{
				mMoney = MathUtils.sub(mMoney, addMoney);
			}
			// The total label is refreshed on each toggle, so it always shows the current sum.
			tv_total.setText(getResources().getString(R.string.In_Total_2)+mMoney);
		}
	}
	
	@Override
	protected void initViews() {
		
		ll_shangwu = (LinearLayout) findViewById(R.id.ll_shangwu);
		ll_xiawu = (LinearLayout) findViewById(R.id.ll_xiawu);
		ll_wanshang = (LinearLayout) findViewById(R.id.ll_wanshang);
		
		ll_week = (LinearLayout) findViewById(R.id.ll_week);
		
		tv_date1 = (TextView) findViewById(R.id.tv_date1);
		tv_date2 = (TextView) findViewById(R.id.tv_date2);
		tv_date3 = (TextView) findViewById(R.id.tv_date3);
		tv_date4 = (TextView) findViewById(R.id.tv_date4);
		tv_date5 = (TextView) findViewById(R.id.tv_date5);
		tv_date6 = (TextView) findViewById(R.id.tv_date6);
		tv_date7 = (TextView) findViewById(R.id.tv_date7);

		tv_day1 = (TextView) findViewById(R.id.tv_day1);
		tv_day2 = (TextView) findViewById(R.id.tv_day2);
		tv_day3 = (TextView) findViewById(R.id.tv_day3);
		tv_day4 = (TextView) findViewById(R.id.tv_day4);
		tv_day5 = (TextView) findViewById(R.id.tv_day5);
		tv_day6 = (TextView) findViewById(R.id.tv_day6);
		tv_day7 = (TextView) findViewById(R.id.tv_day7);
		
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		// Shows the teacher's username next to the back arrow.
		tv_back.setText(mTd.getUsername());
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText(getResources().getString(R.string.Book_Course));
		ivTitleName.setVisibility(1);
		
		tv_total = (TextView) findViewById(R.id.tv_total);
		ll_ali = (LinearLayout) findViewById(R.id.ll_ali);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		
		iv_ali = (ImageView) findViewById(R.id.iv_ali);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		
		btn_account = (Button) findViewById(R.id.btn_account);
		
		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
	}

	/**
	 * Handles the payment activity's result. Only RESULT_OK with pay_result "success" goes on to
	 * confirm the bill with the server, any other pay_result text is shown as a toast, and a
	 * cancel shows a fixed notice.
	 */
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if("success".equals(result)){
					// Tells the server that the bill saved by the last successful pay request has
					// been paid.
					http.send(HttpMethod.GET, Configs.KhomePayCallBack+"uid="+uid+"&hash="+hash+"&id="+billId, new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current, boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Map<String,Object> jsonMap = JSON.parseObject(json);
							if((Integer) jsonMap.get("code")==1000){
								// On a confirmed payment a text message is sent to the teacher's
								// chat username, and navigation goes ahead whatever the send
								// result is, because its callbacks are empty.
								EMConversation conversation = EMChatManager.getInstance().getConversation(hxUserName);
								EMMessage message = EMMessage.createSendMessage(Type.TXT);
								// A null nowBookedDate is replaced by an empty string, so the
								// message never ends in the text null.
								String payMsg=getResources().getString(R.string.pay_message)+" "+(nowBookedDate==null?"":nowBookedDate);
								TextMessageBody txtBody = new TextMessageBody(payMsg);
								message.addBody(txtBody);
								message.setReceipt(mTd.getHxusername());
								conversation.addMessage(message);
								EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

									@Override
									public void onSuccess() {

									}

									@Override
									public void onProgress(int arg0, String arg1) {

									}

									@Override
									public void onError(int arg0, String arg1) {

									}
								});

								//让MainActivity显示支付结果
								Intent intent = new Intent(BookCourseActivity.this,MainActivity.class);
								// CLEAR_TOP brings back an existing MainActivity and removes the
								// activities above it; the payResult extra of 1 tells it to show
								// the payment result.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("payResult", 1);
								startActivity(intent);
								finish();
								
							}else{
								ShowToast.Showtoasts(context, getResources().getString(R.string.Request_failed));
							}
							
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ShowToast.Showtoasts(context, getResources().getString(R.string.Request_failed));

						}
					});
				}else{ 
					Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {Toast.makeText(this, "User canceled", Toast.LENGTH_SHORT).show();
			}
		}
	}


	@Override
	protected void initEvents() {
		// Every day label gets its own listener, and all of them share the single mSelectTv and
		// date fields.
		tv_date1.setOnClickListener(new DateClickListener());
		tv_date2.setOnClickListener(new DateClickListener());
		tv_date3.setOnClickListener(new DateClickListener());
		tv_date4.setOnClickListener(new DateClickListener());
		tv_date5.setOnClickListener(new DateClickListener());
		tv_date6.setOnClickListener(new DateClickListener());
		tv_date7.setOnClickListener(new DateClickListener());

		// The two pay rows work as a pair: tapping one shows its check image, hides the other, and
		// sets mCurrentPay for the next submit.
		ll_ali.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_ali.setVisibility(View.VISIBLE);
				iv_weixin.setVisibility(View.GONE);
				mCurrentPay = ALI_PAY;
			}
		});

		ll_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_ali.setVisibility(View.GONE);
				iv_weixin.setVisibility(View.VISIBLE);
				mCurrentPay = WX_PAY;
			}
		});
		// Submitting gathers the ticked slices and starts payment.
		btn_account.setOnClickListener(new CommitClickListener());
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}


	/**
	 * Switches the selected day. Clicking the label that is already selected does nothing, and the
	 * very first click only records it without reloading.
	 */
	private class DateClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			TextView tv=(TextView) v;
			if(mSelectTv!=null){
				if(v==mSelectTv){
					return;
				}
				mSelectTv.setTextColor(Color.WHITE);
				mSelectTv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.parseColor("#24bf4b"));

				tv.setBackgroundResource(R.drawable.circle_message);
				// A new day drops the old ticks and resets the total to 0, because the old buttons
				// are removed and the new grid starts unticked.
				CommitSlices.clear();
				@SuppressWarnings("unchecked")
				Entry<String,String> entry=(Entry<String,String>)tv.getTag();
				// The key of the Entry that initDatas tagged on this label becomes the day sent to
				// the server.
				date=entry.getKey();
				ll_shangwu.removeAllViews();
				ll_xiawu.removeAllViews();
				ll_wanshang.removeAllViews();
				changeCourseUI(uid, hash,tuid,date);
				mMoney=0;
				tv_total.setText(getResources().getString(R.string.In_Total_2)+mMoney);
			}
			mSelectTv=(TextView)v;
		}
	}

	/**
	 * Collects the ticked slices from all three panels and asks the server for a bill and a
	 * charge. An unbuilt grid asks the user to try again, and no ticks shows a prompt to choose
	 * courses.
	 */
	private class CommitClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// The morning panel is filled only by a successful load, so an empty panel means there
			// is no grid to read yet.
			if(ll_shangwu.getChildCount()==0){
				ShowToast.Showtoasts(context, getResources().getString(R.string.try_again));
				return;
			}
			CommitSlices.clear();
			StringBuffer dateSb = new StringBuffer();
			//上午，下午，晚上
			for (int i = 0; i < ll_shangwu.getChildCount(); i++) {
				// Every row holds exactly 3 buttons, so the inner loop reads children 0 to 2.
				ViewGroup vg = (ViewGroup) ll_shangwu.getChildAt(i);
				for (int j=0;j<3;j++) {
					CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
					if(calandarButton.isChecked()){
						// Only buttons that had a slice got the course id string tag, replacing
						// their Integer index tag.
						String courseid=(String) calandarButton.getTag();
						CommitSlices.add(courseid);
						dateSb.append(calandarButton.getText()+",");
					}
				}
			}

			for (int i = 0; i < ll_xiawu.getChildCount(); i++) {
				ViewGroup vg = (ViewGroup) ll_xiawu.getChildAt(i);
				for (int j=0;j<3;j++) {
					CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
					if(calandarButton.isChecked()){
						String courseid=(String) calandarButton.getTag();
						CommitSlices.add(courseid);
						dateSb.append(calandarButton.getText()+",");
					}
				}
			}

			for (int i = 0; i < ll_wanshang.getChildCount(); i++) {
				ViewGroup vg = (ViewGroup) ll_wanshang.getChildAt(i);
				for (int j=0;j<3;j++) {
					CalandarButton calandarButton = (CalandarButton) vg.getChildAt(j);
					if(calandarButton.isChecked()){
						String courseid=(String) calandarButton.getTag();
						CommitSlices.add(courseid);
						dateSb.append(calandarButton.getText()+",");
					}
				}
			}

			// Drops the trailing comma, so labels A, B give "A,B".
			if(dateSb.length()>0){
				dateSb.deleteCharAt(dateSb.length()-1);
			}
			final StringBuffer sb=new StringBuffer();
			// Ids are joined in panel order, for example ids 12 and 15 give "12,15" as the
			// courseids parameter.
			for (String slice : CommitSlices) {
				sb.append(slice+",");
			}

			if(sb.length()>0){
				sb.deleteCharAt(sb.length()-1);
				// Stored before the request is sent, so the chat message after payment can name
				// the booked day and times.
				final String times=date+" "+dateSb;
				nowBookedDate = times;
				//提交选中的课程，获取支付凭据后跳转到支付界面
				http.send(HttpMethod.GET, Configs.KhomePayCourse+"uid="+uid+"&hash="+hash+"&tuid="+tuid+"&date="+date+"&courseids="+sb.toString()+"&channel="+mCurrentPay, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {	
						String json = responseInfo.result;
						Map<String,Object> jsonMap = JSON.parseObject(json);
						if((Integer) jsonMap.get("code")==1000){
							// The bill id is needed later by onActivityResult to confirm the
							// payment.
							billId = ((com.alibaba.fastjson.JSONObject) jsonMap.get("bill")).getString("id");
							com.alibaba.fastjson.JSONObject chargeObject = (com.alibaba.fastjson.JSONObject) jsonMap.get("pingxx");

							String charge = chargeObject.toJSONString();

							Intent intent = new Intent();
							String packageName = getPackageName();
							// Opens the payment activity inside this app's own package, with the
							// server's charge object passed as JSON text in the extra below.
							ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
							intent.setComponent(componentName);
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
							// The result comes back to onActivityResult with REQUEST_CODE_PAYMENT.
							startActivityForResult(intent, REQUEST_CODE_PAYMENT);
						}else{
							ShowToast.Showtoasts(context, getResources().getString(R.string.Request_failed));
							// Clearing billId here keeps an earlier bill from being confirmed by
							// mistake.
							billId="";
						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.Showtoasts(context, getResources().getString(R.string.Request_failed));
						billId="";

					}
				});
			}else{
				// Shown when no button is ticked, and no request is sent.
				ShowToast.Showtoasts(context, getResources().getString(R.string.Please_choose_the_courses_you_need));
			}
		}
	}

	/**
	 * Fills the week strip from DateUtil.getWeekDate. For each entry, child 0 of a ll_week cell
	 * shows StringUtil.getLastDay of the key and keeps the whole Entry as its tag, and child 1
	 * shows the value.
	 */
	@Override
	protected void initDatas() {
		Map<String, String> map=DateUtil.getWeekDate(context, new Date());
		Iterator<Entry<String, String>> i = map.entrySet().iterator();
		int childIndex=0;
		// Cells are filled in the map's iteration order, so ll_week needs at least as many
		// children as the map has entries.
		while(i.hasNext()){
			Entry<String, String> entry = i.next();
			ViewGroup vg=(ViewGroup) ll_week.getChildAt(childIndex);
			((TextView) vg.getChildAt(0)).setText(StringUtil.getLastDay(entry.getKey()));
			((TextView) vg.getChildAt(0)).setTag(entry);
			((TextView) vg.getChildAt(1)).setText(entry.getValue());
			childIndex++;
		}
	}
}
