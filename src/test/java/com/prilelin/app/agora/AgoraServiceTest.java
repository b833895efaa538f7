/*
 * Runs the call service through a whole call, with a second real engine joining the same channel
 * as the other party. setUp builds one call with id 9 on channel ch9, from the student to the
 * teacher, and has the loopback API server answer the accept and hang-up requests. Each test signs
 * in as one side, starts the service through its entry point, and watches the status, the stored
 * call state and the requests the server saw. tearDown takes the other engine out of the channel
 * and stops the server, so nothing carries into the next test.
 */
package com.prilelin.app.agora;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.message.RequestCall;
import com.prilelin.app.util.NativeStorageModule;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.model.Call;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import static com.prilelin.app.context.CallFixtures.STUDENT_ID;
import static com.prilelin.app.context.CallFixtures.TEACHER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call from request to hang-up; the other side is a second engine in the same channel.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CallFixtures fixtures;
    private RequestCall requestCall;
    /**
     * Engine playing the other party; only otherSideJoins creates it, so tearDown checks for null.
     */
    private RtcEngine otherSide;

    @Before
    public void setUp() throws Exception {
        fixtures = new CallFixtures();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        JSONObject callJson = new JSONObject().put("call_id", 9).put("status", 0).put("channel", "ch9")
                .put("from", CallFixtures.profileJson(STUDENT_ID)).put("to", CallFixtures.profileJson(TEACHER_ID));
        Call call = new Call(callJson);
        requestCall = new RequestCall(call, call.getTo(), CallFixtures.user(STUDENT_ID));
        fixtures.answer("v2/call/accept_call", new JSONObject().put("call", callJson));
        // The hang-up answer reports a duration of 3; the tests only check that the request was
        // sent and what it carried.
        fixtures.answer("v2/call/hung_up_call", new JSONObject().put("user", CallFixtures.userJson(STUDENT_ID)).put("call_duration", 3));
    }

    @After
    public void tearDown() {
        if (otherSide != null) {
            otherSide.leaveChannel();
        }
        fixtures.stop();
    }

    private AgoraService startCall(Mode mode) {
        AgoraService.call(app, requestCall, null, mode);
        Intent started = shadowOf(app).getNextStartedService();
        // AgoraService.call only asks for the service to start. The recorded intent is then run
        // through create and startCommand by hand, as the system would, and the instance is
        // returned for inspection.
        return Robolectric.buildService(AgoraService.class, started).create().startCommand(0, 1).get();
    }

    private static void awaitStatus(final AgoraService service, final AgoraService.Status status) throws Exception {
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.getStatus() == status;
            }
        });
    }

    private void otherSideJoins() {
        otherSide = RtcEngine.create(app, "app", new IRtcEngineEventHandler() {
        });
        // Joins ch9 with uid 2, a uid distinct from both user ids, so the service sees a second
        // party arrive.
        otherSide.joinChannel(null, "ch9", null, 2);
    }

    @Test
    public void callerWaitsTalksAndHangsUp() throws Exception {
        CallFixtures.signIn(STUDENT_ID);
        AgoraService service = startCall(Mode.CALLING);
        // The call state is written as soon as the call starts: "1" while a call is on and "0"
        // once it ends, as the later checks show.
        assertEquals("1", NativeStorageModule.getData(NativeStorageModule.CALL_STATE));
        awaitStatus(service, AgoraService.Status.WAITING);

        otherSideJoins();
        // The caller moves from WAITING to TALKING only after the other engine is in the channel.
        awaitStatus(service, AgoraService.Status.TALKING);
        assertTrue(service.getStartTime() > 0);

        service.hungUp(HungUpType.USER_ACTION, "done");
        assertEquals(AgoraService.Status.HUNGUP_BY_MYSELF, service.getStatus());
        assertEquals("0", NativeStorageModule.getData(NativeStorageModule.CALL_STATE));
        // After hanging up, the most recent broadcast sent must be the service's STOP action.
        assertEquals("com.prilelin.app.agora.action.STOP", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        // The hang-up request reaches the server on its own thread, so the test waits until it is
        // recorded before reading its form.
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fixtures.request("v2/call/hung_up_call") != null;
            }
        });
        assertTrue(fixtures.request("v2/call/hung_up_call").contains("call_id=9"));
    }

    @Test
    public void answeredCallEndsWhenTheCallerHangsUp() throws Exception {
        CallFixtures.signIn(TEACHER_ID);
        // The caller is already in the channel before the answering side starts, as with a real
        // incoming call.
        otherSideJoins();
        AgoraService service = startCall(Mode.ANSWERING);
        // In ANSWERING mode the service is WAITING right after it starts, with no polling, and
        // stays so until answer is called.
        assertEquals(AgoraService.Status.WAITING, service.getStatus());

        service.answer();
        awaitStatus(service, AgoraService.Status.TALKING);
        assertTrue(fixtures.request("v2/call/accept_call").contains("call_id=9"));

        // The other side's hang-up arrives as an app broadcast carrying the call id as a long; 9L
        // matches the call set up above.
        app.sendBroadcast(new Intent("com.prilelin.android.HUNG_UP_BY_OTHER").putExtra("call_id", 9L));
        awaitStatus(service, AgoraService.Status.HUNGUP_BY_OTHER);
        assertEquals("0", NativeStorageModule.getData(NativeStorageModule.CALL_STATE));
    }
}
