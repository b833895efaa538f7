/*
 * Shows the logged-in user's courses, fetched from Configs.KhomeCourseUrl and grouped under date
 * headers. Each resume reads uid and hash from SharedPreferences, and a request is sent only when
 * a user is logged in and differs from the one last loaded, which is tracked in flag. A successful
 * response is parsed into list, regrouped by dealData into strlist and map, and handed to a new
 * AllInfoAdapter. A loading dialog is shown at request start and closed on every outcome.
 */
package com.briralor.fragment;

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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.AllInfoAdapter;
import com.briralor.bean.SliceBean;
import com.briralor.configs.Configs;
import com.briralor.dialog.LoadDialog;
import com.briralor.network.Parse;
import com.briralor.speakingenglish.R;
import com.briralor.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFragment extends Fragment {
    private View view;
    private LoadDialog load;
    private XListView listView;
    private LinearLayout ll_kc;
    private LinearLayout ll_hint;
    private AllInfoAdapter adapter;
    private TextView tv_title;
    private RelativeLayout back;
    private TextView tv_hint;
    private String uid;
    private String hash;
    private SharedPreferences sp;
    /**
     * This holds the raw parsed courses and is replaced wholesale on each successful response.
     */
    private List<SliceBean> list = new ArrayList<SliceBean>();
    private String temp;
    private String str;
    private List<String> strlist = new ArrayList<String>();
    /**
     * The keys are the dates in strlist, and each value holds that date's courses in server order.
     */
    private Map<String, List<SliceBean>> map;
    /**
     * This is the uid whose courses were last requested. The empty string forces a fetch at the
     * next resume.
     */
    private String flag = "";
    /**
     * This is sent as the limit parameter. Only one page is requested, and load-more is disabled.
     */
    private int limit = 30;
    private Context cxt;

    public CourseFragment() {
        super();
    }

    /**
     * cxt is set here, or taken from the host activity in initData when the fragment was created
     * without it.
     */
    public CourseFragment(Context context) {
        super();
        cxt = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is reused across view recreation. It is detached from its previous
        // parent first, because a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.kecheng, null);
            findView();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, but initData only sends a request when the logged-in uid has
        // changed.
        initData();
    }

    private void initData() {
        if (cxt == null) {
            cxt = getActivity();
        }
        if (sp == null) {
            sp = cxt.getSharedPreferences("CheTool_SP", 0);
        }
        uid = sp.getString("uid", "");
        hash = sp.getString("hash", "");
        // 已登录且用户发生变化时才重新请求
        if (!"".equals(uid) && !"".equals(hash) && !flag.equals(uid)) {
            flag = uid;
            getData();
        }
    }

    private void findView() {
        tv_title = (TextView) view.findViewById(R.id.ivTitleName);// 标题
        tv_title.setText(getResources().getString(R.string.course));
        back = (RelativeLayout) view.findViewById(R.id.back);// 返回键
        back.setVisibility(View.GONE);
        ll_kc = (LinearLayout) view.findViewById(R.id.ll_kc);
        ll_hint = (LinearLayout) view.findViewById(R.id.ll_hint);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        listView = (XListView) view.findViewById(R.id.xlistview);
        /** 设置XListView的属性 */
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setFooterDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        // The loading dialog can be dismissed with back but not by tapping outside it, so an
        // in-flight request can leave it closed early.
        load = new LoadDialog(getActivity(), R.layout.load_dialog,
                R.style.dialog_sound);
        load.setCancelable(true);
        load.setCanceledOnTouchOutside(false);
    }

    /**
     * @method 初始化界面
     */
    private void initView() {
        // Each successful response builds a new adapter rather than updating the old one. An empty
        // result swaps the list for the no-data hint.
        if (list != null && list.size() > 0) {
            dealData();
            adapter = new AllInfoAdapter(cxt, strlist, map);
            listView.setAdapter(adapter);
            ll_kc.setVisibility(View.VISIBLE);
            ll_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setText(getResources().getString(R.string.no_data));
            ll_kc.setVisibility(View.GONE);
            ll_hint.setVisibility(View.VISIBLE);
        }
        // The dialog is closed only if it is still visible, since the user may have already
        // cancelled it.
        if (load.isShowing()) {
            load.cancel();
        }
    }

    /**
     * @method 对获取到的数据按日期分组
     */
    private void dealData() {
        if (list != null && list.size() > 0) {
            str = "";
            strlist = new ArrayList<String>();
            map = new HashMap<String, List<SliceBean>>();
            // A date is added to strlist each time it differs from the previous item's date, so
            // the headers follow the server's order. For example, the dates A, A, B give [A, B].
            for (int i = 0; i < list.size(); i++) {
                temp = list.get(i).getDate();
                if (!str.equals(temp)) {
                    str = temp;
                    strlist.add(list.get(i).getDate());
                }
            }
            if (strlist != null) {
                // For each header date, every course is scanned and those with an equal date are
                // collected. This costs dates times items comparisons.
                for (int j = 0; j < strlist.size(); j++) {
                    temp = strlist.get(j);
                    List<SliceBean> list1 = new ArrayList<SliceBean>();
                    for (int k = 0; k < list.size(); k++) {
                        if (temp.equals(list.get(k).getDate())) {
                            list1.add(list.get(k));
                        }
                    }
                    map.put(temp, list1);
                }
            }
        }
    }

    /**
     * @method 获取数据 访问网络
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("hash", hash);
        params.addQueryStringParameter("limit", limit + "");
        // A fresh HttpUtils is created per request, with no shared cache settings.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Configs.KhomeCourseUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // The loading dialog appears when the request starts and is closed by
                        // initView on success or by onFailure.
                        load.show();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        if (list != null) {
                            list.clear();
                        }
                        // list is replaced by the parse result, so the clear above only empties
                        // the previous list object.
                        list = Parse.getSlice(json);

                        initView();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure hides the list and clears flag, so a later resume
                        // requests again.
                        flag = "";
                        // On failure, tv_hint keeps whatever text it already had, because only the
                        // visibility of the two containers changes.
                        load.cancel();
                        ll_kc.setVisibility(View.GONE);
                        ll_hint.setVisibility(View.VISIBLE);
                    }
                });
    }
}
