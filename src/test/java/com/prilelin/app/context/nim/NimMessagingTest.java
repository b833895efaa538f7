/*
 * Checks, under Robolectric, what arrives through the NIM messaging service: a student's call
 * request delivered to the teacher at login, and a text routed to the helper account. setUp gives
 * the loopback fixtures canned replies for checking and hanging up call 7, so the app's calls to
 * those endpoints succeed and can be read back afterwards through fixtures.request.
 * studentCallsTeacher sends the request while only the student is logged in. receivedOnLogin
 * captures what a given account is handed when it logs in. tearDown stops the fixtures after every
 * test.
 */
package com.prilelin.app.context.nim;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.prilelin.app.R;
import com.prilelin.app.agora.AgoraActivity;
import com.prilelin.app.agora.AgoraService;
import com.prilelin.app.agora.Mode;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.fragment.SessionListFragment;
import com.prilelin.app.message.HungUpCallAttachment;
import com.prilelin.app.message.RequestCall;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.YunXinUserLogin;
import com.prilelin.generatedAPI.API.model.Call;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.prilelin.app.context.CallFixtures.STUDENT_ID;
import static com.prilelin.app.context.CallFixtures.TEACHER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the IM service brings in: a call request reaching the teacher, and a message sent to the
 * helper account.
 */
@RunWith(RobolectricTestRunner.class)
public class NimMessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CallFixtures fixtures;
    private Call call;

    @Before
    public void setUp() throws Exception {
        fixtures = new CallFixtures();
        // loginTime is static, so it is reset here; otherwise a value left by an earlier test
        // would carry into this one.
        YunXinUserLogin.loginTime = 0;
        // The same JSON builds the local Call and the check_call reply, so the app checks the very
        // call it was sent; from is the student and to is the teacher.
        JSONObject callJson = new JSONObject().put("call_id", 7).put("status", 0).put("channel", "ch7")
                .put("from", CallFixtures.profileJson(STUDENT_ID)).put("to", CallFixtures.profileJson(TEACHER_ID));
        call = new Call(callJson);
        fixtures.answer("v2/call/check_call", new JSONObject().put("call", callJson));
        // Hanging up is answered with the teacher's user and a zero duration; the refusal test
        // then reads back what the app sent to this endpoint.
        fixtures.answer("v2/call/hung_up_call", new JSONObject().put("user", CallFixtures.userJson(TEACHER_ID)).put("call_duration", 0));
    }

    @After
    public void tearDown() {
        fixtures.stop();
    }

    /** The student's request reaches the teacher once the teacher is logged in. */
    private void studentCallsTeacher() throws Exception {
        CallFixtures.imLogin("im" + STUDENT_ID);
        RequestCall request = new RequestCall(call, call.getTo(), CallFixtures.user(STUDENT_ID));
        // The request is sent before the teacher signs in, so the teacher's side only receives it
        // at login, which is the path both call tests exercise.
        NIMClient.getService(MsgService.class).sendMessage(request.getMessage(), false);
        CallFixtures.signIn(TEACHER_ID);
    }

    private List<IMMessage> receivedOnLogin(String account) {
        final List<IMMessage> received = new ArrayList<>();
        // The observer is registered before logging in; registering it afterwards would miss the
        // messages handed over during login.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                received.addAll(messages);
            }
        }, true);
        CallFixtures.imLogin(account);
        // The returned list is the one the observer appends to, so it holds whatever the observer
        // has received by the time the caller reads it.
        return received;
    }

    @Test
    public void incomingCallOpensTheCallScreen() throws Exception {
        // Granting the microphone permission is the only setup that separates this test from the
        // refusal test, where the permission stays ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        studentCallsTeacher();

        // The service is started asynchronously, so the test polls until one is queued rather than
        // checking at once.
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AgoraService.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent the app produced and given one start command,
        // so its mode, status and target all come from the delivered request.
        AgoraService service = Robolectric.buildService(AgoraService.class, started).create().startCommand(0, 1).get();
        assertEquals(Mode.ANSWERING, service.getMode());
        assertEquals(AgoraService.Status.WAITING, service.getStatus());
        assertEquals(STUDENT_ID, service.getTarget().getUserId().longValue());
        assertEquals(AgoraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With RECORD_AUDIO ungranted, the teacher's side refuses the call. The test waits until the
     * student's recent contact shows the denial text, then checks that a hang-up for call_id=7
     * reached the server.
     */
    @Test
    public void callRefusedForWantOfMicrophoneHangsUpAtTheCaller() throws Exception {
        studentCallsTeacher();
        final String denial = app.getString(R.string.text_audio_record_permission_not_grant_message);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
                    if (contact.getContactId().equals("im" + STUDENT_ID) && denial.equals(contact.getContent())) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue(fixtures.request("v2/call/hung_up_call").contains("call_id=7"));

        // Logging in as the student then delivers two messages in order: first the hung-up
        // attachment naming call 7 with the student as target, then the denial text.
        List<IMMessage> atCaller = receivedOnLogin("im" + STUDENT_ID);
        assertEquals(2, atCaller.size());
        HungUpCallAttachment hungUp = (HungUpCallAttachment) atCaller.get(0).getAttachment();
        assertEquals(7, hungUp.getCallId());
        assertEquals(STUDENT_ID, hungUp.getTarget().getUserId().longValue());
        assertEquals(denial, atCaller.get(1).getContent());
    }

    /**
     * The signed-in student sends through the React Native router; the helper account, logging in
     * afterwards, must receive exactly that text from "im" plus the student id.
     */
    @Test
    public void messageToTheHelperIsSent() throws Exception {
        CallFixtures.signIn(STUDENT_ID);
        new ReactNativeRouter(new ReactApplicationContext(app)).autoSendMsg("token", "How do I book a lesson?");

        List<IMMessage> atHelper = receivedOnLogin(SessionListFragment.helperAccId);
        assertEquals(1, atHelper.size());
        assertEquals("im" + STUDENT_ID, atHelper.get(0).getFromAccount());
        assertEquals("How do I book a lesson?", atHelper.get(0).getContent());
    }
}
