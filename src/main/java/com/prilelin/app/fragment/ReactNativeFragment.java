/*
 * Hosts a React Native page inside a fragment with a native title bar, a swipe-back frame and a
 * pull-to-refresh header, and forwards native events to the JavaScript side. Fragment arguments
 * choose the page, the title, a JSON data string and the home and title flags. doCreateView starts
 * the React application with a new contextToken, then lays out the title bar, back handling and
 * pull-to-refresh. Back presses, swipes, refresh start and resume go out through callRctContext as
 * events whose names end in contextToken. An activity-result hook turns navigation, photo and
 * payment results into React events, and the toast receiver is registered in onResume and
 * unregistered in onPause.
 */
package com.prilelin.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obnotro.npruntime.android.NPFragmentActivity;
import com.obnotro.npruntime.image.Picker;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.Gson;
import com.prilelin.app.MainActivity;
import com.prilelin.app.Manifest;
import com.prilelin.app.R;
import com.prilelin.app.activity.NPFragmentActivityIntentBuilder;
import com.prilelin.app.activity.StateAwareActivity;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.gesture.GestureInterceptFrame;
import com.prilelin.app.util.PageAuthUtil;
import com.prilelin.app.util.ReactNativeEvent;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UIUtil;
import com.prilelin.share.base.BaseFragment;
import com.prilelin.share.base.DNNavigationController;
import com.prilelin.share.storage.BundleData;
import com.prilelin.share.utils.MessageHelper;
import com.pingplusplus.android.Pingpp;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.Date;

public class ReactNativeFragment extends BaseFragment {

    /**
     * True from onRefreshBegin until setPullToRefreshComplete; while set, checkCanDoRefresh
     * refuses a new pull and the header keeps showing the refreshing text.
     */
    boolean refreshing = false;

    @Bind(R.id.react_native_root)
    ReactRootView mReactRootView;


    @Bind(R.id.btn_back)
    View backButton;

    @Bind(R.id.titleBar)
    View titleBar;

    @Bind(R.id.txt_title)
    TextView txtTitle;

    @Bind(R.id.title_bar_container)
    View titleBarContainer;

    @Bind(R.id.gesture_detector)
    GestureInterceptFrame gestureDetector;

    @Bind(R.id.icon_back)
    ImageView iconBack;

    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrameLayout;
    /**
     * Both come from the header inflated in doCreateView; refreshRing stays null when the ring's
     * background is not an AnimationDrawable, and the UI handler checks for that.
     */
    TextView ptrHeaderText;
    AnimationDrawable refreshRing;

    /**
     * Argument keys; reactPage holds the JS component name handed to startReactApplication,
     * reactTitle the native title text.
     */
    protected static final String reactPage = "jsPage";
    protected static final String reactTitle = "title";
    protected static final String reactLeft = "left";
    protected static final String reactRight = "right";
    protected static final String reactEventName = "eventName";
    protected static final String reactLeftEventType = "leftEventType";
    protected static final String reactRightEventType = "rightEventType";
    protected static final String reactJump = "Jump";
    protected static final String reactAlert = "Alert";

    /**
     * Action the showToast receiver listens for while the fragment is resumed; senders must hold
     * the RECEIVE_MSG permission given at registration.
     */
    public final static String ACTION_SHOW_TOAST="com.prilelin.app.action.ACTION_SHOW_TOAST";


    /**
     * Set by startReactApplication and passed to JS; callRctContext appends it to every event
     * name, so while it is still null the suffix is the text null.
     */
    @BundleData
    protected String contextToken;

    public String getContextToken() {
        return contextToken;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_react_native;
    }

    /**
     * isHome hides the back button and turns off swipe-back; isNeedShowTitle false hides the title
     * bar and moves it into the gesture frame in doCreateView. dataJson reaches JS unchanged as
     * the data prop.
     */
    public static ReactNativeFragment newInstance(String page, String title, boolean isHome, String dataJson, boolean isNeedShowTitle) {
        ReactNativeFragment rn = new ReactNativeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(reactPage, page);
        bundle.putString(reactTitle, title);
        bundle.putBoolean("isHome", isHome);
        bundle.putString("data", dataJson);
        bundle.putBoolean("isNeedShowTitle", isNeedShowTitle);
        rn.setArguments(bundle);
        return rn;
    }

    /**
     * Data JSON with otherTeacher true overrides the page: data {"otherTeacher":true} yields
     * OtherTeacher whatever jsPage holds. The contains check skips parsing most data strings.
     * startReactApplication passes the raw jsPage argument instead, so the override only affects
     * the start check, the title-bar placement and the page authorization check.
     */
    public String getJSpageName() {
        String dataStr = getArguments().getString("data");
        if (dataStr != null && !dataStr.isEmpty() && dataStr.contains("otherTeacher")) {
            JSONObject object = JSON.parseObject(dataStr);
            if (object != null && object.containsKey("otherTeacher") && object.getBoolean("otherTeacher")) {
                return "OtherTeacher";
            }
        }
        return getArguments() != null ? getArguments().getString(reactPage) : "";
    }

    @Override
    protected void doCreateView(View view, Bundle savedInstanceState) {
        initBackListener();

        String jsPageName = getJSpageName();
        // The page is started only for a non-empty name; startReactApplication fills the empty
        // Bundle with data, requestToken and contextToken.
        if (!jsPageName.isEmpty()) {
            Bundle bundle = new Bundle();
            startReactApplication(bundle);
        }

        // Pull-to-refresh stays off until setPullToRefreshEnable(true) is called.
        ptrFrameLayout.setEnabled(false);
        // The frame is given as parent only for layout params and attachToRoot is false, because
        // setHeaderView adds the header itself.
        View ptrHeader = LayoutInflater.from(getActivity()).inflate(R.layout.pull_to_refresh_header, ptrFrameLayout, false);
        ptrHeaderText = (TextView) ptrHeader.findViewById(R.id.text);

        Drawable drawable = ptrHeader.findViewById(R.id.ring).getBackground();
        if (drawable instanceof AnimationDrawable) {
            this.refreshRing = (AnimationDrawable) drawable;
        }

        ptrFrameLayout.setHeaderView(ptrHeader);
        setupPtrFrame();


        // A title argument sets the text and a missing one hides the bar, but the isNeedShowTitle
        // block below sets visibility again either way.
        if (getArguments() != null && getArguments().getString(reactTitle) != null) {
            txtTitle.setText(getArguments().getString(reactTitle));
        } else if (getArguments() != null && getArguments().getString(reactTitle) == null) {
            titleBar.setVisibility(View.GONE);
        }

        boolean isHome = getArguments()!=null && getArguments().getBoolean("isHome");
        if (isHome) backButton.setVisibility(View.GONE);

        boolean isNeedShowTitle = getArguments()!=null && getArguments().getBoolean("isNeedShowTitle");

        if (isNeedShowTitle) {
            titleBar.setVisibility(View.VISIBLE);
        }else{
            // Without the native title the gesture frame drops its padding so the content starts
            // at the top.
            gestureDetector.setPadding(0,0,0,0);
            titleBar.setVisibility(View.GONE);
        }

        // For the two detail pages, or when the bar is hidden, the title bar is moved into the
        // gesture frame above the content and its container background made transparent;
        // removeView must come first because a view can have only one parent.
        if("TeacherDetail".equals(getJSpageName())||"CourseDetail".equals(getJSpageName())||titleBar.getVisibility() == View.GONE){
            ViewGroup viewGroup = (ViewGroup) titleBar.getParent();
            viewGroup.removeView(titleBar);
            titleBarContainer.getBackground().setAlpha(0);
            gestureDetector.addView(titleBar);
        }

        // The back button, a right swipe on non-home pages and a back press in a
        // StateAwareActivity all send the same LeftButtonClicked event, leaving the close decision
        // to JS.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRctContext("LeftButtonClicked");
            }
        });

        if (!isHome) {
            gestureDetector.setOnSwipeListener(new GestureInterceptFrame.SwipeListener() {
                @Override
                public void onSwipeRight() {
                    callRctContext("LeftButtonClicked");
                }});
        }

        addActivityResultHook();
    }

    private void initBackListener() {
        // Only StateAwareActivity hosts route back presses to JS here; other hosts are left as
        // they are.
        if (getActivity() instanceof StateAwareActivity){
            final StateAwareActivity activity = (StateAwareActivity) getActivity();
            activity.setBackpressedListener(new StateAwareActivity.BackpressedListener() {
                @Override
                public void onBackpressed() {
                    callRctContext("LeftButtonClicked");
                }
            });
        }
    }

    /**
     * Adds a hook on each doCreateView in an NPFragmentActivity host. The hook first passes the
     * result to the navigation controller, then maps known request codes to React events, then
     * checks page authorization and passes certain result codes up.
     */
    private void addActivityResultHook() {
        if (getActivity() instanceof NPFragmentActivity) {

            final NPFragmentActivity activity=(NPFragmentActivity) getActivity();

            activity.addOnActivityResultHook(
                    new NPFragmentActivity.OnActivityResultHook() {

                        @Override
                        public void onActivityResultInvoked(int requestCode,
                                                            int resultCode, Intent data) {
                            DNNavigationController navController = DNNavigationController.from(activity);
                            navController.onActivityResultInvoked(requestCode, resultCode, data);

                            // DnNavigationCommonRequestCode carries a navigation result back to the
                            // JS caller. The request token from the Intent is used as the event name.
                            if (requestCode == ReactNativeRouter.DnNavigationCommonRequestCode &&
                                    data != null) {

                                String requestToken = data.getStringExtra("__dn_rn_navigation_request_token_key");
                                String resultJson = data.getStringExtra("__dn_rn_navigation_result_json_key");
                                WritableNativeMap map = new WritableNativeMap();
                                map.putString("__dn_rn_navigation_result_json_key", resultJson);
                                ReactNativeEvent.sendEvent(requestToken, map);

                            }

                            if (requestCode == ReactNativeRouter.RequestCode_GetPhoto) {
                                if (resultCode == Activity.RESULT_OK && data != null) {
                                    // Only the first ClipData item is reported, as its URI path
                                    // under photo.
                                    Uri tmpUri = data.getClipData().getItemAt(0)
                                            .getUri();
                                    WritableNativeMap map = new WritableNativeMap();
                                    map.putString("photo", tmpUri.getPath());
                                    ReactNativeEvent.sendEvent("GetPhoto", map);

                                }
                                // Checked apart from RESULT_OK, so a denied picker still shows the
                                // camera-access toast.
                                if (resultCode == Picker.RESULT_ACCESS_DENIED) {
                                    Toast.makeText(getActivity(),
                                            R.string.error_require_camera_access,
                                            Toast.LENGTH_LONG).show();
                                }
                            } else if (requestCode == ReactNativeRouter.RequestCode_GetPhotos) {
                                if (resultCode == Activity.RESULT_OK && data != null) {

                                    // Each URI path goes into an array that Gson writes as a JSON
                                    // string array, e.g. two picks give ["/a","/b"] under photos.
                                    int itemCount = data.getClipData().getItemCount();
                                    String[] tmpUrls = new String[itemCount];
                                    for (int i = 0; i < itemCount; i++) {
                                        Uri tmpUri = data.getClipData().getItemAt(i).getUri();
                                        tmpUrls[i] = tmpUri.getPath();
                                    }
                                    WritableNativeMap map = new WritableNativeMap();
                                    map.putString("photos", new Gson().toJson(tmpUrls));
                                    ReactNativeEvent.sendEvent("addPhotos", map);
                                }
                                if (resultCode == Picker.RESULT_ACCESS_DENIED) {
                                    Toast.makeText(getActivity(),
                                            R.string.error_require_camera_access,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                            else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // The payment result string is sent as the event payload
                                    // itself, not wrapped in a map.
                                    String result = data.getExtras().getString("pay_result");
                                    Log.d("PING++", "result=" + result);
                                    ReactNativeEvent.sendEvent("PingPPResult", result);
                                }
                            }

                            // Runs for every result: if the current page is not authorized,
                            // MainActivity switches client, any other host finishes with result
                            // 102, and the result-code handling below is skipped.
                            if(!PageAuthUtil.isPageAuthorized(getJSpageName())) {
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).showStudentOrTeacherClient();
                                } else {
                                    getActivity().setResult(102);
                                    getActivity().finish();
                                }
                                return;
                            }
                            // Result 101 or 103 from the launched activity is passed on as this
                            // activity's own result before it finishes.
                            if (resultCode == 101) {
                                getActivity().setResult(101);
                                getActivity().finish();
                            }
                            if (resultCode == 101
                                    || resultCode == 103) {
                                getActivity().setResult(resultCode);
                                getActivity().finish();
                            }
                        }});
        }
    }

    /**
     * Starts this fragment in a new host activity for a result, always with the native title
     * shown; requestToken is set to the page name.
     */
    public static void showJSpage(Activity context, String jspageName, String title, int code, String data) {
        new NPFragmentActivity.ActivityLauncher(context, ReactNativeFragment.class)
                .setString(reactPage, jspageName)
                .setString(reactTitle, title)
                .setString("data", data)
                .setString("requestToken", jspageName)
                .setBoolean("isNeedShowTitle",true)//设置是否需要展示原生标题
                .startActivityForResult(code);
    }

    /**
     * Same arguments, but hosted in the given activity class with
     * ReactNativeCustomTitleBarFragment; a non-Activity context cannot receive a result, so it
     * uses startActivity and ignores code.
     */
    public static void showJSpageInCustomActivity(Context context,Class<? extends NPFragmentActivity> clazz, String jspageName, String title, int code, String data) {
        Intent intent = new NPFragmentActivityIntentBuilder(context, clazz, ReactNativeCustomTitleBarFragment.class)
                .setString(reactPage, jspageName)
                .setString(reactTitle, title)
                .setString("data", data)
                .setString("requestToken", jspageName)
                .setBoolean("isNeedShowTitle",true)//设置是否需要展示原生标题
                .build();
        if(context instanceof Activity){
            ((Activity)context).startActivityForResult(intent,code);
        }else{
            context.startActivity(intent);
        }
    }


    /**
     * Copies data and requestToken into the launch props when present, adds a new contextToken and
     * mounts the page on the application-wide instance manager. Without arguments nothing happens
     * and contextToken stays unset.
     */
    public void startReactApplication(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getString("data") != null)
                bundle.putString("data", getArguments().getString("data"));
            if (arguments != null && arguments.getString("requestToken") != null) {
                bundle.putString("requestToken", getArguments().getString("requestToken"));
            }
            // Millisecond time plus a random 0 to 1023, e.g. token-date-123456-random-517, so two
            // fragments started in the same millisecond still usually differ.
            contextToken = "token-date-" + new Date().getTime()
                    + "-random-" + ((int) (Math.random() * 1024));
            bundle.putString("contextToken", contextToken);
            mReactRootView.startReactApplication(MyApplication.getInstance().getReactInstanceManager(), getArguments().getString(reactPage), bundle);
        }
    }

    /**
     * Event name is base plus token, e.g. LeftButtonClicked plus token-date-123456-random-517
     * gives LeftButtonClickedtoken-date-123456-random-517; the payload is null.
     */
    protected void callRctContext(String eventName) {
        ReactNativeEvent.sendEvent(eventName + contextToken, null);

    }

    public void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    public void setPullToRefreshEnable(boolean enable) {
        ptrFrameLayout.setEnabled(enable);
    }

    public void setPullToRefreshComplete() {
        // Cleared before refreshComplete so the next pull is allowed and the header returns to
        // pull or release text.
        this.refreshing = false;
        ptrFrameLayout.refreshComplete();
    }

    private void setupPtrFrame() {
        // The ring animation starts when a refresh is being prepared and stops when the header
        // resets.
        ptrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (ReactNativeFragment.this.refreshRing != null && refreshRing.isRunning()) {
                    ReactNativeFragment.this.refreshRing.stop();
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (ReactNativeFragment.this.refreshRing != null && !refreshRing.isRunning()) {
                    ReactNativeFragment.this.refreshRing.start();
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (refreshing) {
                    ptrHeaderText.setText(ReactNativeFragment.this.getActivity().getString(R.string.pull_to_refresh_refreshing));
                } else {
                    // Below the refresh offset the header reads pull, at or past it release; with
                    // offset 80 and position 50 it shows the pull text.
                    int stringId = ptrIndicator.getCurrentPosY() < ptrIndicator.getOffsetToRefresh() ? R.string.pull_to_refresh_pull : R.string.pull_to_refresh_release;
                    ptrHeaderText.setText(ReactNativeFragment.this.getActivity().getString(stringId));
                }

            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Blocks a second refresh until setPullToRefreshComplete clears the flag.
                return !refreshing;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh stays open until setPullToRefreshComplete is called; JS hears of it
                // as PtrStart.
                refreshing = true;
                ptrHeaderText.setText(ReactNativeFragment.this.getActivity().getString(R.string.pull_to_refresh_refreshing));
                callRctContext("PtrStart");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The instance manager is shared across the application and may be null, so pause is
        // reported only when it exists.
        ReactInstanceManager mReactInstanceManager = MyApplication.getInstance().getReactInstanceManager();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
        // Pairs with registration in onResume, so the receiver is live only while the fragment is
        // resumed.
        getActivity().unregisterReceiver(showToast);
    }

    @Override
    public void onResume() {
        super.onResume();
        final ReactInstanceManager mReactInstanceManager = MyApplication.getInstance().getReactInstanceManager();
        if(mReactInstanceManager != null) {
            // Makes this activity the host of the shared instance manager while resumed.
            mReactInstanceManager.onHostResume(getActivity(), new DefaultHardwareBackBtnHandler() {
                @Override
                public void invokeDefaultOnBackPressed() {
                    mReactInstanceManager.onBackPressed();
                }
            });
        }


        getActivity().registerReceiver(showToast,new IntentFilter(ACTION_SHOW_TOAST), Manifest.permission.RECEIVE_MSG, null);
        // Sent on every resume, including the first one after doCreateView.
        callRctContext("ActivityResume");

    }

    @Override
    public void onDestroy() {
        // Unmounts the page from the shared instance manager; dialogs are removed only for hosts
        // other than MainActivity.
        mReactRootView.unmountReactApplication();
        if (!(getActivity() instanceof MainActivity)) {
            UIUtil.removeDialog(getActivity());
        }
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听Toaster接口
     */
    BroadcastReceiver showToast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // isError defaults to false; isHidden() keeps fragments hidden behind others from
            // showing the message.
            Boolean isError = intent.getBooleanExtra("isError", false);
            // A missing "message" extra makes the check fail.
            if (message != null&&!isHidden()) {
                makeToast(message, null, isError);
            }
        }
    };

    @Override
    public void makeToast(String message, MessageHelper.ErrorMessageListener l, boolean isError) {
        // The message is drawn into the React root's parent view, so it overlays the page instead
        // of using a system toast.
        ViewGroup viewGroup=(ViewGroup)mReactRootView.getParent();
        MessageHelper.showFlowingMessage(viewGroup, message,l,isError);
    }

    /**
     * Changes only the text; title bar visibility is left as doCreateView set it.
     */
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

}
