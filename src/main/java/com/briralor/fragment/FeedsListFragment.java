/*
 * Pages the feed from the server by start and limit and shows it in an XListView through one
 * LanguagesAdapter that is made on the first page and reused afterwards. The first load in
 * onCreateView, pull-to-refresh and a successful publish all call loadData(0), which replaces the
 * list; loading more passes the adapter's current count as the offset and appends the result. Each
 * response also carries the unread-comment count, shown in a tappable bar. Both request callbacks
 * return early once the fragment is detached, and otherwise stop the list's refresh and load
 * spinners.
 */
package com.briralor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralor.adapter.LanguagesAdapter;
import com.briralor.bean.LanguageCirclBean;
import com.briralor.configs.Configs;
import com.briralor.speakingenglish.PublishMovingActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.UnreadFeedActivity;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主界面的动态页：动态列表，下拉刷新、上拉加载更多；标题右边发布动态，有未读评论时显示未读条数。
 */
public class FeedsListFragment extends Fragment {
	private Context cxt;
	private XListView lv_feeds;
	private TextView tv_unreads;
	private TextView tv_hint;
	private LanguagesAdapter languagesAdapter;
	private HttpUtils http = new HttpUtils();
	/**
	 * Page size sent as limit; showData also compares each page's size with it to decide whether
	 * more can be loaded.
	 */
	private int limit = 10;

	public FeedsListFragment() {
	}

	/**
	 * Any context given here is replaced by getActivity in onCreateView.
	 */
	public FeedsListFragment(Context context) {
		this.cxt = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxt = getActivity();
		View view = inflater.inflate(R.layout.fragment_feeds_list, container, false);
		((TextView) view.findViewById(R.id.ivTitleName)).setText(R.string.moments);
		view.findViewById(R.id.back).setVisibility(View.GONE);
		TextView publish = (TextView) view.findViewById(R.id.ivTitleBtnRigh);
		publish.setText(R.string.publish);
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is the one onActivityResult matches.
				startActivityForResult(new Intent(cxt, PublishMovingActivity.class), 1);
			}
		});
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		tv_unreads = (TextView) view.findViewById(R.id.tv_unreads);
		tv_unreads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden at once on tap; a later response shows it again if the count is still
				// nonzero.
				v.setVisibility(View.GONE);
				startActivity(new Intent(cxt, UnreadFeedActivity.class));
			}
		});
		lv_feeds = (XListView) view.findViewById(R.id.lv_feeds);
		lv_feeds.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData(0);
			}

			@Override
			public void onLoadMore() {
				// Example: after two full pages the adapter has 20 items, so the next request asks
				// for start=20&limit=10.
				loadData(languagesAdapter == null ? 0 : languagesAdapter.getCount());
			}
		});
		loadData(0);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2: a feed was published
		if (requestCode == 1 && resultCode == 2) {
			loadData(0);
		}
	}

	/** 读取从offset开始的一页动态；offset为0时替换列表，否则追加 */
	private void loadData(final int offset) {
		SharedPreferences sp = cxt.getSharedPreferences(Configs.SP_NAME, Context.MODE_PRIVATE);
		// uid and hash go into the query string, and missing ones are sent as empty values.
		final String uid = sp.getString("uid", "");
		http.send(HttpRequest.HttpMethod.GET, Configs.KFeedsUrl + "&uid=" + uid + "&hash=" + sp.getString("hash", "")
				+ "&start=" + offset + "&limit=" + limit, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response can arrive after the fragment is detached, when getString and the
				// views are no longer usable, so it stops here.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String unread = object.optString("unread");
					// Both a missing key, for which optString gives "", and "0" hide the bar.
					if ("".equals(unread) || "0".equals(unread)) {
						tv_unreads.setVisibility(View.GONE);
					} else {
						tv_unreads.setText(unread + getString(R.string.unreads));
						tv_unreads.setVisibility(View.VISIBLE);
					}
					// Only code "1000" changes the list; for any other code onLoad below still
					// stops the spinners and the list stays as it was.
					if ("1000".equals(object.optString("code"))) {
						List<LanguageCirclBean> list = JSON.parseArray(object.optString("data"), LanguageCirclBean.class);
						showData(offset, list);
					}
				} catch (Exception e) {
					// A parse error is printed and the list is left unchanged; onLoad still runs
					// afterwards.
					e.printStackTrace();
				}
				onLoad();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() == null) {
					return;
				}
				onLoad();
				ShowToast.Showtoasts(cxt, getString(R.string.Request_failed));
			}
		});
	}

	private void showData(int offset, List<LanguageCirclBean> list) {
		// A null parse result counts as an empty page, so a replacing load shows the empty hint.
		if (list == null) {
			list = new ArrayList<LanguageCirclBean>();
		}
		int size = list.size();
		if (offset == 0) {
			// The empty hint changes only on a replacing load, not when appending.
			tv_hint.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
			if (languagesAdapter == null) {
				languagesAdapter = new LanguagesAdapter(getActivity(), list, cxt
						.getSharedPreferences(Configs.SP_NAME, Context.MODE_PRIVATE).getString("uid", ""));
				lv_feeds.setAdapter(languagesAdapter);
			} else {
				languagesAdapter.setList(list);
				languagesAdapter.notifyDataSetChanged();
			}
		} else if (size > 0) {
			// Reached only with a nonzero offset, which onLoadMore gives only once the adapter
			// exists, so languagesAdapter is set here.
			languagesAdapter.setMoreData(list);
			languagesAdapter.notifyDataSetChanged();
		} else {
			// An empty appended page keeps the list and only shows a toast.
			ShowToast.Showtoasts(cxt, getString(R.string.No_more_data));
		}
		// 一页不满说明没有更多了
		lv_feeds.setPullLoadEnable(size >= limit);
	}

	private void onLoad() {
		lv_feeds.stopRefresh();
		lv_feeds.stopLoadMore();
		// The time stamp is refreshed on success and failure alike.
		lv_feeds.setRefreshTime(new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date()));
	}
}
