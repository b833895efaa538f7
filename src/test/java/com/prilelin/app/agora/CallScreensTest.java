/*
 * Opens the call screens the way the app does and drives them by clicks. It covers the student's
 * outgoing call started from the JS voice router, the teacher's incoming-call screen, and a course
 * call that goes on to the video screen and its courseware whiteboard. Each test signs in a user
 * and starts the call service through its entry point. runService then runs the service by hand
 * and registers it as running and bindable, so the screens connect to the same instance. The
 * shared callJson gets a channel, and in one test a course, before any call object is built from
 * it.
 */
package com.prilelin.app.agora;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.prilelin.app.R;
import com.prilelin.app.activity.CoursewareListActivity;
import com.prilelin.app.activity.VideoChatActivity;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.message.RequestCall;
import com.prilelin.app.util.ReactNativeVoipRouter;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.model.Call;
import com.prilelin.generatedAPI.API.model.Courseware;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import static com.prilelin.app.context.CallFixtures.STUDENT_ID;
import static com.prilelin.app.context.CallFixtures.TEACHER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call screens as the program opens them: the student's call from the JS module, the teacher's
 * screen for an incoming call, and a course call with its whiteboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CallFixtures fixtures;
    private JSONObject callJson;
    /**
     * Engine playing the student already in the channel; only studentCalls sets it, and tearDown
     * takes it out of the channel.
     */
    private RtcEngine student;

    @Before
    public void setUp() throws Exception {
        fixtures = new CallFixtures();
        // Camera is granted as well as audio because the course call goes on to the video screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        callJson = new JSONObject().put("call_id", 9).put("status", 0)
                .put("from", CallFixtures.profileJson(STUDENT_ID)).put("to", CallFixtures.profileJson(TEACHER_ID));
        // Every test can end in a hang-up, so that answer is registered for all of them.
        fixtures.answer("v2/call/hung_up_call", new JSONObject().put("user", CallFixtures.userJson(TEACHER_ID)).put("call_duration", 3));
    }

    @After
    public void tearDown() {
        if (student != null) {
            student.leaveChannel();
        }
        fixtures.stop();
    }

    /** The student is already in the channel of the call the teacher is asked to answer. */
    private void studentCalls(String channel) throws Exception {
        // The channel goes into the shared JSON before the accept answer and the Call are built
        // from it, so both carry the same channel.
        callJson.put("channel", channel);
        fixtures.answer("v2/call/accept_call", new JSONObject().put("call", callJson));
        CallFixtures.signIn(TEACHER_ID);
        student = RtcEngine.create(app, "app", new IRtcEngineEventHandler() {
        });
        // Joins with the student's id as uid, so the party in the channel is the caller the
        // teacher's screen shows.
        student.joinChannel(null, channel, null, (int) STUDENT_ID);
        Call call = new Call(callJson);
        // The course comes from callJson, which only the whiteboard test fills before calling
        // this.
        AgoraService.call(app, new RequestCall(call, call.getTo(), CallFixtures.user(STUDENT_ID)), call.getCourse(), Mode.ANSWERING);
    }

    /** Runs the started call service the way the system would, bindable by the call screens. */
    private AgoraService runService() {
        Intent started = shadowOf(app).getNextStartedService();
        AgoraService service = Robolectric.buildService(AgoraService.class, started).create().startCommand(0, 1).get();
        // Lists the service as running in the ActivityManager shadow and hands bindService the
        // binder of this same instance. A screen that looks for the service or binds to it then
        // reaches the one the test inspects.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AgoraService.class);
        shadowOf((ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        shadowOf(app).setComponentNameAndServiceForBindService(running.service, service.onBind(started));
        return service;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early if the app started a different screen than expected, instead of building the
        // wrong activity from the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void awaitStatus(final AgoraService service, final AgoraService.Status status) throws Exception {
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.getStatus() == status;
            }
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void studentsCallRingsTheTeacher() throws Exception {
        // put returns callJson itself, so this also sets the shared channel to ch51 before the
        // answer is serialized.
        fixtures.answer("v2/call/make_call", new JSONObject().put("call", callJson.put("channel", "ch51")));
        fixtures.answer("v2/call/push_kit", new JSONObject());
        CallFixtures.signIn(STUDENT_ID);
        ReactApplicationContext context = new ReactApplicationContext(app);
        // The voice router needs a context with a resumed host activity, so a plain one is built
        // and resumed.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        // The call goes over HTTP, so the service start is awaited below rather than checked
        // straight away.
        new ReactNativeVoipRouter(context).call("token", (int) TEACHER_ID, 0);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        // The make-call form must name the teacher as target, here target_user_id=22.
        assertTrue(fixtures.request("v2/call/make_call").contains("target_user_id=" + TEACHER_ID));
        AgoraService service = runService();
        awaitStatus(service, AgoraService.Status.WAITING);
        assertEquals(Mode.CALLING, service.getMode());
        // The calling screen shows the callee's name, user22 for the teacher.
        assertEquals("user" + TEACHER_ID, text(open(AgoraActivity.class, shadowOf(app).getNextStartedActivity()), R.id.txt_name));

        final List<IMMessage> atTeacher = new ArrayList<>();
        // Collects the IM messages delivered once the teacher's account logs in below, so the
        // invitation can be read as the teacher would receive it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                atTeacher.addAll(messages);
            }
        }, true);
        CallFixtures.imLogin("im" + TEACHER_ID);
        // The invitation must carry the channel the server assigned, ch51.
        assertEquals("ch51", new RequestCall(atTeacher.get(0)).channelId);
        // Ends the call before tearDown stops the server; setUp registered the hang-up answer.
        service.hungUp(HungUpType.USER_ACTION, "done");
    }

    @Test
    public void callScreenShowsTheCallerAndAnswersAndHangsUp() throws Exception {
        studentCalls("ch53");
        AgoraService service = runService();
        AgoraActivity screen = open(AgoraActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("user" + STUDENT_ID, text(screen, R.id.txt_name));
        // Before answering, the screen shows the incoming-call text and the panel holding the
        // answer button.
        assertEquals(app.getString(R.string.text_call_comming), text(screen, R.id.txt_notification));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_panel_coming_call).getVisibility());

        screen.findViewById(R.id.btn_answer_call).performClick();
        // Answering completes asynchronously, so TALKING is awaited before the accept request and
        // the talking controls are checked.
        awaitStatus(service, AgoraService.Status.TALKING);
        assertTrue(fixtures.request("v2/call/accept_call").contains("call_id=9"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_hung_up).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_sound_action_panel).getVisibility());

        screen.findViewById(R.id.btn_hung_up).performClick();
        // Hanging up sets the status at once, but the screen finishes only after the main looper
        // runs the posted work.
        assertEquals(AgoraService.Status.HUNGUP_BY_MYSELF, service.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void courseCallWhiteboardShowsTheChosenCoursewarePages() throws Exception {
        JSONArray pages = new JSONArray();
        // Writes three real 40x30 PNG files, so the whiteboard has page images it can decode from
        // file URIs.
        for (int i = 0; i < 3; i++) {
            File page = File.createTempFile("page", ".png");
            try (OutputStream out = new FileOutputStream(page)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pages.put(page.toURI().toString());
        }
        JSONArray coursewares = new JSONArray().put(new JSONObject().put("id", 3).put("name", "Unit 1").put("source_type", "pdf")
                .put("thumbnail", "").put("pages", 3).put("trans_state", 1).put("urls", pages));
        // The list is served as a JSON string inside data, not as a nested array.
        fixtures.answer("v2/course/get_courseware", new JSONObject().put("data", coursewares.toString()));
        // With a course in the call, answering is expected to lead on to the video screen, which
        // shows this course name.
        callJson.put("course", new JSONObject().put("course_id", 5).put("active_course_id", 5).put("name", "Business English"));
        studentCalls("ch54");
        final AgoraService service = runService();
        open(AgoraActivity.class, shadowOf(app).getNextStartedActivity()).findViewById(R.id.btn_answer_call).performClick();
        // Array holder so the polling callback can pass the intent out; getNextStartedActivity
        // consumes the intent, so it has to be kept when found.
        final Intent[] next = new Intent[1];
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        VideoChatActivity video = open(VideoChatActivity.class, next[0]);
        // Waits for the service to expose its drawing view before the whiteboard steps use it.
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.getDoodleView() != null;
            }
        });
        assertEquals("Business English", text(video, R.id.text_view_course_name));

        video.findViewById(R.id.btn_courseware).performClick();
        ShadowActivity.IntentForResult forList = shadowOf(video).getNextStartedActivityForResult();
        CoursewareListActivity list = open(CoursewareListActivity.class, forList.intent);
        final RecyclerView items = (RecyclerView) list.findViewById(R.id.recycler_view_coursewares);
        // The list fills from the HTTP answer, so it is measured and laid out again on each poll
        // until rows appear; 0 specs let it take its unconstrained size.
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                items.measure(0, 0);
                items.layout(0, 0, 800, 800);
                return items.getChildCount() > 0;
            }
        });
        assertTrue(fixtures.request("v2/course/get_courseware").contains("course_id=5"));
        // Tapping a courseware's image picks it, and the list returns it as a serialized
        // Courseware extra.
        items.getChildAt(0).findViewById(R.id.courseware_image).performClick();
        Intent chosen = shadowOf(list).getResultIntent();
        assertEquals("Unit 1", ((Courseware) chosen.getSerializableExtra(CoursewareListActivity.EXTRA_DATA_COURSEWARE)).getName());

        // Feeds the list's result back to the video screen, as the system would after the list
        // finishes.
        shadowOf(video).receiveResult(forList.intent, shadowOf(list).getResultCode(), chosen);
        // Choosing a courseware shows its first page, numbered from 1 out of its 3 pages.
        awaitText(video, "(1/3)");
        video.findViewById(R.id.btn_next_page).performClick();
        awaitText(video, "(2/3)");
        // The service's page number is 1-based too, matching the (2/3) label.
        assertEquals(2, service.getCurrentPageNum());

        video.findViewById(R.id.btn_hang_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }

    /**
     * Polls the page label, since it changes only after the page has been switched on later looper
     * runs.
     */
    private static void awaitText(final Activity screen, final String pageNumber) throws Exception {
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageNumber.equals(text(screen, R.id.text_view_page_number));
            }
        });
    }
}
