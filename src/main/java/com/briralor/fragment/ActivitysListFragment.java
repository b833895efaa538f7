/*
 * Shows a paged list of published events fetched from Configs.KHuoDongUrl, with pull-to-refresh
 * and load-more. initData always requests the first page and replaces the adapter's contents,
 * while moreData advances the shared start offset and appends the next page. start, limit,
 * isFirstLoad and the single HttpUtils instance are shared by both paths. Refresh and load-more
 * run through the XListView listener, and onResume fetches again until a first load has succeeded
 * and shows or hides the network-error banner.
 */
package com.briralor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.HuodongAdapter;
import com.briralor.bean.HuodongBean;
import com.briralor.configs.Configs;
import com.briralor.network.NetWorkState;
import com.briralor.speakingenglish.R;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 展示活动已发布列表
 */
public class ActivitysListFragment extends Fragment {
    private View view;
    private TextView ivTitleName;
    private RelativeLayout back;
    private XListView xl_huodong;
    private LinearLayout ll_net_wrong;
    private HuodongAdapter huodongAdapter;
    /**
     * This is the offset of the next page to request. It is reset to 0 by initData and moved by
     * limit in moreData.
     */
    private int start = 0;
    private int limit = 10;
    /**
     * The same HttpUtils instance serves both first-page and load-more requests, so the cache size
     * set in initData also applies to later requests.
     */
    private HttpUtils http = new HttpUtils();
    private boolean isFirstLoad = true;// 第一次进入要加载数据，加载成功后不再重复加载
    private Context cxt;
    /**
     * This constructor keeps the Context in cxt. The no-argument constructor leaves cxt null until
     * onResume takes it from the hosting activity.
     */
    @SuppressLint({"ValidFragment", "NewApi"})
    public ActivitysListFragment(Context context) {
        super();
        this.cxt = context;
    }

    public ActivitysListFragment() {
        super();
    }
    private SharedPreferences sp;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can belong to only one parent. When the fragment's view is reused, it is detached
        // from its old container before being returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.huodong, null);
            findView();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ActivityScreen"); // 统计页面
        // When the no-argument constructor was used, cxt is null until this point and is taken
        // from the hosting activity.
        if (cxt == null) {
            cxt = getActivity();
        }
        if (sp == null) {
            sp = cxt.getSharedPreferences("CheTool_SP", 0);
        }
        /** 网络异常时显示提示 */
        if (NetWorkState.getState(getActivity()) == NetWorkState.NetNo) {
            ll_net_wrong.setVisibility(View.VISIBLE);
        } else {
            ll_net_wrong.setVisibility(View.GONE);
        }
        // isFirstLoad becomes false only after a successful "1000" response. Until then, every
        // resume sends the first-page request again.
        if (isFirstLoad) {
            initData();
        }
    }

    private void findView() {
        ivTitleName = (TextView) view.findViewById(R.id.ivTitleName);// 标题
        ivTitleName
                .setText(getResources().getString(R.string.Events));
        back = (RelativeLayout) view.findViewById(R.id.back);// 返回键
        back.setVisibility(View.GONE);
        xl_huodong = (XListView) view.findViewById(R.id.xl_huodong);
        // The arguments turn load-more off, pull-to-refresh on, footer dividers off and the scroll
        // bar off, and make the list visible.
        setXListViewState(xl_huodong, false, true, false, false, View.VISIBLE);
        xl_huodong.setXListViewListener(listener);
        ll_net_wrong = (LinearLayout) view.findViewById(R.id.ll_net_wrong);
        // On first creation this sends a request before onResume runs. While isFirstLoad is still
        // true, onResume sends another.
        initData();
    }

    /**
     * @method 加载第一页数据
     */
    private void initData() {
        start = 0;
        // Load-more stays off until an adapter exists, so moreData is never reached before a first
        // page has been shown.
        xl_huodong.setPullLoadEnable(huodongAdapter != null);
        /** 第一次加载清除缓存 */
        http.configHttpCacheSize(0);
        http.send(HttpRequest.HttpMethod.GET, Configs.KHuoDongUrl + "?start="
                + start + "&limit=" + limit, new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                // 有网状态下去掉网络异常提示
                ll_net_wrong.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // Only code "1000" is handled. Other codes, malformed JSON and parse
                    // exceptions leave the list unchanged with no message, and isFirstLoad stays
                    // true.
                    if ("1000".equals(code)) {
                        List<HuodongBean> userList = JSON.parseArray(
                                jsonObject.optString("data"), HuodongBean.class);
                        isFirstLoad = false;
                        initAdatper(userList);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * 初始化适配器
     *
     * @param userList
     */
    private void initAdatper(List<HuodongBean> userList) {
        // A null or empty first page leaves any existing adapter and its rows untouched.
        if (userList != null && userList.size() > 0) {
            if (huodongAdapter == null) {
                huodongAdapter = new HuodongAdapter(getActivity(),
                        userList);
                xl_huodong.setAdapter(huodongAdapter);
            } else {// adapter已经存在
                huodongAdapter.setList(userList);
                huodongAdapter.notifyDataSetChanged();
                /** 数据集发生变化，切换到列表第一行 */
                xl_huodong.setSelection(0);
            }
            xl_huodong.setPullLoadEnable(true);
            /** 底部：判断加载更多需要显示还是隐藏 */
            if (limit > userList.size()) {
                xl_huodong.setPullLoadEnable(false);
            }
        }
    }


    /**
     * onLoad runs right after each request is sent, not when it completes. The refresh and
     * load-more indicators stop before the data arrives.
     */
    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            initData();
            onLoad();
        }

        @Override
        public void onLoadMore() {
            moreData();
            onLoad();
        }
    };

    /**
     * 更新xListView的属性，状态
     *
     * @param xListView
     * @param isLoad         底部是否显示加载更多
     * @param isRefresh      头部是否显示刷新更新
     * @param isDividers
     * @param isScrollBar
     * @param nullVisibility 列表的可见性
     */
    private void setXListViewState(XListView xListView, boolean isLoad,
                                   boolean isRefresh, boolean isDividers, boolean isScrollBar,
                                   int nullVisibility) {
        xListView.setPullLoadEnable(isLoad);
        xListView.setPullRefreshEnable(isRefresh);
        xListView.setFooterDividersEnabled(isDividers);
        xListView.setVerticalScrollBarEnabled(isScrollBar);
        xListView.setVisibility(nullVisibility);
    }

    private void moreData() {
        // Advances the offset before the request, for example 0 becomes 10 with limit 10.
        // It is rolled back if the page comes back empty or the request fails.
        start += limit;
        http.send(HttpRequest.HttpMethod.GET, Configs.KHuoDongUrl + "?start="
                + start + "&limit=" + limit, new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                // 有网状态下去掉网络异常提示
                ll_net_wrong.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    if ("1000".equals(code)) {
                        List<HuodongBean> userList = JSON.parseArray(
                                jsonObject.optString("data"), HuodongBean.class);
                        fillMoreData(userList);
                        xl_huodong.setVisibility(View.VISIBLE);
                    } else {
                        // On a non-"1000" code the offset is rolled back, so the next load-more
                        // asks for the same page again. A parse exception in the catch block below
                        // does not roll back.
                        start -= limit;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure the offset is also rolled back and a toast is shown through
                // cxt, which onResume has set by then.
                start -= limit;
                ShowToast.Showtoasts(
                        cxt,
                        cxt.getResources().getString(
                                R.string.network_anomalies));
            }

            @Override
            public void onStart() {

            }

        });
    }

    /**
     * @param list 底部加载更多得到的数据
     */
    protected void fillMoreData(List<HuodongBean> list) {
        // An empty page means the end of the data. Load-more stays disabled until a refresh brings
        // back a full first page.
        if (list == null || (list != null && list.size() == 0)) {
            start -= limit;// 将增加的起始位置还原
            xl_huodong.setPullLoadEnable(false);
            ShowToast.Showtoasts(getActivity(),
                    getResources().getString(R.string.No_more_data));
        } else {
            int size = list.size();
            // The adapter exists: load-more is on only once a first page has created it.
            huodongAdapter.setMoreData(list);

            // The list jumps to the row whose index equals the number of rows just appended. For
            // example, after 10 new rows it selects position 10.
            xl_huodong.setSelection(size);
            huodongAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The formatted current time becomes the "last refreshed" label once both indicators are
     * stopped.
     */
    protected void onLoad() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        xl_huodong.stopRefresh();
        xl_huodong.stopLoadMore();
        xl_huodong.setRefreshTime(str);
    }

    public void onPause() {
        super.onPause();
        // This pairs with onPageStart in onResume, so analytics time the page only while it is in
        // the foreground.
        MobclickAgent.onPageEnd("ActivityScreen");
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }


}
