/*
 * Robolectric tests open React Native pages in their native host activities and call the app's
 * native modules the way the JS side does, then check views, started intents and events sent to
 * JS. setUp signs a student in with CallFixtures and builds a plain host activity; tearDown stops
 * the fixtures. Pages are started through the router's static navigation on the host, and open
 * builds the started intent into a real activity. Each page's fragment has a context token that
 * module calls use to address the page. emitted reads back the JS events recorded by the React
 * context, and asynchronous module work is waited on by polling an Answer through
 * CallFixtures.await.
 */
package com.prilelin.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.prilelin.app.activity.LoginActivity;
import com.prilelin.app.activity.StateAwareActivity;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.fragment.ReactNativeCustomTitleBarFragment;
import com.prilelin.app.fragment.ReactNativeFragment;
import com.prilelin.app.fragments.TeacherDetailFragment;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.ServerConfig;
import com.prilelin.app.util.UIUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.share.utils.audio.AudioModule;
import com.netease.nim.uikit.NimUIKit;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static com.prilelin.app.context.CallFixtures.STUDENT_ID;
import static com.prilelin.app.context.CallFixtures.TEACHER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JS pages in their native hosts, and what the JS side asks of the native modules. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeJobsTest {
    /**
     * Built fresh in setUp and stopped in tearDown; answer registers responses for API paths, as
     * the upload test does.
     */
    private CallFixtures fixtures;
    /**
     * Plain activity that the router's static calls start pages from; its next started intent is
     * what page and the other tests build into activities.
     */
    private Activity host;

    /**
     * Promise that records the resolved value, or only the code of a rejection. The fields are
     * volatile so that a write from another thread is seen by the conditions polled in
     * CallFixtures.await. A null value means not resolved yet, which is what those conditions
     * test.
     */
    private static class Answer implements Promise {
        volatile Object value;
        volatile String rejected;

        @Override public void resolve(Object value) { this.value = value; }
        @Override public void reject(String code, Throwable e) { rejected = code; }
        @Override public void reject(String code, String message) { rejected = code; }
        @Override public void reject(String code, String message, Throwable e) { rejected = code; }
    }

    @Before
    public void setUp() throws Exception {
        fixtures = new CallFixtures();
        // Every test starts as the student; the teacher test signs in again before it navigates.
        CallFixtures.signIn(STUDENT_ID);
        // setup() takes the activity through create, start and resume, so it can start other
        // activities at once.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixtures.stop();
    }

    /**
     * Runs the main looper after setup so that posted work, such as fragment transactions, has run
     * before the activity is returned.
     */
    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens a JS page the way the router does, for a result. */
    private StateAwareActivity page(String name, String data, String requestToken) {
        // The name is passed for two arguments; the first test expects it both as the JS module
        // name and as the title text.
        ReactNativeRouter.staticNavigateForResult(host, null, name, name, data, requestToken);
        // The router only starts an intent on host; this builds that intent into the
        // StateAwareActivity that shows the page.
        return open(StateAwareActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Returns the first ReactNativeFragment, or null if there is none; a tabbed page holds
     * several, which is why shownPage exists.
     */
    private static ReactNativeFragment fragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReactNativeFragment) {
                return (ReactNativeFragment) fragment;
            }
        }
        return null;
    }

    private static String shownPage(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A tabbed page keeps both fragments added and hides one, so the isHidden check picks
            // the visible tab.
            if (fragment instanceof ReactNativeFragment && !fragment.isHidden()) {
                return ((ReactRootView) fragment.getView().findViewById(R.id.react_native_root)).getJSModuleName();
            }
        }
        return null;
    }

    private static ReactContext context() {
        return MyApplication.getInstance().getReactContext();
    }

    private static <T> T module(Class<T> type) {
        // asSubclass throws ClassCastException when type is not a NativeModule; otherwise the
        // module is looked up in the app's React context and cast back to T.
        return type.cast(context().getNativeModule(type.asSubclass(com.facebook.react.bridge.NativeModule.class)));
    }

    /** The data of the latest event of that name sent to JS; fails when none was sent. */
    private static Object emitted(String event) {
        List<ReactContext.JSCall> calls = context().getJSCalls();
        // Scans from the end so the latest event of that name wins when it was sent more than
        // once; args[0] holds the event name and args[1] its data.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (event.equals(calls.get(i).args[0])) {
                return calls.get(i).args[1];
            }
        }
        // Throwing here, instead of returning null, keeps an event sent with null data (as in the
        // blacklist test) apart from an event never sent.
        throw new AssertionError("no event " + event);
    }

    private static void settle() {
        // Module calls post their view changes to the main looper; this runs them before views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host mounts the named JS page with its data, and passes back presses to it. */
    @Test
    public void jsPageIsMountedWithItsDataAndHearsBackPresses() {
        StateAwareActivity balance = page("Balance", "{\"from\":\"menu\"}", "balance");
        ReactNativeFragment page = fragment(balance);
        ReactRootView root = (ReactRootView) balance.findViewById(R.id.react_native_root);
        assertEquals("Balance", root.getJSModuleName());
        assertEquals("{\"from\":\"menu\"}", root.getLaunchOptions().getString("data"));
        assertEquals("balance", root.getLaunchOptions().getString("requestToken"));
        // The page's own token is handed to JS in the launch options, and it is the same token
        // that module calls and per-page event names use.
        assertEquals(page.getContextToken(), root.getLaunchOptions().getString("contextToken"));
        assertEquals("Balance", ((TextView) balance.findViewById(R.id.txt_title)).getText().toString());

        // A back press is only forwarded to JS as LeftButtonClicked plus the token; the activity
        // does not finish on its own.
        balance.onBackPressed();
        emitted("LeftButtonClicked" + page.getContextToken());
        assertFalse(balance.isFinishing());
    }

    /** The teacher's courses page shows its two JS pages as tabs, and "+" opens course creation. */
    @Test
    public void teacherCoursesPageHasTwoTabsAndCreatesCourses() throws Exception {
        // Signed in as a teacher, the tab bar page shows the teacher course pages checked below.
        CallFixtures.signIn(TEACHER_ID);
        ReactNativeRouter.staticNavigateForTabbarPage(host);
        StateAwareActivity courses = open(StateAwareActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(courses.getString(R.string.label_student_my_course), ((TextView) courses.findViewById(R.id.textLeft)).getText().toString());
        assertEquals(courses.getString(R.string.label_teachering_course), ((TextView) courses.findViewById(R.id.textRight)).getText().toString());
        assertEquals("TeacherCourse", shownPage(courses));
        // Clicking the right tab switches which fragment is hidden; settle lets that switch finish
        // before shownPage reads it.
        courses.findViewById(R.id.textRight).performClick();
        settle();
        assertEquals("TeacherTeachingCourse", shownPage(courses));

        ((ViewGroup) courses.findViewById(R.id.customRightViewContainer)).getChildAt(0).performClick();
        // The "+" view in the right container starts course creation for a result with the
        // router's common request code.
        ShadowActivity.IntentForResult create = shadowOf(courses).getNextStartedActivityForResult();
        assertEquals(ReactNativeRouter.DnNavigationCommonRequestCode, create.requestCode);
        StateAwareActivity page = open(StateAwareActivity.class, create.intent);
        assertEquals("CreateCourse", ((ReactRootView) page.findViewById(R.id.react_native_root)).getJSModuleName());
        // The new page's right view shows the course-rule label.
        TextView rule = (TextView) ((ViewGroup) page.findViewById(R.id.customRightViewContainer)).findViewById(R.id.content);
        assertEquals(page.getString(R.string.label_create_course_rule), rule.getText().toString());
    }

    /** The login page opens in the login host with a register button that tells JS. */
    @Test
    public void loginPageHasARegisterButton() {
        // The register label and the event name RegisterEvent are passed along, so the login
        // page's right button shows that label and sends that event.
        ReactNativeCustomTitleBarFragment.showJSpageInCustomActivity(host, LoginActivity.class, "Login", "Log in", null,
                host.getString(R.string.label_btn_go_register), null, "Alert", "RegisterEvent", 101, null);
        LoginActivity login = open(LoginActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("Login", ((ReactRootView) login.findViewById(R.id.react_native_root)).getJSModuleName());
        View register = login.findViewById(R.id.customRightViewContainer);
        assertEquals(login.getString(R.string.label_btn_go_register), ((TextView) register.findViewById(R.id.content)).getText().toString());

        // A single click must send both RegisterEvent and RightButtonClicked plus the token;
        // emitted throws if either is missing.
        register.performClick();
        emitted("RegisterEvent");
        emitted("RightButtonClicked" + fragment(login).getContextToken());
    }

    /** JS opens JS pages and native pages, and a page's result reaches the page that asked for it. */
    @Test
    public void navigationOpensPagesAndHandsResultsBack() {
        StateAwareActivity balance = page("Balance", "{}", "balance");
        String token = fragment(balance).getContextToken();
        ReactNativeRouter router = module(ReactNativeRouter.class);
        // TeacherDetail is a native page: the started intent names TeacherDetailFragment in its
        // "fragment" extra instead of a JS page.
        router.navigateForResult(token, "TeacherDetail", "", "{\"teacher\":{}}", null);
        assertEquals(TeacherDetailFragment.class, shadowOf(balance).getNextStartedActivity().getSerializableExtra("fragment"));

        // Report is a JS page, started for a result with data "22" and the request token report-1.
        router.navigateForResult(token, "Report", "Report", "22", "report-1");
        ShadowActivity.IntentForResult report = shadowOf(balance).getNextStartedActivityForResult();
        assertEquals(ReactNativeRouter.DnNavigationCommonRequestCode, report.requestCode);
        StateAwareActivity reportPage = open(StateAwareActivity.class, report.intent);
        assertEquals("22", ((ReactRootView) reportPage.findViewById(R.id.react_native_root)).getLaunchOptions().getString("data"));

        // Going back with a result finishes the report page; receiveResult then hands its result
        // code and intent to balance's onActivityResult, as the system would.
        router.navigateBackWithResult(fragment(reportPage).getContextToken(), "report-1", "{\"sent\":true}", true);
        assertTrue(reportPage.isFinishing());
        shadowOf(balance).receiveResult(report.intent, shadowOf(reportPage).getResultCode(), shadowOf(reportPage).getResultIntent());
        // Balance sends the result to JS as an event named after the request token report-1, with
        // the JSON string under the result key.
        assertEquals("{\"sent\":true}", ((WritableMap) emitted("report-1")).getString(ReactNativeRouter.DnNavigationResultJsonKey));
    }

    /** JS sets the page's title, right item and its state, pull-to-refresh, and shows toasts. */
    @Test
    public void jsSetsThePageChrome() {
        StateAwareActivity balance = page("Balance", "{}", "balance");
        String token = fragment(balance).getContextToken();
        ReactNativeRouter router = module(ReactNativeRouter.class);
        // Title, right item and pull-to-refresh are all set before one settle, since their view
        // changes are posted.
        router.setTitle(token, "Top up");
        router.setRightItem(token, "Save");
        router.setPullToRefreshEnable(token, true);
        settle();
        assertEquals("Top up", ((TextView) balance.findViewById(R.id.txt_title)).getText().toString());
        View right = balance.findViewById(R.id.customRightViewContainer);
        assertEquals("Save", ((TextView) right.findViewById(R.id.content)).getText().toString());
        assertTrue(balance.findViewById(R.id.ptr_frame).isEnabled());

        // With a single space as the state, the test expects the right item to be disabled.
        router.changeRightBarItemState(token, " ");
        settle();
        assertFalse(right.isEnabled());
        router.showToast(token, "Saved", false);
        settle();
        assertTrue(ShadowToast.showedToast("Saved"));
    }

    /** JS logs the IM account in, and a kicked-out user is logged out and sent to log in. */
    @Test
    public void imLoginAndKickOut() throws Exception {
        StateAwareActivity balance = page("Balance", "{}", "balance");
        String token = fragment(balance).getContextToken();
        ReactNativeRouter router = module(ReactNativeRouter.class);
        final Answer login = new Answer();
        // Logs into IM with account im plus the id; the promise resolves with that account once
        // the fixtures answer, and the IM kit then reports it too.
        router.loginNIM(token, "im" + STUDENT_ID, "token-im" + STUDENT_ID, login);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.value != null;
            }
        });
        assertEquals("im" + STUDENT_ID, login.value);
        assertEquals("im" + STUDENT_ID, NimUIKit.getAccount());

        // The active user is gone right after this call, before any looper run; the dialog's
        // positive button then starts LoginActivity for a result with the Login JS page.
        router.kickedOut(token, "signed in elsewhere");
        assertNull(UserManager.getActiveUser());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(balance.getString(R.string.warn_user_kicked_off), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity.IntentForResult next = shadowOf(balance).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("Login", next.intent.getStringExtra("jsPage"));
    }

    /** A taken photo goes back to JS, a picture upload answers with its URLs, a new portrait updates the user. */
    @Test
    public void photosGoBackToJsAndUploadsUpdateTheUser() throws Exception {
        StateAwareActivity photos = page("EditDataStudent", "{}", "edit");
        String token = fragment(photos).getContextToken();
        ReactNativeRouter router = module(ReactNativeRouter.class);
        // takePhoto starts the picker for a result with RequestCode_GetPhoto.
        router.takePhoto(token);
        ShadowActivity.IntentForResult picker = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(ReactNativeRouter.RequestCode_GetPhoto, picker.requestCode);
        File photo = new File(photos.getCacheDir(), "photo.jpg");
        // A real 40x30 JPEG is written to the cache dir, so the path handed back points at an
        // existing file.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        Intent picked = new Intent();
        // The picker result carries the photo as a clip data URI; the page sends its file path to
        // JS in the GetPhoto event under "photo".
        picked.setClipData(ClipData.newRawUri("photo", Uri.fromFile(photo)));
        shadowOf(photos).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        assertEquals(photo.getPath(), ((WritableMap) emitted("GetPhoto")).getString("photo"));

        final Answer failed = new Answer();
        // No answer is registered yet for the upload path, so this upload is expected to be
        // rejected with the code uploadPictures.
        router.uploadPictures(token, "edit", photo.getPath(), true, true, failed);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.rejected != null;
            }
        });
        assertEquals("uploadPictures", failed.rejected);

        // Registers answers for the upload and portrait endpoints, so the second upload and the
        // portrait change can succeed.
        fixtures.answer("v2/user/upload_picture", new JSONObject().put("remote_file",
                new JSONObject().put("file_id", 1).put("url", "http://files.example/1.jpg").put("thumbnail_url", "http://files.example/1s.jpg")));
        fixtures.answer("v2/user/change_portrait", new JSONObject().put("user", CallFixtures.userJson(STUDENT_ID).put("portrait", "http://files.example/p.jpg")));
        final Answer upload = new Answer();
        router.uploadPictures(token, "edit", photo.getPath(), true, true, upload);
        router.uploadPortrait(token, photo.getPath());
        // The upload and the portrait change finish independently, so the wait needs both the
        // resolved upload and the updated portrait on the active user.
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.value != null && "http://files.example/p.jpg".equals(UserManager.getActiveUser().getPortrait());
            }
        });
        // The resolved map takes highPictures from the server's url and photoUrl from its
        // thumbnail_url.
        assertEquals("http://files.example/1.jpg", ((WritableMap) upload.value).getString("highPictures"));
        assertEquals("http://files.example/1s.jpg", ((WritableMap) upload.value).getString("photoUrl"));
    }

    /** The report menu of a teacher's page reports the teacher or changes the blacklist. */
    @Test
    public void reportMenuReportsOrBlocks() {
        StateAwareActivity teacher = page("TeacherGrid", "{}", "grid");
        String token = fragment(teacher).getContextToken();
        ReactNativeRouter router = module(ReactNativeRouter.class);
        // With false as the last argument, the menu's defriend item shows the defriend label;
        // clicking it closes the menu and sends BlackListStatusChanged plus the token with null
        // data.
        router.showReportMenu(token, "im" + TEACHER_ID, String.valueOf(TEACHER_ID), false);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(teacher.getString(R.string.label_btn_student_defriend), ((TextView) menu.getContentView().findViewById(R.id.tv_defriend)).getText().toString());
        menu.getContentView().findViewById(R.id.tv_defriend).performClick();
        assertFalse(menu.isShowing());
        assertNull(emitted("BlackListStatusChanged" + token));

        // With true, the same item shows the add-friend label instead; the report item opens the
        // Report JS page with the teacher id as its data.
        router.showReportMenu(token, "im" + TEACHER_ID, String.valueOf(TEACHER_ID), true);
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(teacher.getString(R.string.label_btn_student_adfriend), ((TextView) menu.getContentView().findViewById(R.id.tv_defriend)).getText().toString());
        menu.getContentView().findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(teacher).getNextStartedActivity();
        assertEquals("Report", report.getStringExtra("jsPage"));
        assertEquals(String.valueOf(TEACHER_ID), report.getStringExtra("data"));
    }

    /** A payment goes to the payment service and its (unpaid) result back to JS; the store opens for updates. */
    @Test
    public void paymentResultGoesBackToJs() {
        StateAwareActivity balance = page("Balance", "{}", "balance");
        ReactNativeRouter router = module(ReactNativeRouter.class);
        // The charge JSON is started for a result with the payment library's request code; the
        // payment activity's result is then fed back to balance, which sends fail as PingPPResult.
        router.jumpPingPP(fragment(balance).getContextToken(), "{\"id\":\"ch_1\"}");
        ShadowActivity.IntentForResult pay = shadowOf(balance).getNextStartedActivityForResult();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, pay.requestCode);
        PaymentActivity payment = open(PaymentActivity.class, pay.intent);
        shadowOf(balance).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("fail", emitted("PingPPResult"));

        router.downloadAPP(fragment(balance).getContextToken());
        assertEquals("market://details?id=com.briralor.speakingenglish", shadowOf(balance).getNextStartedActivity().getDataString());
    }

    /** SNS login asks the share service, which grants no sign-in here, so JS is told it failed. */
    @Test
    public void snsLoginIsRejectedWithoutTheService() throws Exception {
        // Here the button arguments are null, so this login page has no register button.
        ReactNativeCustomTitleBarFragment.showJSpageInCustomActivity(host, LoginActivity.class, "Login", "Log in", null, null, null, null, null, 101, null);
        open(LoginActivity.class, shadowOf(host).getNextStartedActivity());
        final Answer answer = new Answer();
        // With no share service to sign in through, doLogin rejects the promise with the share
        // service's code and never resolves it.
        module(LoginActivity.ThirdPartyLoginModule.class).doLogin("token", 3, answer);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.rejected != null;
            }
        });
        assertEquals("UMengShareAPI", answer.rejected);
        assertNull(answer.value);
    }

    /** JS records a voice introduction and gets the file; finishing twice is refused. */
    @Test
    public void voiceIntroductionIsRecordedToAFile() {
        // The voice page is opened first; the audio module is then taken from the app's React
        // context.
        page("VoiceIntroduction", "{}", "voice");
        AudioModule audio = module(AudioModule.class);
        Answer started = new Answer();
        // Both calls resolve at once with the same path, ending in self_intro_sound.m4a; a second
        // completeRecord with no new start is rejected with code 1002.
        audio.startRecord("token", started);
        Answer completed = new Answer();
        audio.completeRecord("token", completed);
        assertTrue(((String) started.value).endsWith("self_intro_sound.m4a"));
        assertEquals(started.value, completed.value);

        Answer again = new Answer();
        audio.completeRecord("token", again);
        assertEquals("1002", again.rejected);
    }

    /** JS shows and hides the loading dialog, and a page shows a flowing message sent with the app's permission over its content. */
    @Test
    public void loadingDialogAndFlowingMessage() {
        // The production config (not a dev one) shows the loading dialog; its host is the loopback server.
        ServerConfig production = new ServerConfig();
        // The last character of the current API URL is dropped before it becomes the production
        // config's host, so requests still reach the fixtures.
        String loopback = MyApplication.getInstance().serverConfig.apiUrl();
        production.setServerHost(loopback.substring(0, loopback.length() - 1));
        MyApplication.getInstance().serverConfig = production;
        StateAwareActivity balance = page("Balance", "{}", "balance");
        ReactNativeFragment page = fragment(balance);
        ReactNativeRouter router = module(ReactNativeRouter.class);
        router.startLoading(page.getContextToken());
        // The test expects the dialog returned here to show after startLoading, with the loading
        // text, and to hide after stopLoading.
        Dialog loading = UIUtil.getDialogLoading(balance);
        assertTrue(loading.isShowing());
        assertEquals(balance.getString(R.string.text_loading), ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
        router.stopLoading(page.getContextToken());
        assertFalse(loading.isShowing());

        // None of the next three broadcasts may show a message: one has no message, one has only
        // isError, and the third comes from a sender without the permission.
        balance.sendBroadcast(new Intent(ReactNativeFragment.ACTION_SHOW_TOAST));
        balance.sendBroadcast(new Intent(ReactNativeFragment.ACTION_SHOW_TOAST).putExtra("isError", true));
        // A sender without the app's permission, as another app.
        PackageInfo app = shadowOf(balance.getPackageManager()).getInternalMutablePackageInfo(balance.getPackageName());
        // Kept so the permission can be restored after the unauthorised broadcast.
        String[] held = app.requestedPermissions;
        // With no requested permissions the app appears not to hold its own permission, so its
        // broadcast should not reach the page.
        app.requestedPermissions = new String[0];
        balance.sendBroadcast(new Intent(ReactNativeFragment.ACTION_SHOW_TOAST).putExtra("message", "Unsigned"));
        settle();
        assertNull(balance.findViewById(R.id.messageTxt));
        // Restored here, so the next broadcast is sent with the permission and is shown.
        app.requestedPermissions = held;
        balance.sendBroadcast(new Intent(ReactNativeFragment.ACTION_SHOW_TOAST).putExtra("message", "Saved"));
        settle();
        TextView message = (TextView) balance.findViewById(R.id.messageTxt);
        assertEquals("Saved", message.getText().toString());
        // isShown and a positive width together prove the message is visible and laid out over the
        // content, not just added.
        assertTrue(message.isShown() && message.getWidth() > 0);
    }
}
