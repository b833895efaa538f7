/*
 * Tests cover how CallActivity ends a call. endedCall creates the activity, sets its fields
 * directly as if a call had just ended, and calls saveCallRecord with the student status; the test
 * then reads the last message in the conversation with kyx_201 and whatever activity was started.
 * Each test first logs the student into chat so the record is stored under that account.
 */
package com.briralor.chat.voicecall;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briralor.configs.Constant;
import com.briralor.db.ValueTeacherDatabase;
import com.briralor.speakingenglish.EvaluteTeacherActivity;
import com.briralor.speakingenglish.R;
import com.briralor.testing.OldServerRule;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.briralor.testing.OldServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The voice-call base records how a call ended in the chat and asks for a review after a long lesson call. */
@RunWith(RobolectricTestRunner.class)
public class OldCallJobsTest {
    @Rule
    public OldServerRule server = new OldServerRule();

    private static CallActivity endedCall(boolean incoming, CallActivity.CallingState state, String duration) {
        // Only create runs, so the fields set next are not overwritten by later lifecycle
        // callbacks.
        CallActivity call = Robolectric.buildActivity(CallActivity.class).create().get();
        call.isInComingCall = incoming;
        call.username = "kyx_201";
        call.callingState = state;
        // The duration is a minutes:seconds string, and it is null for a call that was refused.
        call.callDruationText = duration;
        call.msgid = "call-1";
        call.saveCallRecord(Constant.STUDENT_STATUS);
        return call;
    }

    private static void chatLogin(String account) {
        EMChatManager.getInstance().login(account, "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /** A student's call to a teacher that lasted over 5 minutes is recorded and leads to reviewing that lesson. */
    @Test
    public void longCallToATeacherLeadsToReviewingTheLesson() throws Exception {
        server.signIn("101");
        chatLogin("kyx_101");
        // This saves a row that ties student 101 to teacher 201 with transaction 1; the review
        // intent later carries 201 and 1.
        ValueTeacherDatabase.save(RuntimeEnvironment.getApplication(), "101", "201", "1");
        // 06:10 is 370 seconds, more than five minutes, for a normally ended outgoing call.
        CallActivity call = endedCall(false, CallActivity.CallingState.NORMAL, "06:10");
        List<EMMessage> records = EMChatManager.getInstance().getConversation("kyx_201").getAllMessages();
        // The record text is the call_duration label directly followed by the duration string.
        assertEquals(call.getString(R.string.call_duration) + "06:10", records.get(records.size() - 1).getBody().getMessage());

        Intent next = shadowOf(call).getNextStartedActivity();
        assertEquals("201", next.getStringExtra("tUid"));
        assertEquals("1", next.getStringExtra("transationid"));
        final EvaluteTeacherActivity review = Robolectric.buildActivity(EvaluteTeacherActivity.class, next).setup().get();
        // The review screen loads the teacher's name asynchronously; the commit follows without
        // the test touching the stars, and the saved star is "5".
        await(() -> "Anna".equals(((TextView) review.findViewById(R.id.tv_name)).getText().toString()));
        review.findViewById(R.id.btn_commit).performClick();
        await(review::isFinishing);
        // The new review is expected at index 3 of the server's reviews array.
        JSONObject saved = (JSONObject) OldServerRule.server().state().getJSONArray("reviews").get(3);
        assertEquals("201", saved.getString("teacherid"));
        assertEquals("5", saved.getString("star"));
    }

    /** A refused call is only recorded, with no review. */
    @Test
    public void refusedCallIsOnlyRecorded() {
        server.signIn("101");
        chatLogin("kyx_101");
        // An incoming call in state REFUESD, with no duration, records the Refused text and starts
        // nothing.
        CallActivity call = endedCall(true, CallActivity.CallingState.REFUESD, null);
        List<EMMessage> records = EMChatManager.getInstance().getConversation("kyx_201").getAllMessages();
        assertEquals(call.getString(R.string.Refused), records.get(records.size() - 1).getBody().getMessage());
        assertNull(shadowOf(call).getNextStartedActivity());
    }
}
