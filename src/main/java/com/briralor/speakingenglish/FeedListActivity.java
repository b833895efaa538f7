/*
 * Shows the paged "moments" feed, with a title-bar button that opens the publish screen and a
 * banner for unread items. Each load is a GET to the feeds URL with uid, hash, start and limit.
 * The reply's "unread" field drives the banner, and for code "1000" its "data" array is parsed
 * with fastjson into LanguageCirclBean rows for LanguagesAdapter. initFirstData runs on every
 * resume but fills the list only once per activity instance, guarded by isAlreadyLoad.
 * Pull-to-refresh, which the handler delays, and a result code 2 from the publish screen go
 * through initData, which always replaces the rows. Load-more takes its offset from the adapter's
 * row count and appends through fillMoreData.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.LanguagesAdapter;
import com.briralor.bean.LanguageCirclBean;
import com.briralor.configs.Configs;
import com.briralor.network.NetWorkState;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FeedListActivity extends Activity {
	/**
	 * Set in onCreate and used as the context for toasts and intents.
	 */
	private Context cxt;
	private XListView lv_feeds;
	private LanguagesAdapter languagesAdapter;
	private HttpUtils http = new HttpUtils();
	private TextView tv_back;
	private RelativeLayout back;
	private TextView ivTitleName;
	private LinearLayout ll_hint;
	/** 瞬间的开始位置 */
	private int start = 0;
	/** 瞬间每页展示的个数 */
	private int limit = 10;
	private String mUid;
	private String mHash;
	private SharedPreferences sp;
	/**
	 * Turns true after the first "1000" reply in initFirstData; later resumes still refresh the
	 * banners but leave the rows alone.
	 */
	private boolean isAlreadyLoad;
	private ImageButton ivTitleBtnRigh;
	private LinearLayout ll_net_wrong;
	private TextView tv_unreads;
	/**
	 * Created on the main thread, so the delayed refresh it triggers runs initData on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flanguages);
		cxt = this;
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Preferences are opened once, but uid and hash are read again on each resume, and the
		// adapter is told the current uid.
		if (sp == null) {
			sp = getSharedPreferences("CheTool_SP", MODE_PRIVATE);
		}
		mUid = sp.getString("uid", "");
		mHash = sp.getString("hash", "");
		if (languagesAdapter != null) {
			languagesAdapter.setUid(mUid);
		}
		// The offline banner follows NetWorkState here and is hidden again by any successful
		// reply.
		if (NetWorkState.getState(this) == NetWorkState.NetNo) {
			ll_net_wrong.setVisibility(View.VISIBLE);
		} else {
			ll_net_wrong.setVisibility(View.GONE);
		}
		initFirstData();

	}

	/**
	 * 找控件
	 * 
	 */
	private void findView() {
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText(getString(R.string.moments));
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getResources().getString(R.string.back));
		lv_feeds = (XListView) findViewById(R.id.lv_feeds);
		// The list is visible from the start, with pull-up off until an adapter exists.
		setXListViewState(lv_feeds, false, true, false, false, View.VISIBLE);
		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
		lv_feeds.setXListViewListener(listener);
		ll_net_wrong = (LinearLayout) findViewById(R.id.ll_net_wrong);
		tv_unreads = (TextView) findViewById(R.id.tv_unreads);
		ivTitleBtnRigh = (ImageButton) findViewById(R.id.ivTitleBtnRigh);
		ivTitleBtnRigh.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FeedListActivity.this.finish();
			}
		});
		ivTitleBtnRigh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, PublishMovingActivity.class);
				// Request code 1 pairs with the check in onActivityResult, which reloads the feed
				// when the publish screen returns result code 2.
				startActivityForResult(intent, 1);
			}
		});
		tv_unreads.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				Intent intent = new Intent(cxt, UnreadFeedActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 2) {
			initData();
		}
	}

	/**
	 * 初始化第一页数据
	 */
	private void initFirstData() {
		start = 0;
		// Pull-up is allowed only when rows already exist to page from.
		lv_feeds.setPullLoadEnable(languagesAdapter != null);
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, Configs.KFeedsUrl + "&uid=" + mUid + "&hash="
				+ mHash + "&start=" + start + "&limit=" + limit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						ll_net_wrong.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							tv_unreads.setVisibility(View.VISIBLE);
							try {
								String unreadNums = jsonObject
										.optString("unread");
								// optString gives "" when "unread" is absent, so a missing value
								// and "0" both hide the banner; a value such as "3" is shown with
								// the unreads suffix.
								if ("0".equals(unreadNums)
										|| "".equals(unreadNums)) {
									tv_unreads.setVisibility(View.GONE);
								} else {
									tv_unreads.setVisibility(View.VISIBLE);
									tv_unreads.setText(unreadNums
											+ getString(R.string.unreads));
								}
							} catch (Exception e) {

							}
							// Without this guard every resume would replace the rows and lose the
							// loaded pages.
							if (!isAlreadyLoad
									&& "1000".equals(code)) {
								List<LanguageCirclBean> circlBeans = JSON
										.parseArray(jsonObject.optString("data"),
												LanguageCirclBean.class);
								initAdatper(circlBeans);
								isAlreadyLoad = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after any reply, including one that failed to parse, so the refresh
						// indicator always stops.
						onLoad();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onLoad();
						ShowToast.Showtoasts(cxt,
								getString(R.string.Request_failed));
					}
				});
	}

	/**
	 * 下拉刷新初始化数据
	 */
	private void initData() {
		start = 0;
		lv_feeds.setPullLoadEnable(languagesAdapter != null);
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, Configs.KFeedsUrl + "&uid=" + mUid + "&hash="
				+ mHash + "&start=" + start + "&limit=" + limit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						ll_net_wrong.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							tv_unreads.setVisibility(View.VISIBLE);
							try {
								String unreadNums = jsonObject
										.optString("unread");
								if ("0".equals(unreadNums)
										|| "".equals(unreadNums)) {
									tv_unreads.setVisibility(View.GONE);
								} else {
									tv_unreads.setVisibility(View.VISIBLE);
									tv_unreads.setText(unreadNums
											+ getString(R.string.unreads));
								}
							} catch (Exception e) {

							}
							// Unlike the first-load path, this applies every "1000" reply
							// regardless of isAlreadyLoad.
							if ("1000".equals(code)) {
								List<LanguageCirclBean> circlBeans = JSON
										.parseArray(jsonObject.optString("data"),
												LanguageCirclBean.class);
								initAdatper(circlBeans);
							}
						} catch (Exception e) {

						}
						onLoad();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onLoad();
						ShowToast.Showtoasts(cxt,
								getString(R.string.Request_failed));
					}
				});
	}

	private void initAdatper(List<LanguageCirclBean> circlBeans) {
		// An empty or null list shows the hint but keeps any rows already in the adapter.
		if (null != circlBeans && circlBeans.size() > 0) {
			ll_hint.setVisibility(View.GONE);
			if (languagesAdapter == null) {
				languagesAdapter = new LanguagesAdapter(FeedListActivity.this,
						circlBeans, sp.getString("uid", ""));
				lv_feeds.setAdapter(languagesAdapter);
			} else {
				languagesAdapter.setList(circlBeans);
				languagesAdapter.notifyDataSetChanged();
			}
			// Pull-up is re-enabled, then disabled again for a short page, for example 4 rows with
			// limit 10.
			lv_feeds.setPullLoadEnable(true);
			if (limit > circlBeans.size()) {
				lv_feeds.setPullLoadEnable(false);
			}
		} else {
			ll_hint.setVisibility(View.VISIBLE);
		}

	}

	private void setXListViewState(XListView xListView, boolean isLoad,
			boolean isRefresh, boolean isDividers, boolean isScrollBarEnabled,
			int visibility) {
		xListView.setPullLoadEnable(isLoad);
		xListView.setPullRefreshEnable(isRefresh);
		xListView.setFooterDividersEnabled(isDividers);
		xListView.setVerticalScrollBarEnabled(isScrollBarEnabled);
		xListView.setVisibility(visibility);
	}

	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// The refresh is delayed 1000 ms and then reaches initData through the handler.
			handler.sendEmptyMessageDelayed(0, 1000);
		}

		@Override
		public void onLoadMore() {
			moreData();
			// Stops the footer right away; the load-more success path does not call onLoad itself.
			onLoad();
		}
	};

	private void moreData() {

		if (languagesAdapter != null) {
			// The offset comes from the rows shown: with 23 rows the request asks for start=23.
			// Without an adapter it advances by limit.
			start = languagesAdapter.getCount();
		} else {
			start = start + limit;
		}
		http.send(HttpRequest.HttpMethod.GET, Configs.KFeedsUrl + "&uid=" + mUid + "&hash="
				+ mHash + "&start=" + start + "&limit=" + limit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						ll_net_wrong.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							if ("1000".equals(code)) {
								List<LanguageCirclBean> circlBeans = JSON
										.parseArray(jsonObject.optString("data"),
												LanguageCirclBean.class);
								// fillMoreData also handles an empty page, which ends paging.
								fillMoreData(circlBeans);
								lv_feeds.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast
								.Showtoasts(
										cxt,
										getResources().getString(
												R.string.network_anomalies));
					}
				});
	}

	protected void fillMoreData(List<LanguageCirclBean> list) {
		// On an empty page the offset steps back and pull-up is disabled until a refresh turns it
		// on again. When an adapter exists, the next moreData recomputes start from its row count
		// anyway.
		if (null == list || null != list && list.size() == 0) {
			start = start - limit;
			lv_feeds.setPullLoadEnable(false);
			ShowToast.Showtoasts(cxt,
					getResources().getString(R.string.No_more_data));
		} else {
			int checkedDataCount = list.size();
			// Requires the adapter from an earlier non-empty page.
			languagesAdapter.setMoreData(list);
			// Selects the position equal to the size of the appended page, for example position 10
			// after 10 new rows.
			lv_feeds.setSelection(checkedDataCount);
			languagesAdapter.notifyDataSetChanged();
		}
	}

	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		lv_feeds.stopRefresh();
		lv_feeds.stopLoadMore();
		lv_feeds.setRefreshTime(str);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call so the analytics session is closed for this
		// screen.
		MobclickAgent.onPause(this);
	};

}
