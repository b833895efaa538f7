/*
 * Drives app start and the MainActivity tab shell under Robolectric for a visitor, a signed-in
 * student and a signed-in teacher. CallFixtures supplies server replies through answer(path, json)
 * and the requests sent through request(path), and signIn sets the session. setUp clears any
 * session so each test starts as a visitor, and tearDown stops the fixtures. Server work finishes
 * off the main thread, so tests wait with await(). It advances the virtual clock in 1 ms steps,
 * runs due main-looper tasks, and sleeps for real so background threads can finish.
 */
package com.prilelin.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.prilelin.app.activity.BindPhoneOrMailActivity;
import com.prilelin.app.activity.LoginActivity;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.fragments.AccountTeacherFragment;
import com.prilelin.app.util.NativeStorageModule;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.ReactNativeVoipRouter;
import com.prilelin.app.util.ServerConfig;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.share.utils.audio.AudioModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.prilelin.app.context.CallFixtures.STUDENT_ID;
import static com.prilelin.app.context.CallFixtures.TEACHER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and its tab shell with the native tabs, as a student or a teacher sees them. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest {
    private CallFixtures fixtures;

    @Before
    public void setUp() throws Exception {
        fixtures = new CallFixtures();
        UserManager.clearUserSession();
    }

    @After
    public void tearDown() {
        fixtures.stop();
    }

    /** Runs the main looper 1 ms at a time: the lists' pull-to-refresh animates with plain posts. */
    private static void step(long ms) {
        // The cast only works when Robolectric runs the main looper in paused mode.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (long i = 0; i < ms; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            // Each virtual millisecond runs at most 20 tasks, so a task that keeps posting itself
            // cannot stall the loop inside a single step.
            for (int k = 0; k < 20 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 10 virtual ms plus a 10 ms real sleep, about 3 s of wall time. The
        // final assertTrue turns a timeout into a failure.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            step(10);
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static TextView text(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        // The loop condition includes the instanceof check, so non-group views end the search at
        // once. The first match in depth-first order is returned, null if none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject teacherJson(int status) throws Exception {
        // Adds a teacher section whose status is the one field the tests vary: status 2 when the
        // user is stored before launch, status 1 in the replies after a toggle.
        return CallFixtures.userJson(TEACHER_ID).put("teacher", new JSONObject().put("price", 100).put("class_minutes", 30).put("status", status));
    }

    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A student opens the records tab; the server has one 1:02:05 record with the teacher. */
    private MainActivity openRecords() throws Exception {
        // A length of 3725 seconds is 3600 + 120 + 5, which the records tab must show as 01:02:05.
        JSONObject record = new JSONObject().put("id", 5).put("from", CallFixtures.profileJson(STUDENT_ID)).put("to", CallFixtures.profileJson(TEACHER_ID))
                .put("played_times", 0).put("record_at", 1500000000L).put("length", 3725).put("path", "http://records.example/5.m4a").put("show_in_review", 0);
        fixtures.answer("v2/voiceRecord/get_voice_records", new JSONObject().put("total_count", 1).put("records", new JSONArray().put(record)));
        CallFixtures.signIn(STUDENT_ID);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_record_student).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab loads its list in the background; the wait ends once the top row shows
                // the teacher's name text, which starts with "user" and the teacher id.
                return main.findViewById(R.id.top_container) != null && text(main.findViewById(R.id.top_container), "user" + TEACHER_ID) != null;
            }
        });
        return main;
    }

    /** The app asks for its API server and uses it, and registers its modules under their JS names. */
    @Test
    public void appStartTakesItsServerAndRegistersTheJsModules() throws Exception {
        MyApplication app = MyApplication.getInstance();
        final ServerConfig config = new ServerConfig();
        // apiUrl() ends in a slash, so it is stripped before reuse as a host. The fresh config
        // points at the same host, and the server query made during onCreate goes there too.
        config.setServerHost(app.serverConfig.apiUrl().replaceAll("/$", ""));
        app.serverConfig = config;
        fixtures.answer("v2/config/query_app_server", new JSONObject().put("server_addr", "api2.example").put("helper_accid", "helper"));
        app.onCreate();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The returned server_addr becomes the API host, and apiUrl() adds the trailing
                // slash back.
                return config.apiUrl().equals("api2.example/");
            }
        });
        assertEquals("api2.example", NativeStorageModule.getData("server_address"));

        // A React application must be started so that the app's ReactContext exists and holds the
        // registered native modules.
        new ReactRootView(app).startReactApplication(app.getReactInstanceManager(), "AccountStudent", null);
        ReactContext context = app.getReactContext();
        Class<?>[] modules = {ReactNativeRouter.class, ReactNativeVoipRouter.class, LoginActivity.ThirdPartyLoginModule.class, NativeStorageModule.class, AudioModule.class};
        String[] names = {"NavigatorListener", "KYXVoipModule", "ThirdPartyLoginModule", "NativeStorage", "AudioModule"};
        // modules and names are parallel arrays: each class must be registered under the JS name
        // at the same index.
        for (int i = 0; i < modules.length; i++) {
            assertEquals(names[i], context.getNativeModule(modules[i].asSubclass(NativeModule.class)).getName());
        }
    }

    /** A visitor gets the student tabs, is sent to log in for the other tabs, and a forced update opens the store. */
    @Test
    public void visitorGetsStudentTabsLoginForTheRestAndForcedUpdate() throws Exception {
        fixtures.answer("v2/config/query_update_client_version", new JSONObject().put("latest_version", "5.0").put("need_update", 1).put("need_force_update", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no session, the student-side tabs are visible and the teachers' students tab is
        // gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_mine).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_students).getVisibility());

        main.findViewById(R.id.btn_record_student).performClick();
        // Tapping a tab that needs an account starts LoginActivity for result with code 101 and
        // the Login JS page, not the tab itself.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, login.requestCode);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("Login", login.intent.getStringExtra("jsPage"));

        // The version check answers asynchronously, so the forced-update dialog only appears once
        // await has let it through.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(10);
        // The positive button opens the app's market URI.
        assertEquals("market://details?id=com.briralor.speakingenglish", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The records tab lists the user's records; tapping one plays it and reports the play. */
    @Test
    public void recordsTabListsRecordsAndPlaysOne() throws Exception {
        final MainActivity main = openRecords();
        View page = tab(main, "VoiceRecords").getView();
        assertNotNull(text(page, "user" + TEACHER_ID));
        assertNotNull(text(page, "时长 01:02:05 · "));

        // Robolectric's shadow media player only accepts data sources that have media info
        // registered: here a 60000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://records.example/5.m4a"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        main.findViewById(R.id.top_container).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Playback shows the voice container, and the play is reported to the server
                // separately, so the wait needs both.
                return main.findViewById(R.id.voice_container).getVisibility() == View.VISIBLE
                        && fixtures.request("v2/voiceRecord/play_voice_record") != null;
            }
        });
        // The play report names the record by the id 5 that the list reply gave.
        assertTrue(fixtures.request("v2/voiceRecord/play_voice_record").contains("voice_record_id=5"));
    }

    /** A record's share button opens the share sheet; a platform picked shares, tells the user and closes it. */
    @Test
    public void recordShareReportsSuccessAndClosesTheSheet() throws Exception {
        MainActivity main = openRecords();
        main.findViewById(R.id.share_btn).performClick();
        step(10);
        Fragment records = tab(main, "VoiceRecords");
        // The share sheet is a child fragment of the records tab, looked up by its tag in that
        // tab's child manager.
        DialogFragment sheet = (DialogFragment) records.getChildFragmentManager().findFragmentByTag("share_dialog");
        assertTrue(sheet.getDialog().isShowing());

        // Picking the platform button must show the success toast and remove the sheet fragment,
        // not just hide its dialog.
        sheet.getDialog().findViewById(R.id.btnWeChat).performClick();
        step(10);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.label_share_success)));
        assertFalse(sheet.isAdded());
    }

    /** The student's "Me" tab and the teacher's students tab are JS pages, asked to refresh when shown. */
    @Test
    public void meAndStudentsTabsMountTheirJsPages() throws Exception {
        CallFixtures.signIn(STUDENT_ID);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(MyApplication.getInstance(), MainActivity.class).putExtra("index", 2)).setup();
        MainActivity main = controller.get();
        assertFalse(tab(main, "VoiceRecords").isHidden());
        main.findViewById(R.id.btn_mine).performClick();
        ReactRootView me = (ReactRootView) tab(main, "StudentAccount").getView().findViewById(R.id.react_native_root);
        assertEquals("AccountStudent", me.getJSModuleName());
        // The Me page gets its launch data as a JSON string holding the app version.
        assertEquals("{\"version\":\"4.4.0\"}", me.getLaunchOptions().getString("data"));
        // The latest call sent to JS must be the AutoRefreshPage event, sent when the Me tab is
        // shown.
        ReactContext.JSCall last = MyApplication.getInstance().getReactContext().getJSCalls().get(MyApplication.getInstance().getReactContext().getJSCalls().size() - 1);
        assertEquals("AutoRefreshPage", last.args[0]);
        // A full stop/start cycle must leave the Me tab selected.
        controller.pause().stop().start().resume();
        assertFalse(tab(main, "StudentAccount").isHidden());

        CallFixtures.signIn(TEACHER_ID);
        // After switching the session to the teacher, a stop/start cycle lets the open shell show
        // the teacher's tabs.
        controller.pause().stop().start().resume();
        main.findViewById(R.id.btn_students).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.btn_mine).getVisibility());
        ReactRootView students = (ReactRootView) tab(main, "AllStudent").getView().findViewById(R.id.react_native_root);
        assertEquals("StudentGrid", students.getJSModuleName());
    }

    /** The teacher's account tab toggles availability and reloads the profile when asked to. */
    @Test
    public void teacherAccountTogglesAvailabilityAndReloadsTheProfile() throws Exception {
        CallFixtures.signIn(TEACHER_ID);
        // The stored teacher has status 2 before launch, and the button then shows the ordering
        // label.
        UserManager.updateUser(new User(teacherJson(2)));
        fixtures.answer("v2/teacher/change_available_status", new JSONObject().put("user", teacherJson(1)));
        fixtures.answer("v2/user/profile", new JSONObject().put("user", teacherJson(1).put("name", "Tina")));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Button order = (Button) main.findViewById(R.id.order);
        assertEquals(main.getString(R.string.label_btn_teacher_ordering), order.getText().toString());
        // The button's text layout must fit its inner height after compound padding, so the label
        // is not cut off.
        assertTrue("label clipped", order.getHeight() - order.getCompoundPaddingTop() - order.getCompoundPaddingBottom() >= order.getLayout().getHeight());

        order.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.getText().toString().equals(main.getString(R.string.label_btn_teacher_resting));
            }
        });
        // Turning availability off sends available=0. The reply's status 1 user then makes the
        // button show the resting label.
        assertTrue(fixtures.request("v2/teacher/change_available_status").contains("available=0"));

        // AUTO_REFRESH makes the teacher account tab load the profile again, and the reply's new
        // name must appear.
        main.sendBroadcast(new Intent(AccountTeacherFragment.AUTO_REFRESH));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(tab(main, "TeacherAccount").getView(), "Tina") != null;
            }
        });
    }

    /** A teacher with neither phone nor e-mail binds an e-mail with a code sent by the server. */
    @Test
    public void teacherBindsAnEmailWithTheCodeSent() throws Exception {
        // The code request's reply carries verify_session_id 77, and the bind request must send it
        // back.
        fixtures.answer("v2/user/get_verify_code", new JSONObject().put("verify_session_id", 77));
        fixtures.answer("v2/user/bind_account", new JSONObject());
        CallFixtures.signIn(TEACHER_ID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bindPhoneOrMail).performClick();
        final BindPhoneOrMailActivity bind = Robolectric.buildActivity(BindPhoneOrMailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) bind.findViewById(R.id.phoneOrMailEditText)).setText("tina@example.com");
        bind.findViewById(R.id.verificationButton).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The verification button is disabled once the code request goes out, which
                // signals the server call has been made.
                return !bind.findViewById(R.id.verificationButton).isEnabled();
            }
        });
        ((EditText) bind.findViewById(R.id.verificationEditText)).setText("1234");
        ((EditText) bind.findViewById(R.id.passwordEditText)).setText("abc123");
        bind.findViewById(R.id.bindButton).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success is shown as a dialog fragment with this tag; once it is present the
                // bound e-mail must be on the active user.
                return bind.getSupportFragmentManager().findFragmentByTag("dialog_bind_phone_or_mail_succeed") != null;
            }
        });
        assertEquals("tina@example.com", UserManager.getActiveUser().getEmail());
        assertTrue(fixtures.request("v2/user/bind_account").contains("verify_session_id=77"));
    }
}
