package com.prilelin.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.obnotro.ThirdPartyShare.UMengShareAPI;
import com.google.gson.Gson;
import com.prilelin.app.activity.LoginActivity;
import com.prilelin.app.activity.StateAwareActivity;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.fragment.ReactNativeCustomTitleBarFragment;
import com.prilelin.app.fragment.ReactNativeFragment;
import com.prilelin.app.fragment.SessionListFragment;
import com.prilelin.app.fragments.AccountTeacherFragment;
import com.prilelin.app.fragments.TeacherGridHomeFragment;
import com.prilelin.app.fragments.VoiceRecordsFragment;
import com.prilelin.app.util.NativeStorageModule;
import com.prilelin.app.util.ReactNativeEvent;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UIUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.ErrorCodes;
import com.prilelin.generatedAPI.API.config.QueryUpdateClientVersionMessage;
import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.user.ProfileMessage;
import com.prilelin.generatedAPI.API.user.SetLanguageMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.base.BaseActivity;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * Index into fragments, btnGroupRes and tagList of the tab now shown; -1 means none is shown
     * yet.
     */
    private int currentFragmentIndex = -1;
    /**
     * Tab to show next. It is set before the login check, so a tab refused for a logged-out user
     * is still the one reopened later; 0 to 3 are student tabs and 4 to 6 teacher tabs.
     */
    private int pendingFragmentIndex = -1;
    JSONObject dataJson = new JSONObject() {{
        put("version", "4.4.0");
    }};
    /**
     * Slots 0 to 3 are the student tabs and 4 to 6 the teacher tabs. The order must match
     * btnGroupRes and tagList, because all three share the same index.
     */
    Fragment fragments[] = {
            new TeacherGridHomeFragment(),
            new SessionListFragment(),
            new VoiceRecordsFragment(),
            ReactNativeFragment.newInstance("AccountStudent", MyApplication.getInstance().getString(R.string.title_my_page), true, dataJson.toJSONString(), true),
            new AccountTeacherFragment(),
            new SessionListFragment(),
            ReactNativeFragment.newInstance("StudentGrid", MyApplication.getInstance().getString(R.string.title_students_list), true, dataJson.toJSONString(), true)
    };
    /**
     * Set by showStudentOrTeacherClient to record which set of tabs is visible.
     */
    boolean teacherMode = false;
    private static final String MainActivityFragmentIndex = "index";

    //底部按钮
    @Bind(R.id.btnGroup)
    LinearLayout btnGroup;
    //home
    @Bind(R.id.btn_home_student)
    View btnHomeStudent;
    //home notification
    @Bind(R.id.btn_notification_student)
    View btnNotificationStudent;
    //record
    @Bind(R.id.btn_record_student)
    View btnRecordStudent;
    //mine
    @Bind(R.id.btn_mine)
    View btnMine;

    //home
    @Bind(R.id.btn_home_teacher)
    View btnHomeTeacher;
    //home notification
    @Bind(R.id.btn_notification_teacher)
    View btnNotificationTeacher;
    //students
    @Bind(R.id.btn_students)
    View btnStudents;


    @Bind(R.id.tv_home_student)
    TextView tvHomeStudent;
    @Bind(R.id.tv_notification_student)
    TextView tvNotificationStudent;
    @Bind(R.id.tv_record_student)
    TextView tvRecordStudent;
    @Bind(R.id.tv_mine)
    TextView tvMine;

    @Bind(R.id.tv_home_teacher)
    TextView tvHomeTeacher;
    @Bind(R.id.tv_notification_teacher)
    TextView tvNotificationTeacher;
    @Bind(R.id.tv_students)
    TextView tvStudents;

    /**
     * Built in doCreateView in the same order as fragments, so check(index) highlights the label
     * of the tab being shown.
     */
    TextView[] btnGroupRes;

    @Bind(R.id.notReadIconTeacher)
    TextView notReadIconTeacher;
    @Bind(R.id.notReadIconStudent)
    TextView notReadIconStudent;


    private static final String OpenWenView = "com.netease.nim.uikit.session.webview";

    /**
     * Shows the failure toast only when a connectivity change leaves no network, and stays silent
     * when a connection comes up.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 当前没有可用网络，则提示无网络
            if (!NetworkUtil.isNetAvailable(context)) {
                CustomToast.showToast(context, context.getString(R.string.error_connect_fail), 5);
            }

        }
    };

    /**
     * A system locale change resends the language so the server keeps matching the device.
     */
    private BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendDeviceLanguage();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }
    /**
     * Receivers are registered before anything else and stay registered until onDestroy
     * unregisters them. Fragments are added only on first creation; after recreation the fragment
     * manager restores them and onRestoreInstanceState finds them again by tag.
     */
    @Override
    protected void doCreateView(Bundle savedInstanceState) {

        setNetErrorBroadcastReceiver();

        setLanguageChangeBroadcastReceiver();

        // Registered once for the activity's lifetime: the chat screen, shown over this stopped
        // activity, sends it when a link is tapped.
        registerReceiver(openWebView, new IntentFilter(OpenWenView), Manifest.permission.RECEIVE_MSG, null);

        sendDeviceLanguage();

        UMengShareAPI.getInstance(this);

        // The session check runs only when a local session exists, so a logged-out start makes no
        // profile request.
        if (UserManager.getUserSession() != null)
            checkKickedOut();

        btnGroupRes = new TextView[]{tvHomeStudent, tvNotificationStudent, tvRecordStudent, tvMine, tvHomeTeacher, tvNotificationTeacher, tvStudents};

        btnHomeStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(0);
            }
        });
        btnNotificationStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(1);
            }
        });
        btnRecordStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(2);
            }
        });
        btnMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(3);
            }
        });

        btnHomeTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(4);
            }
        });
        btnNotificationTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(5);
            }
        });
        btnStudents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(6);
            }
        });


        // Clears the missCall value to "0" each time the activity is created.
        initPersisData();

        if (savedInstanceState == null)
            initViews(fragments);

    }

    private void initPersisData() {
        NativeStorageModule.setData("missCall", "0");
    }

    private void setNetErrorBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, intentFilter);
    }

    private void setLanguageChangeBroadcastReceiver() {
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(languageReceiver, intentFilter2);
    }

    /**
     * Any language other than "zh" maps to EN, so for example "fr" is sent as EN. The server
     * result is only logged; failure does not change the local language code.
     */
    private void sendDeviceLanguage() {
        //app 语言设置
        if (this.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            MyApplication.getInstance().setLanguageCode(LanguageCode.CH);
        } else {
            MyApplication.getInstance().setLanguageCode(LanguageCode.EN);
        }
        server.postRequest(new SetLanguageMessage(MyApplication.getInstance().getLanguageCode()), new ServerResultEvent<SetLanguageMessage>() {
            @Override
            public void onResult(ServerResult<SetLanguageMessage> result) {
                if (result.success) {
                    Log.d(TAG, "onResult: success");
                } else {
                    Log.d(TAG, "onResult: " + result.code.getMessage());
                }
            }
        }, null);
    }

    /**
     * 登录状态检查，并重置
     */
    private void checkKickedOut() {
        // Only failures that carry a code are handled. An auth failure kicks the user out only
        // while an active user exists; a missing local session routes to the expired-login flow;
        // any other error only shows the server message.
        server.postRequest(new ProfileMessage(),
                new ServerResultEvent<ProfileMessage>() {
                    @Override
                    public void onResult(ServerResult<ProfileMessage> r) {
                        // 错误处理
                        if (!r.success && r.code != null) {
                            if (r.code.getCode() == ErrorCodes.ERROR_AUTH_FAIL.value) {
                                if (UserManager.getActiveUser() != null)
                                    ReactNativeRouter.kickedOut(MainActivity.this, true, "MainActivity ERROR_AUTH_FAIL check");
                            } else if (r.code.getCode() == ErrorCodes.ERROR_CLIENT_NO_LOCAL_SESSION.value) {
                                ReactNativeRouter.ExpiredLogin(MainActivity.this);
                            } else {
                                CustomToast.showToast(MainActivity.this, r.message, 5);
                            }
                        }
                    }
                },
                null);
    }

    /**
     * 根据当前登录用户显示教师或学生界面，未登录时显示学生界面
     */
    public void showStudentOrTeacherClient() {


        // Teacher mode needs an active user flagged as teacher who also passes checkLogin.
        // Everyone else, including logged-out users, gets the student tabs.
        if (UserManager.getActiveUser() != null && UserManager.getActiveUser().getIsTeacher()
                && UserManager.checkLogin()) {
            teacherMode = true;
            initTeacherClient();

        } else {
            teacherMode = false;
            initStudentClient();
        }
    }

    /**
     * Maps a pending teacher tab onto the student tab at the same position. For example, 5
     * (teacher sessions) becomes 1 (student sessions), and 6 becomes 2. With no pending tab it
     * starts on home (0).
     */
    public void initStudentClient() {
        if (pendingFragmentIndex == -1) {
            pendingFragmentIndex = 0;
        }
        else if (pendingFragmentIndex >= 4) {
            pendingFragmentIndex -= 4;
        }
        btnHomeStudent.setVisibility(View.VISIBLE);
        btnNotificationStudent.setVisibility(View.VISIBLE);
        btnRecordStudent.setVisibility(View.VISIBLE);
        btnMine.setVisibility(View.VISIBLE);

        btnHomeTeacher.setVisibility(View.GONE);
        btnNotificationTeacher.setVisibility(View.GONE);
        btnStudents.setVisibility(View.GONE);

        // The unread badge appears only for a logged-in user; onStart hides it again when there is
        // none.
        if (UserManager.getActiveUser() != null) {

            notReadIconStudent.setVisibility(View.VISIBLE);
            UIUtil.updateHasUnreadMessages(notReadIconStudent);
        }
        showFragment(pendingFragmentIndex);
        // Runs after showFragment, so a tab index passed in the launching intent overrides the
        // default tab.
        goLink();
    }

    /**
     * Teacher mode always opens on a teacher tab. Any pending student tab (0 to 3) falls back to
     * the teacher home (4), not a matching teacher tab.
     */
    public void initTeacherClient() {
        if (pendingFragmentIndex == -1) {
            pendingFragmentIndex = 4;
        }
        else if(pendingFragmentIndex < 4){
            pendingFragmentIndex = 4;//切换老师身份后默认回到教师首页
        }

        btnHomeTeacher.setVisibility(View.VISIBLE);
        btnNotificationTeacher.setVisibility(View.VISIBLE);
        btnStudents.setVisibility(View.VISIBLE);

        btnHomeStudent.setVisibility(View.GONE);
        btnNotificationStudent.setVisibility(View.GONE);
        btnRecordStudent.setVisibility(View.GONE);
        btnMine.setVisibility(View.GONE);

        notReadIconTeacher.setVisibility(View.VISIBLE);
        UIUtil.updateHasUnreadMessages(notReadIconTeacher);

        showFragment(pendingFragmentIndex);
        goLink();
    }

    /**
     * Removes every fragment the manager holds before adding fresh ones, so no stale copies stay
     * stacked in pageContainer. Each slot is added under its tagList tag, which
     * onRestoreInstanceState relies on. The loop bound comes from the argument but it reads the
     * fragments field, so both must have the same length.
     */
    public void initViews(Fragment f[]) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (null != fragment) {
                    trx.remove(fragment);
                }
            }
        }
        for (int i = 0; i < f.length; i++) {

            if (null != fragments[i]) {
                trx.add(R.id.pageContainer, fragments[i], tagList[i]);
            }
        }
        trx.commit();
    }

    /**
     * 监听session列表中未读消息状态改变的通知的 广播
     */
    BroadcastReceiver onUnReadSessionStateChange = new BroadcastReceiver() {

        // Refreshes the badge that belongs to the current mode; with no active user nothing is
        // updated.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UserManager.getActiveUser() != null && UserManager.getActiveUser().getIsTeacher()) {
                UIUtil.updateHasUnreadMessages(notReadIconTeacher);
            } else if (UserManager.getActiveUser() != null) {
                UIUtil.updateHasUnreadMessages(notReadIconStudent);
            }
        }
    };

    /**
     * 监听打开webview的 广播
     */
    BroadcastReceiver openWebView = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The URL is serialized with Gson, so the page receives it as a JSON string literal.
            ReactNativeFragment.showJSpageInCustomActivity(MainActivity.this, StateAwareActivity.class, "WebviewPage", null, 100,
                    new Gson().toJson(intent.getExtras().getString("webviewUrl")));
        }
    };

    /**
     * The unread receiver requires RECEIVE_MSG from the sender and is unregistered in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        registerReceiver(onUnReadSessionStateChange, new IntentFilter("com.prilelin.android.action.session_list_unread_status_change"),
                Manifest.permission.RECEIVE_MSG, null);
        //显示学生页面或教师页面(根据当前登录用户自动判断)
        final User currentUser = UserManager.getActiveUser();
        // With no user, both indexes are reset so the next login starts from the default home tab.
        // The badges are hidden after showStudentOrTeacherClient because that call may make them
        // visible.
        if (currentUser != null) {
            showStudentOrTeacherClient();
        } else {
            currentFragmentIndex = -1;
            pendingFragmentIndex = -1;
            showStudentOrTeacherClient();
            notReadIconStudent.setVisibility(View.GONE);
            notReadIconTeacher.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        unregisterReceiver(onUnReadSessionStateChange);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both indexes are saved so that after recreation the same tab is selected rather than the
        // default one.
        outState.putInt("currentFragmentIndex", currentFragmentIndex);
        outState.putInt("pendingFragmentIndex", pendingFragmentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        currentFragmentIndex = savedInstanceState.getInt("currentFragmentIndex", -1);
        pendingFragmentIndex = savedInstanceState.getInt("pendingFragmentIndex", -1);
        FragmentManager fm = getSupportFragmentManager();
        // Rebinds the fragments array to the instances the manager restored, matched by tag,
        // because the field initializer built new, unattached ones.
        for (int i = 0; i < tagList.length; i++) {
            fragments[i] = fm.findFragmentByTag(String.valueOf(tagList[i]));

        }

        showStudentOrTeacherClient();
    }

    /**
     * Home tabs 0 and 4 open without login; every other tab requires an active, logged-in user and
     * otherwise launches the login page with request code 101. The index is not range-checked, so
     * it must be between 0 and 6.
     */
    private void showFragment(int index) {
        pendingFragmentIndex = index;
        if (UserManager.getActiveUser() != null && UserManager.checkLogin() || index == 0 || index==4) {
            check(index);

            showFragment(fragments[index]);
            currentFragmentIndex = index;
            // The account tab (3) and teacher home (4) ask the JS side to refresh each time they
            // are shown.
            if (pendingFragmentIndex == 3 || pendingFragmentIndex == 4)
                ReactNativeEvent.sendEvent("AutoRefreshPage", null);
        } else {
            // 未登录时打开登录页
            ReactNativeCustomTitleBarFragment.showJSpageInCustomActivity(this, LoginActivity.class, "Login", MyApplication.getInstance().getString(R.string.title_login), null, MyApplication.getInstance().getString(R.string.label_btn_go_register), null, "Alert", "RegisterEvent", 101, null);
        }
    }

    private void check(int index) {
        for (TextView v : btnGroupRes) {
            v.setSelected(false);
        }
        btnGroupRes[index].setSelected(true);
    }

    /**
     * Shows exactly one slot and hides the rest. It commits allowing state loss because goLink and
     * onStart can call it after state has been saved.
     */
    private void showFragment(Fragment f) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        for (Fragment fi : fragments) {
            if (fi == f) {
                trx.show(fi);
            } else {
                trx.hide(fi);
            }
        }
        trx.commitAllowingStateLoss();
    }

    long lastExistClickTime = 0;
    private String[] tagList = new String[]{"AllTeacher", "StudentSessionList", "VoiceRecords", "StudentAccount", "TeacherAccount", "TeacherSessionList", "AllStudent"};

    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // A second back press within 2000 ms finishes the activity; otherwise the time is recorded
        // and a hint is shown.
        if (current - lastExistClickTime <= 2000) {
            finish();
        } else {
            lastExistClickTime = current;
            Toast.makeText(this, R.string.text_click_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }

    public void showHome() {
        showFragment(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so goLink reads the tab index it carries.
        setIntent(intent);
        goLink();
    }

    /**
     * Any extras switch the tab. If the "index" key is missing, getInt returns 0 and the student
     * home is shown.
     */
    private void goLink() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            int index = getIntent().getExtras().getInt(MainActivityFragmentIndex);
            getIntent().replaceExtras((Bundle) null);
            showFragment(index);
        }
    }

    @Override
    public void onDestroy() {
        // Each of the three receivers registered in doCreateView is unregistered here, once per
        // activity lifetime.
        unregisterReceiver(netReceiver);
        unregisterReceiver(openWebView);
        unregisterReceiver(languageReceiver);
        UIUtil.removeDialog(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        MyApplication.setCurrentActivity(this);
        MobclickAgent.onResume(this);
        // Runs on every resume. A forced update shows a dialog whose confirm action opens the
        // store listing.
        checkUpdate();
    }

    private void checkUpdate() {
        server.postRequest(new QueryUpdateClientVersionMessage("4.4.0", DeviceType.ANDROID), new ServerResultEvent<QueryUpdateClientVersionMessage>() {
            @Override
            public void onResult(ServerResult<QueryUpdateClientVersionMessage> result) {
                if (result.success && result.result.isNeedForceUpdate()) {
                    DialogHelper.showConfirmDialogMessage(MainActivity.this, getString(R.string.warn_force_update_new_version), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briralor.speakingenglish")));
                        }
                    });
                }
            }
        }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode);
        Log.d(TAG, "onActivityResult: resultCode=" + resultCode);
        // The share SDK needs activity results to finish its share and login callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
