/*
 * Tests cover the friends list, the topic catalogue and sending topics, against the fake server in
 * OldServerRule and the EMChatManager chat client. Before each test, user 101 signs in on the
 * server and logs into chat as kyx_101, so messages sent by the screens land in local
 * conversations that the test reads back by the partner's chat name, kyx_ plus the uid. Flows
 * between screens are replayed by hand: started takes the intent a screen launched, start opens
 * the next screen with it, and receiveResult hands result code 100 back to the caller.
 */
package com.briralor;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.chat.ChatActivity;
import com.briralor.chat.MyFriendsActivity;
import com.briralor.chat.TopicActivity;
import com.briralor.chat.TopicDetailActivity;
import com.briralor.speakingenglish.R;
import com.briralor.testing.OldServerRule;
import com.briralor.view.CoursesItemView;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.briralor.OldScreens.row;
import static com.briralor.OldScreens.rows;
import static com.briralor.OldScreens.start;
import static com.briralor.OldScreens.started;
import static com.briralor.OldScreens.toast;
import static com.briralor.testing.OldServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the older generation: my friends, the topic catalogue, and sending a topic to a chat or a friend. */
@RunWith(RobolectricTestRunner.class)
public class OldTopicJobsTest {
    @Rule
    public OldServerRule server = new OldServerRule();

    /**
     * The login callbacks ignore the outcome; the tests only read conversations afterwards.
     */
    @Before
    public void signIn() {
        server.signIn("101");
        // The chat account name is kyx_ followed by the server uid.
        EMChatManager.getInstance().login("kyx_101", "hx101", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * This returns the newest message text with hxName, or null when the conversation is empty.
     */
    private static String lastMessageTo(String hxName) {
        List<EMMessage> all = EMChatManager.getInstance().getConversation(hxName).getAllMessages();
        return all.isEmpty() ? null : all.get(all.size() - 1).getBody().getMessage();
    }

    /** The friends sorted by name; a tap opens the chat; without the server the saved list shows. */
    @Test
    public void friendsListOpensChatAndFallsBackToSavedList() throws Exception {
        final MyFriendsActivity friends = start(MyFriendsActivity.class);
        final ListView list = (ListView) friends.findViewById(R.id.lv_friends);
        // Three friends are listed, sorted by name, with the first and last rows checked.
        await(() -> rows(list) == 3);
        assertEquals("Anna", name(row(list, 0)));
        assertEquals("Tom", name(row(list, 2)));
        // Tapping the third row must open ChatActivity with that friend's chat name as groupId and
        // the plain uid as otherId.
        list.performItemClick(null, 2, 2);
        Intent chat = started(friends);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kyx_102", chat.getStringExtra("groupId"));
        assertEquals("102", chat.getStringExtra("otherId"));

        // With the server unreachable, a new screen must still list the three friends saved by the
        // earlier load, in the same order.
        server.unreachable();
        final MyFriendsActivity offline = start(MyFriendsActivity.class);
        final ListView saved = (ListView) offline.findViewById(R.id.lv_friends);
        await(() -> rows(saved) == 3);
        assertEquals("Mika", name(row(saved, 1)));
    }

    /** Someone with no friends gets the "find" panel instead of a list. */
    @Test
    public void noFriendsShowsFindPanel() throws Exception {
        // This second sign-in, as 203, replaces the 101 set up in signIn.
        server.signIn("203");
        final MyFriendsActivity friends = start(MyFriendsActivity.class);
        await(() -> friends.findViewById(R.id.no_friends_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, friends.findViewById(R.id.lv_friends).getVisibility());
    }

    /** Topics grouped by category; the chosen topic (with the read-aloud hint) goes into the open chat. */
    @Test
    public void topicFromChatIsSentToTheOpenChat() throws Exception {
        // The chat is opened with the partner's ids; its right title button launches the topic
        // list.
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("groupId", "kyx_102").putExtra("otherId", "102"));
        chat.findViewById(R.id.ivTitleBtnRigh).performClick();
        final TopicActivity topics = start(TopicActivity.class, started(chat));
        final LinearLayout sections = (LinearLayout) topics.findViewById(R.id.ll_topics);
        // Topics arrive in two CoursesItemView sections, one per category: section 1 is Travel,
        // and section 0's grid holds two topics.
        await(() -> sections.getChildCount() == 2);
        CoursesItemView travel = (CoursesItemView) sections.getChildAt(1);
        assertEquals("Travel", ((TextView) travel.findViewById(R.id.tv_etopic_title)).getText().toString());
        GridView daily = ((CoursesItemView) sections.getChildAt(0)).getGv();
        assertEquals(2, rows(daily));

        // Tapping the second topic starts the detail screen with the topic's text as topic_msg.
        daily.performItemClick(null, 1, 1);
        Intent toDetail = started(topics);
        assertEquals("What did you do last weekend?", toDetail.getStringExtra("topic_msg"));
        TopicDetailActivity detail = start(TopicDetailActivity.class, toDetail);
        assertEquals("Weekend", ((TextView) detail.findViewById(R.id.tv_etitle)).getText().toString());
        ((CheckBox) detail.findViewById(R.id.cb_read)).setChecked(true);
        detail.findViewById(R.id.tv_send).performClick();

        assertTrue(detail.isFinishing());
        // The detail screen finishes with code 100; handing that to the topic list closes it too,
        // back to the chat.
        assertEquals(100, shadowOf(detail).getResultCode());
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("kyx_102").getAllMessages();
        assertEquals(detail.getString(R.string.to_teach), sent.get(sent.size() - 1).getBody().getMessage());
        assertTrue(sent.get(sent.size() - 2).getBody().getMessage().endsWith("What did you do last weekend?"));
        shadowOf(topics).receiveResult(toDetail, 100, null);
        assertTrue(topics.isFinishing());
    }

    /** Sharing for the reward lifts the overlay, and it stays lifted on the next visit. */
    @Test
    public void shareForTheRewardLiftsTheOverlay() throws Exception {
        TopicActivity topics = start(TopicActivity.class);
        // The overlay shows on a first visit. Sharing toasts share_success and hides it, and a new
        // TopicActivity also starts with it hidden, so the lifted state outlives the instance.
        assertEquals(View.VISIBLE, topics.findViewById(R.id.zhe_share).getVisibility());
        topics.findViewById(R.id.tv_share).performClick();
        await(() -> topics.getString(R.string.share_success).equals(toast()));
        assertEquals(View.GONE, topics.findViewById(R.id.zhe_share).getVisibility());
        assertEquals(View.GONE, start(TopicActivity.class).findViewById(R.id.zhe_share).getVisibility());
    }

    /** A topic opened with "from" goes to a friend picked from the list. */
    @Test
    public void topicWithFromIsSentToAPickedFriend() throws Exception {
        // With "from" set, send opens the friend picker instead of sending, and the picker's
        // subtitle is empty.
        TopicDetailActivity detail = start(TopicDetailActivity.class, new Intent().putExtra("topic_msg", "Check in for a flight.")
                .putExtra("topic_ctitle", "机场").putExtra("topic_etitle", "At the airport").putExtra("from", "chat"));
        detail.findViewById(R.id.tv_send).performClick();
        Intent toFriends = started(detail);
        assertEquals("", toFriends.getStringExtra("subtitle"));
        final MyFriendsActivity friends = start(MyFriendsActivity.class, toFriends);
        final ListView list = (ListView) friends.findViewById(R.id.lv_friends);
        await(() -> rows(list) == 3);
        // The second friend by name has uid 103; picking that friend sends the topic and sets
        // result 100.
        list.performItemClick(null, 1, 1);
        assertEquals(100, shadowOf(friends).getResultCode());
        // The sent text joins the Chinese title, the English title, a dashed separator line and
        // the topic, separated by newlines.
        assertEquals("机场\nAt the airport\n---------------------------\nCheck in for a flight.", lastMessageTo("kyx_103"));
        // Returning 100 to the detail screen closes it as well.
        shadowOf(detail).receiveResult(toFriends, 100, null);
        assertTrue(detail.isFinishing());
    }

    /** A topic without content is not sent. */
    @Test
    public void emptyTopicIsNotSent() {
        // There is a title but no topic_msg, so send must toast and leave the screen open.
        TopicDetailActivity detail = start(TopicDetailActivity.class, new Intent().putExtra("topic_ctitle", "周末"));
        detail.findViewById(R.id.tv_send).performClick();
        assertEquals(detail.getString(R.string.Content_cannot_be_empty), toast());
        assertFalse(detail.isFinishing());
    }
}
