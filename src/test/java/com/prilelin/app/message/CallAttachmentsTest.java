/*
 * Sends a call request and a hang-up message from the student's IM account to the teacher's and
 * rebuilds both from what arrives, checking that the call id, channel, people, duration and
 * hang-up type survive the trip. It also parses locale-text attachments straight from JSON,
 * checking that the text is resolved from an app string resource with its arguments, survives a
 * toJson round trip, and falls back to the default text. The IM logins and the user profiles come
 * from CallFixtures, which each test creates fresh and stops afterwards.
 */
package com.prilelin.app.message;

import com.prilelin.app.R;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.context.MyApplication;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.model.Call;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.prilelin.app.context.CallFixtures.STUDENT_ID;
import static com.prilelin.app.context.CallFixtures.TEACHER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Call messages cross the IM service as JSON and are rebuilt on the other side by the parser the
 * app registers at start.
 */
@RunWith(RobolectricTestRunner.class)
public class CallAttachmentsTest {
    /**
     * Created anew before every test, so no test sees another test's fixture state.
     */
    private CallFixtures fixtures;

    @Before
    public void setUp() throws Exception {
        fixtures = new CallFixtures();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so whatever the fixtures started never
        // carries into the next test.
        fixtures.stop();
    }

    /**
     * Logs in as the student, sends the messages in the order given, registers a receive observer,
     * then logs in as the teacher. The observer has to be registered before the teacher logs in so
     * that messages delivered during that login are caught. The list is read right after this
     * returns, so delivery must be complete once the teacher login returns, and callers index it
     * in send order.
     */
    private List<IMMessage> sendToTeacher(IMMessage... messages) {
        CallFixtures.imLogin("im" + STUDENT_ID);
        for (IMMessage message : messages) {
            // The false flag sends each message as a new message, not a resend.
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
        final List<IMMessage> received = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                received.addAll(messages);
            }
        }, true);
        CallFixtures.imLogin("im" + TEACHER_ID);
        return received;
    }

    @Test
    public void callRequestAndHangUpSurviveTheTrip() throws Exception {
        // Call 7 on channel ch7, going from the student to the teacher.
        Call call = new Call(new JSONObject().put("call_id", 7).put("status", 0).put("channel", "ch7")
                .put("from", CallFixtures.profileJson(STUDENT_ID)).put("to", CallFixtures.profileJson(TEACHER_ID)));
        // The target is call.getTo(), the teacher's profile; the sender is the student user.
        RequestCall request = new RequestCall(call, call.getTo(), CallFixtures.user(STUDENT_ID));
        HungUpCall hungUp = new HungUpCall(7, CallFixtures.profile(TEACHER_ID), 125, HungUpType.TIMEOUT);

        List<IMMessage> received = sendToTeacher(request.getMessage(), hungUp.getMessage());

        // The message constructor rebuilds the attachment from the received IMMessage.
        RequestCall gotRequest = new RequestCall(received.get(0));
        assertEquals(7, gotRequest.callId);
        assertEquals("ch7", gotRequest.channelId);
        assertEquals(STUDENT_ID, gotRequest.from.getUserId().longValue());
        // The target's IM account has the same "im" + id form that imLogin used for the teacher.
        assertEquals("im" + TEACHER_ID, gotRequest.target.getYunxinAccid());
        HungUpCall gotHungUp = new HungUpCall(received.get(1));
        assertEquals(7, gotHungUp.callId);
        assertEquals(TEACHER_ID, gotHungUp.target.getUserId().longValue());
        assertEquals(125, gotHungUp.callDuration);
        assertEquals(HungUpType.TIMEOUT, gotHungUp.hungupType);
    }

    @Test
    public void localeTextIsShownInTheReadersLanguage() throws Exception {
        // The "__type__" field picks the attachment class, and "__data__" holds that attachment's
        // own fields.
        AttachmentParser parser = new AttachmentParser();
        LocaleTextAttachment text = (LocaleTextAttachment) parser.parse("{\"__type__\":\"locale_text\",\"__data__\":"
                + "{\"locale_res_id\":\"text_call_communicate\",\"default_text\":\"fallback\",\"locale_args\":[\"02:05\"]}}");
        // The expected text is built from the same resource and argument, so the test holds in any
        // locale the runner uses.
        String expected = MyApplication.getInstance().getString(R.string.text_call_communicate, "02:05");

        assertEquals(expected, text.getText());
        // Serialising with toJson(false) and parsing again must give the same resolved text.
        assertEquals(expected, ((LocaleTextAttachment) parser.parse(text.toJson(false))).getText());
        LocaleTextAttachment unknown = (LocaleTextAttachment) parser.parse("{\"__type__\":\"locale_text\",\"__data__\":"
                + "{\"locale_res_id\":\"no_such_text\",\"default_text\":\"fallback\"}}");
        // "no_such_text" names no string resource, so the default_text is shown instead.
        assertEquals("fallback", unknown.getText());
        // A type the parser does not know yields null rather than an attachment.
        assertTrue(parser.parse("{\"__type__\":\"unknown\",\"__data__\":{}}") == null);
    }
}
