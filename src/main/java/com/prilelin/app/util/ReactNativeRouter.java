/*
 * Exposes native navigation, loading-dialog, upload, messaging and title-bar operations to React
 * Native JavaScript as a bridge module, with static twins that native screens call directly.
 * Navigation opens either ContainerActivity hosting a native fragment found by reflection, or an
 * activity hosting a ReactNativeCustomTitleBarFragment that runs a named JS page; results return
 * through an Intent keyed by the two navigation-key constants. Title-bar and pull-to-refresh calls
 * find the target fragment by matching the context token sent from JS, then post the change to the
 * main looper. Uploads go through one shared Server instance and report back through a promise, an
 * emitted event or a user update. The loading dialog is shared across calls, and the static
 * forceShow flag lets a batch of picture uploads keep it open until the last one finishes.
 */
package com.prilelin.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnotro.npruntime.image.Picker;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.prilelin.app.MainActivity;
import com.prilelin.app.R;
import com.prilelin.app.activity.ContainerActivity;
import com.prilelin.app.activity.CourseDetailActivity;
import com.prilelin.app.activity.LoginActivity;
import com.prilelin.app.activity.MyP2PMessageActivity;
import com.prilelin.app.activity.NPFragmentActivityIntentBuilder;
import com.prilelin.app.activity.PictureActivity;
import com.prilelin.app.activity.StateAwareActivity;
import com.prilelin.app.activity.TeacherDetailActivity;
import com.prilelin.app.agora.AgoraActivity;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.fragment.ReactNativeCustomTabTitleBarFragment;
import com.prilelin.app.fragment.ReactNativeCustomTitleBarFragment;
import com.prilelin.app.fragment.ReactNativeFragment;
import com.prilelin.app.fragment.SessionListFragment;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.user.ChangePortraitMessage;
import com.prilelin.generatedAPI.API.user.ChangeSoundMessage;
import com.prilelin.generatedAPI.API.user.UploadPictureMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.base.DNNavigationController;
import com.prilelin.share.definition.ResultCode;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;
import com.prilelin.share.utils.imageresizer.utils.ImageDecoder;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Almost every bridge method takes a token first; only findFragment uses it, to find the calling
 * JS page's fragment, and a few build event names from it.
 */
public class ReactNativeRouter extends ReactContextBaseJavaModule {
    /**
     * Extra key for the request token that staticNavigateBackWithResult puts in the result Intent,
     * so the opener can match the answer to its request.
     */
    public static final String DnNavigationRequestTokenKey = "__dn_rn_navigation_request_token_key";
    /**
     * Extra key for the JSON string the closing page returns; navigateBack sends null here.
     */
    public static final String DnNavigationResultJsonKey = "__dn_rn_navigation_result_json_key";
    /**
     * Request code used by staticNavigateForResult and staticNavigateForTabbarPage; an opener's
     * onActivityResult must check for this value to see JS page results.
     */
    public static final int DnNavigationCommonRequestCode = 987;
    private static final String TAG = "ReactNativeRouter";

    /**
     * Request code passed to Picker by takePhoto; the activity receiving the pick result tells
     * single from multiple picks by 401 versus 402.
     */
    public static final int RequestCode_GetPhoto = 401;
    public static final int RequestCode_GetPhotos = 402;

    /**
     * One Server instance serves every upload this module makes (audio, portrait, pictures).
     */
    protected final Server server = new Server();

    public ReactNativeRouter(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JS looks this module up by the returned name, not by the class name, so changing the string
     * breaks every JS call to it.
     */
    @Override
    public String getName() {
        return "NavigatorListener";
    }

    /**
     * Result code LOGOUT tells the activity that launched this one that the user has logged out.
     */
    @ReactMethod
    public void logoutKYX(String token) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            PageAuthUtil.clearAllUserData(activity);
            activity.setResult(ResultCode.LOGOUT);
            activity.finish();
        }
    }

    /**
     * Shows the loading dialog, then logs in to the messaging SDK. The first callback resolves the
     * promise with the account and the second with null; neither rejects, so JS must test for
     * null. Both dismiss the dialog first.
     */
    @ReactMethod
    public void loginNIM(String ctxToken, final String account, final String token, final Promise promise) {
        startLoading(ctxToken);
        YunXinUserLogin.login(account, token, new Runnable() {
            @Override
            public void run() {
                stopLoading(ctxToken);
                promise.resolve(account);
            }
        }, new Runnable() {
            @Override
            public void run() {
                stopLoading(ctxToken);
                promise.resolve(null);
            }
        });
    }

    /**
     * Uploads the audio file at audioPath. On success the returned user's JSON map is serialized
     * with Gson and emitted as the "uploadAudioSuccess" event, not through a promise; on failure
     * the server's error message is shown in a dialog. The loading dialog is dismissed before
     * either branch.
     */
    @ReactMethod
    public void uploadAudio(final String token, String audioPath) {
        startLoading(token);
        File audioFile = new File(audioPath);
        ChangeSoundMessage cpm = new ChangeSoundMessage(audioFile);
        server.postRequest(cpm, new ServerResultEvent<ChangeSoundMessage>() {
            @Override
            public void onResult(ServerResult<ChangeSoundMessage> serverResult) {
                stopLoading(token);

                if (serverResult.success) {
                    Gson gson = new Gson();
                    ReactNativeEvent.sendEvent("uploadAudioSuccess", gson.toJson(serverResult.result.getUser().getJsonMap()));
                } else {
                    DialogHelper.showDialogMessage(getCurrentActivity(), serverResult.code.getMessage());
                }
            }
        }, null);
    }


    /**
     * Passes the charge string from JS straight to the Ping++ SDK along with the current activity;
     * with no activity nothing happens.
     */
    @ReactMethod
    public void jumpPingPP(String token, String charge) {
        if (getCurrentActivity() != null) {
            Pingpp.createPayment(getCurrentActivity(), charge);
        }
    }

    /**
     * Opens a one-to-one chat with the given messaging account from the current activity and
     * records a "Message" analytics event.
     */
    @ReactMethod
    public void jumpP2P(String token, String yunxinAccId) {
        NimUIKit.getUserInfoProvider().getUserInfo(yunxinAccId);
        MyP2PMessageActivity.start(getCurrentActivity(), yunxinAccId, null, "React");
        MobclickAgent.onEvent(getCurrentActivity(), "Message");
    }

    /**
     * While true, staticStopLoading does nothing, so the dialog opened for the first picture of an
     * upload batch stays visible through the uploads in between. uploadPictures sets it on the
     * first picture and clears it on the last.
     */
    private static boolean forceShow = false;

    /**
     * The bridge calls this off the UI thread, so the dialog is created inside runOnUiThread. With
     * no current activity the call is silently dropped.
     */
    @ReactMethod
    public void startLoading(String token) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() { @Override public void run() { staticStartLoading(activity); }});
        }
    }

    /**
     * Skipped entirely when the server config reports a dev build, so no loading dialog appears
     * there; otherwise a dialog from UIUtil with the loading text is shown.
     */
    public static void staticStartLoading(Activity activity) {
        if (!MyApplication.getInstance().serverConfig.isDev()) {
            Dialog m_loadingDlg = UIUtil.createLoadingDialog(activity, MyApplication.getInstance().getString(R.string.text_loading), true, 0);
            if (m_loadingDlg != null) {
                m_loadingDlg.show();
            }
        }
    }

    /**
     * Posts staticStopLoading to the UI thread. Because startLoading posts the same way, a stop
     * issued right after a start runs after it.
     */
    @ReactMethod
    public void stopLoading(String token) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() { @Override public void run() { staticStopLoading(activity); }});
        }
    }


    /**
     * Dismisses the dialog UIUtil finds for this activity. It does nothing in dev builds or while
     * forceShow is set, and nothing if no dialog is found.
     */
    public static void staticStopLoading(Activity activity) {
        if (!MyApplication.getInstance().serverConfig.isDev() && !forceShow) {
            Dialog m_loadingDlg = UIUtil.getDialogLoading(activity);
            if (m_loadingDlg != null) {
                m_loadingDlg.dismiss();
                forceShow = false;
            }
        }
    }


    /**
     * Starts the image picker with request code 401 and the sizes 320 by 320; the picked image
     * arrives in the activity's result handling, not here.
     */
    @ReactMethod
    public void takePhoto(String token) {
        if (getCurrentActivity() != null) {
            Picker.pickImage(getCurrentActivity(), RequestCode_GetPhoto, 320, 320, true);
        }
    }

    /**
     * Decodes the chosen photo, compresses it, saves it to "temp.jpg" and uploads that copy as the
     * new portrait. On success the local user is replaced with the server's copy; on failure the
     * error is shown in a dialog.
     */
    @ReactMethod
    public void uploadPortrait(final String token, String photoFile) {
        startLoading(token);
        File portraitFile = new File(photoFile);

        Bitmap bitmap = ImageDecoder.decodeFile(portraitFile);
        bitmap = ImageDecoder.compress(bitmap, 200);
        String tempPhoto = ImageDecoder.saveBitmap2File(getCurrentActivity(), bitmap, "temp.jpg");
        final File uploadImage = new File(tempPhoto);

        server.postRequest(new ChangePortraitMessage(uploadImage), new ServerResultEvent<ChangePortraitMessage>() {
            @Override
            public void onResult(ServerResult<ChangePortraitMessage> serverResult) {
                stopLoading(token);

                if (serverResult.success) {
                    UserManager.updateUser(serverResult.result.getUser());
                } else {
                    DialogHelper.showDialogMessage(getCurrentActivity(), serverResult.code.getMessage());
                }

                // The temporary copy is deleted in both branches once the server answers.
                uploadImage.delete();
            }
        }, null);

    }


    /**
     * Null, empty or whitespace-only text disables the title bar's right button by broadcast; any
     * other text enables it. For example "  " trims to "" and sends the cannot-click action.
     */
    @ReactMethod
    public void changeRightBarItemState(String token, String titleItemValue) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            if (titleItemValue == null || "".equals(titleItemValue.trim())) {
                activity.sendBroadcast(new Intent("com.prilelin.app.action.ACTION_BUTTON_CAN_NOT_CLICK"));
            } else {
                activity.sendBroadcast(new Intent("com.prilelin.app.action.ACTION_BUTTON_CAN_CLICK"));
            }
        }
    }

    /**
     * Shows the message on the activity held by MyApplication rather than the bridge's current
     * activity.
     */
    @ReactMethod
    public void showToast(String token, String message, boolean isError) {
        CustomToast.showToast((MyApplication.getCurrentActivity()), message, 5);
    }

    /**
     * JS-triggered logout after the account is used elsewhere; the reason is prefixed with "from
     * js " for the log. With no activity, user data is still cleared, but no dialog appears.
     */
    @ReactMethod
    public void kickedOut(String token, final String reason) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            kickedOut(null, false, "from js " + reason);
            return;
        }
        activity.runOnUiThread(new Runnable() { @Override public void run() { kickedOut(activity, false, "from js " + reason); }});
    }

    /**
     * Clears all user data before the null check, so data is wiped even without an activity. With
     * an activity it logs the reason and shows a confirm dialog. Confirming finishes the activity
     * only if it is an AgoraActivity, then opens the JS "Login" page in LoginActivity with a
     * register button and request code 101.
     */
    public static void kickedOut(final Activity activity, boolean informReact, String reason) {
        PageAuthUtil.clearAllUserData(activity);

        if (activity != null) {
            Log.d("Kickout", "kickedOut: " + ((reason == null) ? "" : reason));
            DialogHelper.showConfirmDialogMessage(activity,
                    MyApplication.getInstance().getString(R.string.warn_user_kicked_off),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (activity instanceof AgoraActivity) {
                                activity.finish();
                            }
                            ReactNativeCustomTitleBarFragment.showJSpageInCustomActivity(activity, LoginActivity.class, "Login", MyApplication.getInstance().getString(R.string.title_login), null, MyApplication.getInstance().getString(R.string.label_btn_go_register), null,
                                    "Alert", "RegisterEvent", 101, null);
                        }
                    });
        }

    }


    /**
     * Shows a small popup under the title bar's right container with report and block entries;
     * inBlacklist only switches the second entry's label to the add-back text.
     */
    @ReactMethod
    public void showReportMenu(String token, final String targetYunxinId, final String targetUserId, boolean inBlacklist) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() { @Override public void run() {
            View view = LayoutInflater.from(activity).inflate(R.layout.report_menu, null);
            TextView tvReport = (TextView) view.findViewById(R.id.tv_report);
            TextView tvDefriend = (TextView) view.findViewById(R.id.tv_defriend);
            if (inBlacklist) {
                tvDefriend.setText(activity.getString(R.string.label_btn_student_adfriend));
            }
            // The popup is 100dp square and focusable; the anchor offset below moves it 70dp left
            // so it lines up under the right-side button.
            final PopupWindow popupWindow = new PopupWindow(view, ScreenUtil.dip2px(100), ScreenUtil.dip2px(100), true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截，列表就不不动了。
                }
            });

            // A background drawable plus outside-touchable lets a tap outside the popup dismiss
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(getCurrentActivity().findViewById(R.id.customRightViewContainer), -ScreenUtil.dip2px(70), 0);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_report:
                            // Opens the JS "Report" page with an empty title and request token,
                            // passing the target user id as the page's data string.
                            navigateForResult(null, "Report", "", targetUserId, "");
                            popupWindow.dismiss();
                            break;
                        case R.id.tv_defriend:
                            // The event name ends with the calling page's token, so only that
                            // page's listener reacts; the payload is null and the popup closes.
                            ReactNativeEvent.sendEvent("BlackListStatusChanged" + token, null);
                            popupWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };
            tvReport.setOnClickListener(clickListener);
            tvDefriend.setOnClickListener(clickListener);
            }});
        }
    }

    /**
     * Opens the app-store details page for a fixed package through an ACTION_VIEW intent; with no
     * activity nothing happens.
     */
    @ReactMethod
    public void downloadAPP(String token) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briralor.speakingenglish")));
        }
    }

    /**
     * Sends msg as a one-to-one text message to the helper account stored in SessionListFragment;
     * null or empty text sends nothing.
     */
    @ReactMethod
    public void autoSendMsg(String token, String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(SessionListFragment.helperAccId, SessionTypeEnum.P2P, msg);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }


    /**
     * Used when the local session has expired: it clears user data, shows the expired-session
     * dialog, and on confirm opens the same JS Login page as kickedOut. Unlike kickedOut, activity
     * must be non-null here, and no activity is finished.
     */
    public static void ExpiredLogin(final Activity activity) {
        PageAuthUtil.clearAllUserData(activity);
        DialogHelper.showConfirmDialogMessage(activity, MyApplication.getInstance().getString(R.string.error_client_no_local_session),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ReactNativeCustomTitleBarFragment.showJSpageInCustomActivity(activity, LoginActivity.class, "Login", MyApplication.getInstance().getString(R.string.title_login), null, MyApplication.getInstance().getString(R.string.label_btn_go_register), null,
                                "Alert", "RegisterEvent", 101, null);
                    }
                });
    }


    /**
     * Opens a native fragment page through reflection; a null current activity means nothing
     * opens.
     */
    @ReactMethod
    public void startNative(String token, String pageName, String jsonData) {
        staticStartNative(getCurrentActivity(), token, pageName, jsonData);
    }


    /**
     * pageName is turned into the class com.prilelin.app.fragments.<pageName>Fragment by
     * reflection. If no such class exists, the stack trace is printed and nothing opens.
     */
    public static void staticStartNative(Activity activity, String token, String pageName, String jsonData) {
        // The Intent carries the raw JSON under "data" and the Class object under "fragment" for
        // ContainerActivity to instantiate. Request code 1 routes the result back to this
        // activity.
        Intent intent;
        Bundle bundle;
        if (activity != null) {
            intent = new Intent(activity, ContainerActivity.class);
            bundle = new Bundle();
            bundle.putString("data", jsonData);
            Log.d("ReactNativeRouter", "staticStartNative: " + jsonData);
            intent.putExtras(bundle);
            try {
                // For example, pageName "Album" loads com.prilelin.app.fragments.AlbumFragment.
                Class fragment = Class.forName("com.prilelin.app.fragments." + pageName + "Fragment");
                intent.putExtra("fragment", fragment);
                activity.startActivityForResult(intent, 1);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same as the Activity overload, but starting from the fragment delivers the result to that
     * fragment's onActivityResult. The fragment must be attached, since its activity builds the
     * Intent.
     */
    public static void staticStartNative(Fragment fragment, String token, String pageName, String jsonData) {
        Intent intent;
        Bundle bundle;
        if (fragment != null && fragment.getActivity() != null) {
            intent = new Intent(fragment.getActivity(), ContainerActivity.class);
            bundle = new Bundle();
            bundle.putString("data", jsonData);
            Log.d("ReactNativeRouter", "staticStartNative: " + jsonData);
            intent.putExtras(bundle);
            try {
                Class fragmentClass = Class.forName("com.prilelin.app.fragments." + pageName + "Fragment");
                intent.putExtra("fragment", fragmentClass);
                fragment.startActivityForResult(intent, 1);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens ContainerActivity with a known fragment class and caller-built extras, skipping
     * reflection; request code 1 as in staticStartNative.
     */
    public static void startFrgament(Activity activity, Class fragment, Bundle bundle) {
        Intent intent;
        if (activity != null) {
            intent = new Intent(activity, ContainerActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("fragment", fragment);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Fragment-started variant: the result returns to the given fragment, which must be attached
     * to an activity.
     */
    public static void startFrgament(Fragment fragment, Class fragmentClass, Bundle bundle) {
        Intent intent;
        if (fragment != null && fragment.getActivity() != null) {
            intent = new Intent(fragment.getActivity(), ContainerActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("fragment", fragmentClass);
            fragment.startActivityForResult(intent, 1);
        }
    }

    /**
     * Asks DNNavigationController to pop screens until MainActivity; with no activity nothing
     * happens.
     */
    @ReactMethod
    public void navigateBackToRoot(String token) {
        Activity current = getCurrentActivity();
        if (current != null) {
            DNNavigationController.from(current).popUntil(MainActivity.class);
        }
    }

    /**
     * The listed pages are native fragments, so they open through staticStartNative and ignore
     * title and requestToken; "Photo" maps to "Album". Every other name opens as a JS page with a
     * title bar.
     */
    @ReactMethod
    public void navigateForResult(String token, String pageA, String title, String jsonData, String requestToken) {
        if (pageA.equals("NotReview") || pageA.equals("WriteReview") || pageA.equals("StudentReview") || pageA.equals("Photo") || pageA.equals("TeacherDetail") || pageA.equals("MyAppointment")) {
            String pageName = pageA;
            if (pageA.equals("Photo")) {
                pageName = "Album";
            }
            staticStartNative(getCurrentActivity(), token, pageName, jsonData);
            return;
        }

        staticNavigateForResult(getCurrentActivity(), token, pageA, title, jsonData, requestToken);
    }


    /**
     * Opens pageA as a JS page inside a ReactNativeCustomTitleBarFragment. The host is
     * StateAwareActivity unless the page is TeacherDetail or CourseDetail, which have their own
     * activities. Page name, title, data and request token travel as string extras, and the title
     * is always shown.
     */
    public static void staticNavigateForResult(Activity activity, String token, String pageA, String title, String jsonData, String requestToken) {
        Class activityClass = StateAwareActivity.class;
        if (pageA.equals("TeacherDetail")) {
            activityClass = TeacherDetailActivity.class;
        }
        if (pageA.equals("CourseDetail")) {
            activityClass = CourseDetailActivity.class;
        }
        if (activity != null) {
            Intent intent = new NPFragmentActivityIntentBuilder(activity, activityClass, ReactNativeCustomTitleBarFragment.class).setString("jsPage", pageA).setString("title", title)
                    .setString("data", jsonData).setString("requestToken", requestToken)
                    .setBoolean("isNeedShowTitle", true).build();
            activity.startActivityForResult(intent, DnNavigationCommonRequestCode);
        }
    }

    @ReactMethod
    public void navigateBackWithResult(String token, String requestToken, String jsonData, boolean animate) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            staticNavigateBackWithResult(activity, token, requestToken, jsonData, animate);
        }
    }

    /**
     * Finishes the activity with RESULT_OK and an Intent holding the request token and JSON under
     * the two key constants; the animate flag is not read.
     */
    public static void staticNavigateBackWithResult(Activity activity, String token, String requestToken, String jsonData, boolean animate) {

        if (activity != null) {
            Intent data = new Intent();
            data.putExtra(DnNavigationRequestTokenKey, requestToken);
            data.putExtra(DnNavigationResultJsonKey, jsonData);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @ReactMethod
    public void navigateForTabbarPage(String token) {
        staticNavigateForTabbarPage(getCurrentActivity());
    }

    /**
     * Opens the tabbed title-bar fragment with two fixed JS pages, "TeacherCourse" and
     * "TeacherTeachingCourse", using the shared request code 987.
     */
    public static void staticNavigateForTabbarPage(Activity activity) {
        if (activity != null) {
            Intent intent = new NPFragmentActivityIntentBuilder(activity, StateAwareActivity.class, ReactNativeCustomTabTitleBarFragment.class)
                    .setString("jsPageA", "TeacherCourse").setString("jsPageB", "TeacherTeachingCourse").setBoolean("isNeedShowTitle", true).build();
            activity.startActivityForResult(intent, DnNavigationCommonRequestCode);
        }
    }

    /**
     * A navigation with no request token, so any result returned later carries a null token.
     */
    @ReactMethod
    public void navigate(String token, String pageA, String title, String jsonData) {
        navigateForResult(token, pageA, title, jsonData, null);
    }

    /**
     * Closes the page with RESULT_OK and null JSON, keeping the given request token.
     */
    @ReactMethod
    public void navigateBack(String token, String requestToken) {
        navigateBackWithResult(token, requestToken, null, true);
    }

    /**
     * Negative offsets, from overscroll, are ignored and the bar keeps its current state.
     */
    @ReactMethod
    public void adjustBarTransparencyWithOffset(String token, float offsetY) {
        //手动实现titleBar的透明度变化

        if (offsetY < 0) {
            return;
        }

        // The cast assumes the page found by token uses the custom title-bar fragment; a null
        // result still casts and is skipped below.
        ReactNativeCustomTitleBarFragment f = (ReactNativeCustomTitleBarFragment) findFragment(getCurrentActivity(), token);

        if (f != null) {

            // The value passed is the scroll ratio. On TeacherDetail an offset of 95 gives 95/190
            // = 0.5; elsewhere 150 gives 150/300 = 0.5. Values above 1 are passed through
            // unclamped.
            if (f.getJSpageName().equals("TeacherDetail")) {
                //老师详情页使用单独的透明度变化距离
                f.setTitleBarWithScroll(offsetY / 190);
            } else {
                f.setTitleBarWithScroll(offsetY / 300);
            }
        }
    }

    /**
     * Changes the title of the fragment whose token matches. The change is posted to the main
     * looper because bridge methods run off the UI thread.
     */
    @ReactMethod
    public void setTitle(String token, final String title) {
        final ReactNativeFragment f = findFragment(getCurrentActivity(), token);
        if (f != null) {
            new Handler(getCurrentActivity().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    f.setTitle(title);
                }
            });

        }
    }

    /**
     * Only custom title-bar fragments are changed. The back button is hidden first; null text puts
     * an arrow icon in the left slot, a separate one for TeacherDetail and CourseDetail, and any
     * other text shows as a text button.
     */
    @ReactMethod
    public void setLeftItem(String token, final String text) {
        ReactNativeFragment ff = findFragment(getCurrentActivity(), token);
        if (ff instanceof ReactNativeCustomTitleBarFragment) {
            final ReactNativeCustomTitleBarFragment f = (ReactNativeCustomTitleBarFragment) ff;
            new Handler(getCurrentActivity().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    f.hideBackButton();
                    if (text == null) {
                        if (f.getJSpageName().equals("TeacherDetail") || f.getJSpageName().equals("CourseDetail")) {
                            f.setLeftTitleItemValue(null, getCurrentActivity().getResources().getDrawable(R.drawable.icon_next_2));
                        } else {
                            f.setLeftTitleItemValue(null, getCurrentActivity().getResources().getDrawable(R.drawable.icon_next));
                        }
                    } else {
                        f.setLeftTitleItemValue(text, null);
                    }
                }
            });

        }
    }

    /**
     * Sets right-item text, null allowed, on a custom title-bar fragment found by token; other
     * fragment types are ignored.
     */
    @ReactMethod
    public void setRightItem(String token, final String text) {
        ReactNativeFragment ff = findFragment(getCurrentActivity(), token);
        if (ff instanceof ReactNativeCustomTitleBarFragment) {
            final ReactNativeCustomTitleBarFragment f = (ReactNativeCustomTitleBarFragment) ff;
            new Handler(getCurrentActivity().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    f.setRightTitleItemValue(text, null);
                }
            });

        }
    }

    /**
     * Turns pull-to-refresh on or off for the matched fragment, on the main thread.
     */
    @ReactMethod
    public void setPullToRefreshEnable(String token, final boolean enabled) {
        final ReactNativeFragment f = findFragment(getCurrentActivity(), token);
        if (f != null) {
            new Handler(getCurrentActivity().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    f.setPullToRefreshEnable(enabled);
                }
            });

        }
    }

    /**
     * Ends the refresh animation on the matched fragment once JS has reloaded its data.
     */
    @ReactMethod
    public void setPullToRefreshComplete(String token) {
        final ReactNativeFragment f = findFragment(getCurrentActivity(), token);
        if (f != null) {
            new Handler(getCurrentActivity().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    f.setPullToRefreshComplete();
                }
            });

        }
    }

    /**
     * urlArrStr must be a JSON array. Each element becomes a string via toString, so numbers
     * survive as text. Malformed JSON prints a stack trace and opens nothing. A negative request
     * code makes Android start the viewer without delivering a result.
     */
    @ReactMethod
    public void showPhotoBrowser(String token, String urlArrStr, int index) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                Intent intent = new Intent(activity, PictureActivity.class);
                JSONArray jsonObject = new JSONArray(urlArrStr);
                ArrayList<String> urls = new ArrayList<String>();
                for (int i = 0; i < jsonObject.length(); i++) {
                    urls.add(jsonObject.get(i).toString());
                }
                intent.putStringArrayListExtra("images", urls);
                intent.putExtra("index", index);
                activity.startActivityForResult(intent, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like takePhoto but with request code 402 and a maximum count, so the result handler can tell
     * multi-picks apart.
     */
    @ReactMethod
    public void addPhotos(String token, int total) {
        if (getCurrentActivity() != null) {
            Picker.pickImage(getCurrentActivity(), RequestCode_GetPhotos, 320, 320, total);
        }
    }

    /**
     * Called once per picture in a batch: isFirst opens the loading dialog and sets forceShow, and
     * isLast clears the flag before stopLoading so that the dismiss is not skipped. Each call
     * answers its own promise.
     */
    @ReactMethod
    public void uploadPictures(String token, final String requestToken, String photo, final boolean isFirst, final boolean isLast, final Promise promise) {
        Activity activity = MyApplication.getCurrentActivity();
        if (activity != null) {
            if (isFirst) {
                startLoading(null);
                forceShow = true;
            }


            final File uploadPic;
            // A sample size above 1 means the image exceeds 400 by 300. It is then loaded scaled
            // down and saved under a timestamped temp name; smaller images are uploaded as they
            // are.
            if (ImageDecoder.getInSampleSize(photo, 400, 300) > 1) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + photo, new ImageSize(400, 300));
                String tempPhoto = ImageDecoder.saveBitmap2File(MyApplication.getCurrentActivity(), bitmap, System.currentTimeMillis() + "_temp.jpg");
                uploadPic = new File(tempPhoto);
            } else {
                uploadPic = new File(photo);
            }
            server.postRequest(new UploadPictureMessage(uploadPic), new ServerResultEvent<UploadPictureMessage>() {
                @Override
                public void onResult(ServerResult<UploadPictureMessage> serverResult) {
                    // On failure the promise is rejected, so the JS caller waiting on this
                    // picture gets an answer.
                    if (serverResult.success) {
                        // "highPictures" gets the full-size URL and "photoUrl" the thumbnail URL
                        // of the stored file.
                        WritableNativeMap writableNativeMap = new WritableNativeMap();
                        writableNativeMap.putString("highPictures", serverResult.result.getRemoteFile().getUrl());
                        writableNativeMap.putString("photoUrl", serverResult.result.getRemoteFile().getThumbnailUrl());
                        promise.resolve(writableNativeMap);
                    } else {
                        promise.reject("uploadPictures", serverResult.code.getMessage());
                    }
                    if (isLast) {
                        forceShow = false;
                        stopLoading(null);
                    }
                }
            }, null);

        }
    }

    /**
     * Edit mode shows delete on the left and cancel on the right; otherwise the left shows the
     * arrow icon, since null selects it, and the right shows edit.
     */
    @ReactMethod
    public void changeCoursePictureBar(String token, boolean isEdit) {
        if (isEdit) {
            setLeftItem(token, MyApplication.getInstance().getString(R.string.label_btn_course_delete));
            setRightItem(token, MyApplication.getInstance().getString(R.string.label_btn_course_cancel));
        } else {
            setLeftItem(token, null);
            setRightItem(token, MyApplication.getInstance().getString(R.string.label_btn_course_edit));
        }
    }

    /**
     * Scans the support fragment manager's top-level fragments for the first ReactNativeFragment
     * whose context token equals token. It returns null for a non-FragmentActivity, a null token
     * or no match, so every caller checks for null.
     */
    private ReactNativeFragment findFragment(Activity activity, String token) {
        if (activity instanceof FragmentActivity && token != null) {
            FragmentActivity fa = (FragmentActivity) activity;
            List<Fragment> fragmentList = fa.getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment f : fragmentList) {
                    if (f instanceof ReactNativeFragment) {
                        if (token.equals(((ReactNativeFragment) f).getContextToken())) {
                            return (ReactNativeFragment) f;
                        }
                    }
                }
            }
        }
        return null;
    }

}
