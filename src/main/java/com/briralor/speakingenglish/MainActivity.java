/*
 * Hosts the app's four-tab main screen: it swaps fragments in one container and keeps the chat SDK
 * session and an online status in step with the saved credentials. onCreate calls init, which
 * reads the preferences and posts the online status, then binds the views, builds the fragments
 * and tabs, logs into the chat service if needed and registers a receiver. Later steps read fields
 * that earlier steps set, so that order matters. onTabClicked hides the previous fragment and
 * shows the chosen one, adding it on first use; position i of mTabs matches position i of
 * fragments. onResume shows a once-a-day dot on the discover tab to users with a stored hash.
 */
package com.briralor.speakingenglish;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.chat.ChatAllHistoryFragment;
import com.briralor.configs.Configs;
import com.briralor.fragment.FeedsListFragment;
import com.briralor.fragment.MeFragment;
import com.briralor.fragment.TeacherListFragment;
import com.briralor.utils.DateUtil;
import com.briralor.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Set to this activity as the last step of onCreate, so it stays null until creation finishes.
     */
    public static MainActivity instance = null;

    /**
     * Holds teacher list, feeds, chat history and me at positions 0 to 3; these match the tab
     * buttons in mTabs and the index values set in onTabClicked.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Container of the discover tab's dot, which checkUpdateDot and onTabClicked show or hide.
     */
    public FrameLayout fl_c;
    /**
     * Static, like unread_msg_number, so both can be reached through the class without an
     * instance; initViews binds both.
     */
    public static FrameLayout fl_d;
    public final static int PAY_SUCCESS = 1;

    /* 当前fragment的index */
    private int index;
    /* 上一次切换的fragment的index */
    private int currentTabIndex;
    /**
     * Tab buttons a to d at positions 0 to 3, created in initEvents; onTabClicked moves the
     * selected state between them.
     */
    private Button[] mTabs;

    /**
     * Preferences file "CheTool_SP" holding uid, hash and the chat credentials; this class treats
     * an empty hash as logged out.
     */
    private SharedPreferences sp;

    /* 底部tab切换组件 */
    private RadioButton tab_rb_a;
    private RadioButton tab_rb_d;
    public static TextView unread_msg_number;

    private String uid;
    private String hash;

    private Context context;

    /**
     * Reacts only to the "com.prilelin.tome" action by switching to the Me tab; it is registered
     * in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.prilelin.tome")) {
                toMe();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page);
        // init must run before the other steps because it sets context and sp, which the following
        // methods read.
        init();
        initViews();
        initEvents();
        initContact();
        registerBoradcastReceiver();
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The daily dot check runs only for users with a stored login hash.
        if (!"".equals(sp.getString("hash", ""))) {
            checkUpdateDot();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Shows the dot at most once per day. If the stored date is yesterday's, the dot becomes
     * visible and today's date is saved. A second resume on the same day then finds equal dates
     * and hides the dot.
     */
    private void checkUpdateDot() {
        String date = SharedPreferencesUtil.getDiscoverDot(context);
        String currentDate = DateUtil.GetNowDate();
        if (date.equals(currentDate)) {
            fl_c.setVisibility(View.GONE);
        } else {
            fl_c.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.saveDiscoverDot(context, currentDate);
        }
    }

    public void toMe() {
        // Simulates a tap on the Me tab button, so the normal click handling performs the switch.
        tab_rb_d.performClick();
    }

    public void toMain() {
        tab_rb_a.performClick();
    }

    private void init() {
        context = this;
        // Must be assigned before setStatus below, which reads uid and hash from it.
        sp = getSharedPreferences("CheTool_SP", MODE_PRIVATE);
        setStatus("online");
    }

    private void initContact() {
        // Reloads the preferences when sp is unset, so this method does not depend on init having
        // run.
        if (sp == null) {
            sp = getSharedPreferences("CheTool_SP", MODE_PRIVATE);
        }
        String hxusername = sp.getString("hxusername", "");
        String hxpassword = sp.getString("hxpassword", "");
        // Logs in only when a chat username is stored and the SDK reports no active session, which
        // avoids a second login each time the activity is created.
        if (!"".equals(hxusername)) {
            boolean loggedIn = EMChat.getInstance().isLoggedIn();
            if (!loggedIn) {
                login(hxusername, hxpassword);
            }
        }
    }

    /**
     * @Title: initViews
     * @Description: 初始化界面元素
     */
    @Override
    protected void initViews() {
        tab_rb_d = (RadioButton) findViewById(R.id.tab_rb_d);
        tab_rb_a = (RadioButton) findViewById(R.id.tab_rb_a);
        fl_d = (FrameLayout) findViewById(R.id.fl_d);
        fl_c = (FrameLayout) findViewById(R.id.fl_c);
        unread_msg_number = (TextView) findViewById(R.id.unread_msg_number);
    }


    /**
     * 注册一个Boradcast接收器
     */
    private void registerBoradcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.prilelin.tome");
        // The matching unregisterReceiver call is in onDestroy.
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBroadcastReceiver is set at construction and never reassigned here, so this releases
        // the receiver registered in onCreate.
        if (mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 登录
     *
     * @param hxname
     * @param hxpwd
     */
    public void login(String hxname, String hxpwd) {

        String hxusername = hxname;
        String hxpwdmd5 = hxpwd;

        // Passes the stored password unchanged. On success, groups and conversations are loaded
        // into the SDK so the chat screens can list them. Progress and errors are ignored.
        EMChatManager.getInstance().login(hxusername, hxpwdmd5, new EMCallBack() {// 回调
            @Override
            public void onSuccess() {
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * 初始化各个fragment和底部tab
     */
    @Override
    protected void initEvents() {
        TeacherListFragment tlf = new TeacherListFragment(context);
        ChatAllHistoryFragment ecf = new ChatAllHistoryFragment(context);
        FeedsListFragment flf = new FeedsListFragment(context);
        MeFragment mf = new MeFragment(context);

        /* 将fragment放到list里 */
        fragments.add(tlf);
        fragments.add(flf);
        fragments.add(ecf);
        fragments.add(mf);

        /* 初始化界面组件 */
        mTabs = new Button[4];

        mTabs[0] = (Button) findViewById(R.id.tab_rb_a);
        mTabs[1] = (Button) findViewById(R.id.tab_rb_b);
        mTabs[2] = (Button) findViewById(R.id.tab_rb_c);
        mTabs[3] = (Button) findViewById(R.id.tab_rb_d);

        /* 设置第一个为默认选中项 */
        mTabs[0].setSelected(true);

        FragmentTransaction trx = getSupportFragmentManager()
                .beginTransaction();

        // Only the teacher list and chat history are attached now, and chat history is hidden.
        // Feeds and me are added the first time their tab is chosen. commitAllowingStateLoss does
        // not throw if the state has already been saved.
        trx.add(R.id.main, tlf).add(R.id.main, ecf).hide(ecf).show(tlf)
                .commitAllowingStateLoss();
    }

    /**
     * Maps the tapped tab to an index. When no hash is stored, tabs b, c and d also open
     * LoginActivity with "finished" set to true, but the switch to that tab still happens below.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_rb_a:
                index = 0;
                break;
            case R.id.tab_rb_b:
                index = 1;
                hash = sp.getString("hash", "");
                if ("".equals(hash)) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("finished", true);
                    startActivity(intent);
                }
                break;
            case R.id.tab_rb_c:
                index = 2;
                hash = sp.getString("hash", "");
                if ("".equals(hash)) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("finished", true);
                    startActivity(intent);
                }
                break;
            case R.id.tab_rb_d:
                index = 3;
                hash = sp.getString("hash", "");
                if ("".equals(hash)) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("finished", true);
                    startActivity(intent);
                }
                break;
        }
        // Tapping the current tab runs no transaction; only the selection state is refreshed
        // below.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments.get(currentTabIndex));
            // Fragments are added on first display, so each is added to R.id.main at most once.
            if (!fragments.get(index).isAdded()) {
                trx.add(R.id.main, fragments.get(index));
            }
            trx.show(fragments.get(index)).commitAllowingStateLoss();
            //消息界面每次切换到消息界面刷新
            if (index == 2) {
                // Hiding and showing a fragment does not run its lifecycle, so onResume is called
                // directly to reload the message list.
                fragments.get(index).onResume();
            // 进入发现界面时隐藏小红点
            } else if (index == 1) {
                fl_c.setVisibility(View.GONE);
            }
        }
        // currentTabIndex starts at 0, which matches the teacher tab that initEvents selected.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * @Title: initDatas
     * @Description: 初始化数据
     */
    @Override
    protected void initDatas() {
    }

    /**
     * The positive button finishes the activity, notifies the analytics SDK and exits the process.
     * The negative button only closes the dialog.
     */
    private void showDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(
                        getResources().getString(R.string.Sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                                MobclickAgent.onKillProcess(context);
                                System.exit(0);
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create().show();
    }


    /**
     * Posts uid, hash and status to the status URL, but only when both credentials are stored. For
     * "offline", the app shuts down whether the request succeeds, fails or is never sent. For any
     * other status, the response is ignored.
     */
    private void setStatus(final String status) {
        uid = sp.getString("uid", "");
        hash = sp.getString("hash", "");
        if (uid != null && !uid.isEmpty() && hash != null && !hash.isEmpty()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("uid", uid);
            params.addQueryStringParameter("hash", hash);
            params.addQueryStringParameter("status", status);

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, Configs.KStatusUrl, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Shutdown waits for the server's reply, so the offline request is sent before
                    // the process ends.
                    if ("offline".equals(status)) {
                        finish();
                        MobclickAgent.onKillProcess(context);
                        System.exit(0);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if ("offline".equals(status)) {
                        finish();
                        MobclickAgent.onKillProcess(context);
                        System.exit(0);
                    }
                }
            });

        } else {
            if ("offline".equals(status)) {
                finish();
                MobclickAgent.onKillProcess(context);
                System.exit(0);
            }
        }


    }


}
