/*
 * Drives the IM screens with two fixture users on one device, switching the signed-in user between
 * steps so that messages sent as the student are read back as the teacher. Each test gets a fresh
 * CallFixtures, stopped afterwards, and a plain host activity whose shadow records the intents the
 * code starts. openedChat turns such a recorded intent into a running MyP2PMessageActivity. texts
 * and find search a view tree depth first, so the assertions need no view ids. Results that arrive
 * later, such as a profile lookup or a list refresh, are polled with CallFixtures.await instead of
 * being asserted at once.
 */
package com.prilelin.app.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.prilelin.app.MainActivity;
import com.prilelin.app.R;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.message.HungUpCall;
import com.prilelin.app.message.RequestCall;
import com.prilelin.app.util.PageAuthUtil;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.model.Call;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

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
 * The IM screens between student A and teacher B: the chat, the call messages in it, and the
 * teacher's session list with its unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * The Robolectric application, from which notifications and strings are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private CallFixtures fixtures;
    /**
     * A bare Activity serves as the starting point for navigation; starting activities from it
     * only records their intents on its shadow.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        fixtures = new CallFixtures();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixtures.stop();
    }

    private MyP2PMessageActivity openedChat(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call opens the next chat
        // started from that activity, in start order.
        return Robolectric.buildActivity(MyP2PMessageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Collects every TextView text in depth-first order, including empty ones and those of
     * EditTexts, into the list the caller passes in.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Returns the first match in pre-order, the root itself included, or null when nothing
     * matches. With several matches, child order decides which one is returned.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void messageTypedInTheChatReachesTheTeacher() throws Exception {
        CallFixtures.signIn(STUDENT_ID);
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Resuming gives the context a current activity, so the chat the router starts is recorded
        // on host's shadow, where openedChat picks it up.
        context.onHostResume(host);
        new ReactNativeRouter(context).jumpP2P("token", "im" + TEACHER_ID);
        View chat = openedChat(host).getWindow().getDecorView();
        // The first EditText and the first ImageButton in the chat are taken as the input field
        // and its send button.
        find(chat, EditText.class).setText("Hello teacher");
        find(chat, ImageButton.class).performClick();

        // The chat is reopened as the teacher, so the check proves the message reached the other
        // side and is not just the sender's own copy.
        CallFixtures.signIn(TEACHER_ID);
        MyP2PMessageActivity.start(host, "im" + STUDENT_ID, null);
        // contains needs an exact match, so one TextView must hold exactly "Hello teacher".
        assertTrue(texts(openedChat(host).getWindow().getDecorView(), new ArrayList<String>()).contains("Hello teacher"));
    }

    @Test
    public void callMessagesShowAsCallTextsAndTheCallersNameOpensTheirProfile() throws Exception {
        // The profile lookup is answered in advance with the student's profile, and it is only
        // requested once the caller's name is clicked.
        fixtures.answer("v2/user/get_user_public_profile_from_yun_xin_accid", new JSONObject().put("user", CallFixtures.profileJson(STUDENT_ID)));
        // Call id 7 links this request to the HungUpCall below, which carries the same id.
        Call call = new Call(new JSONObject().put("call_id", 7).put("status", 0).put("channel", "ch7")
                .put("from", CallFixtures.profileJson(STUDENT_ID)).put("to", CallFixtures.profileJson(TEACHER_ID)));
        CallFixtures.signIn(STUDENT_ID);
        NIMClient.getService(MsgService.class).sendMessage(new RequestCall(call, call.getTo(), CallFixtures.user(STUDENT_ID)).getMessage(), false);
        // A call lasting 125 seconds is two minutes and five seconds, shown as 02:05 in the second
        // row.
        NIMClient.getService(MsgService.class).sendMessage(new HungUpCall(7, CallFixtures.profile(TEACHER_ID), 125, HungUpType.USER_ACTION).getMessage(), false);
        // A raw hungup_call payload for another call id with zero duration, which the test expects
        // to show as the reject text in the third row.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createCustomMessage("im" + TEACHER_ID, SessionTypeEnum.P2P, "", new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return "{\"__type__\":\"hungup_call\",\"__data__\":{\"call_id\":8,\"call_duration\":0,\"hung_up_type\":0}}";
            }
        }), false);
        CallFixtures.signIn(TEACHER_ID);
        // The status-bar text for a call message is the app's own (NIMLocaleHandler).
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.nim_status_bar_custom_message), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MyP2PMessageActivity.start(host, "im" + STUDENT_ID, null, null);
        final MyP2PMessageActivity chat = openedChat(host);
        // The message rows are the children of the ScrollView's single child, in the order the
        // messages were sent.
        ViewGroup rows = (ViewGroup) find(chat.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
        assertEquals(app.getString(R.string.text_call_request), ((TextView) rows.getChildAt(0).findViewById(R.id.rts_text)).getText().toString());
        assertEquals(app.getString(R.string.text_call_communicate, "02:05"), ((TextView) rows.getChildAt(1).findViewById(R.id.rts_text)).getText().toString());
        assertEquals(app.getString(R.string.text_call_reject), ((TextView) rows.getChildAt(2).findViewById(R.id.rts_text)).getText().toString());

        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(chat).peekNextStartedActivity() != null;
            }
        });
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(StateAwareActivity.class.getName(), profile.getComponent().getClassName());
        // The started activity hosts a JS page, and the page name StudentDetail travels in the
        // jsPage extra.
        assertEquals("StudentDetail", profile.getStringExtra("jsPage"));
        // The lookup is keyed by the student's IM account, sent as yunxin_accid.
        assertTrue(fixtures.request("v2/user/get_user_public_profile_from_yun_xin_accid").contains("yunxin_accid=im" + STUDENT_ID));
    }

    @Test
    public void sessionListShowsUnreadUntilTheChatIsOpened() throws Exception {
        // Prepared so the session list can look up the student's profile; the expected row label
        // begins with user followed by the id.
        fixtures.answer("v2/user/get_user_public_profile_from_yun_xin_accid", new JSONObject().put("user", CallFixtures.profileJson(STUDENT_ID)));
        CallFixtures.signIn(STUDENT_ID);
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("im" + TEACHER_ID, SessionTypeEnum.P2P, "Hello teacher"), false);
        CallFixtures.signIn(TEACHER_ID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the teacher's notification tab puts the session list into pageContainer.
        main.findViewById(R.id.btn_notification_teacher).performClick();
        final ListView sessions = find(main.findViewById(R.id.pageContainer), ListView.class);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While a session has unread messages, its label carries the count in parentheses,
                // for example user followed by the id and then (1) for one unread message.
                return sessions.getCount() == 1 && ((String) sessions.getItemAtPosition(0)).startsWith("user" + STUDENT_ID + " (1)");
            }
        });
        TextView badge = (TextView) main.findViewById(R.id.notReadIconTeacher);
        assertEquals("1", badge.getText().toString());

        // The click only records the chat intent, so openedChat must build that chat for the
        // session to count as read.
        sessions.performItemClick(sessions, 0, 0);
        openedChat(main);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once read, the label drops the count and shows the name and the last message on
                // two lines.
                return ((String) sessions.getItemAtPosition(0)).equals("user" + STUDENT_ID + "\nHello teacher");
            }
        });
        // With nothing unread, the badge is hidden rather than showing 0.
        assertEquals(View.GONE, badge.getVisibility());

        // Clearing all user data must also empty the session list.
        PageAuthUtil.clearAllUserData(null);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sessions.getCount() == 0;
            }
        });
    }
}
