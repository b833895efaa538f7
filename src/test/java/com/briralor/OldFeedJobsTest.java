/*
 * Robolectric tests of the feed screens against the rule's server, signed in as 101 or 102. They
 * check the shared list (three feeds, newest first, one unread comment), publishing and the reload
 * it triggers, a user's own feeds with delete against another user's without, the empty list when
 * the server can't be reached, and that a recycled row drops the previous feed's image grid.
 * Screens that another screen would open are started by hand from the intents it recorded.
 */
package com.briralor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.speakingenglish.FeedListActivity;
import com.briralor.speakingenglish.MyStateActivity;
import com.briralor.speakingenglish.OtherStateActivity;
import com.briralor.speakingenglish.PublishMovingActivity;
import com.briralor.speakingenglish.Quan_DetailActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.UnreadFeedActivity;
import com.briralor.testing.OldServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.briralor.OldScreens.adapter;
import static com.briralor.OldScreens.row;
import static com.briralor.OldScreens.rows;
import static com.briralor.OldScreens.start;
import static com.briralor.OldScreens.started;
import static com.briralor.OldScreens.toast;
import static com.briralor.testing.OldServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the older generation: the feed ("moments") list and one user's feed. */
@RunWith(RobolectricTestRunner.class)
public class OldFeedJobsTest {
    @Rule
    public OldServerRule server = new OldServerRule();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Everyone's feeds, newest first, the unread-comment badge; a published feed shows after the reload. */
    @Test
    public void feedListShowsFeedsUnreadCountAndReloadsAfterPublishing() throws Exception {
        server.signIn("101");
        final FeedListActivity feeds = start(FeedListActivity.class);
        final ListView list = (ListView) feeds.findViewById(R.id.lv_feeds);
        await(() -> rows(list) == 3);
        assertEquals("My new notebook", text(row(list, 0), R.id.tv_circle_content));
        assertEquals("Tom", text(row(list, 2), R.id.tv_circle_name));
        TextView unreads = (TextView) feeds.findViewById(R.id.tv_unreads);
        assertEquals(View.VISIBLE, unreads.getVisibility());
        // Only the start is compared, because the badge may carry more text after the count.
        assertTrue(unreads.getText().toString().startsWith("1"));

        row(list, 2).performClick();
        Intent detail = started(feeds);
        assertEquals(Quan_DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 2, the oldest feed, opens its detail with id "1".
        assertEquals("1", detail.getStringExtra("id"));

        unreads.performClick();
        assertEquals(UnreadFeedActivity.class.getName(), started(feeds).getComponent().getClassName());

        feeds.findViewById(R.id.ivTitleBtnRigh).performClick();
        Intent toPublish = started(feeds);
        // The title's right button starts publishing, and its intent is reused here to open that
        // screen.
        PublishMovingActivity publish = start(PublishMovingActivity.class, toPublish);
        ((EditText) publish.findViewById(R.id.et_content)).setText("Anyone for a coffee chat?");
        publish.findViewById(R.id.ivTitleBtnRigh).performClick();
        await(publish::isFinishing);
        // Once the publish result is returned, the list reloads to four rows with the new feed
        // first.
        shadowOf(feeds).receiveResult(toPublish, shadowOf(publish).getResultCode(), null);
        await(() -> rows(list) == 4);
        assertEquals("Anyone for a coffee chat?", text(row(list, 0), R.id.tv_circle_content));
    }

    /** With no network the list says the request failed and stays empty. */
    @Test
    public void feedListWithoutServerSaysRequestFailed() throws Exception {
        server.signIn("101");
        server.unreachable();
        final FeedListActivity feeds = start(FeedListActivity.class);
        String failed = feeds.getString(R.string.Request_failed);
        // The toast is awaited because the failure arrives after the screen starts, and the list
        // stays at zero rows.
        await(() -> failed.equals(toast()));
        assertEquals(0, rows((ListView) feeds.findViewById(R.id.lv_feeds)));
    }

    /** My own feeds (as the "Me" tab opens them) with delete; the deleted one leaves the server and the list. */
    @Test
    public void ownFeedsCanBeDeleted() throws Exception {
        server.signIn("101");
        // A w_uid equal to the signed-in 101 makes these the user's own feeds, so each row shows a
        // delete button.
        final OtherStateActivity mine = start(OtherStateActivity.class, new Intent().putExtra("w_uid", "101"));
        final ListView list = (ListView) mine.findViewById(R.id.lv_mystate);
        // User 101 has two feeds, newest first.
        await(() -> rows(list) == 2);
        View newest = row(list, 0);
        assertEquals("My new notebook", text(newest, R.id.tv_myState_content));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_delete).getVisibility());

        newest.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming removes the row and the server's copy, so the three stored feeds drop to two.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(list) == 1);
        assertEquals("Who wants to practise this weekend?", text(row(list, 0), R.id.tv_myState_content));
        assertEquals(2, server.server().state().getJSONArray("feeds").size());
    }

    /** Another user's feeds, without delete. */
    @Test
    public void anotherUsersFeedsHaveNoDelete() throws Exception {
        server.signIn("101");
        final OtherStateActivity his = start(OtherStateActivity.class, new Intent().putExtra("w_uid", "102"));
        final ListView list = (ListView) his.findViewById(R.id.lv_mystate);
        await(() -> rows(list) == 1);
        View only = row(list, 0);
        assertEquals("First lesson with Anna today!", text(only, R.id.tv_myState_content));
        // GONE rather than INVISIBLE: the delete button takes no space on another user's rows.
        assertEquals(View.GONE, only.findViewById(R.id.tv_delete).getVisibility());
        assertFalse(his.isFinishing());
    }

    /** On "my moments" a row reused for a feed without images shows no grid of the other feed's images. */
    @Test
    public void myMomentsRowWithoutImagesHasNoImageGrid() throws Exception {
        server.signIn("101");
        final MyStateActivity mine = start(MyStateActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.lv_mystate);
        await(() -> rows(list) == 2);
        // getView is called directly so that row recycling can be forced: position 1 is drawn into
        // the view built for position 0.
        View withImages = adapter(list).getView(0, null, list);
        // Feed 0 has two images in its grid.
        assertEquals(2, ((GridView) withImages.findViewById(R.id.gv_img)).getAdapter().getCount());
        View withoutImages = adapter(list).getView(1, withImages, list);
        assertEquals("Who wants to practise this weekend?", text(withoutImages, R.id.tv_myState_content));
        // A null grid adapter means the reused row's two images were cleared rather than carried
        // over.
        assertNull(((GridView) withoutImages.findViewById(R.id.gv_img)).getAdapter());
    }

    /** The "my moments" screen lists my own feeds and opens publishing. */
    @Test
    public void myMomentsListsOwnFeedsAndOpensPublishing() throws Exception {
        server.signIn("102");
        final MyStateActivity mine = start(MyStateActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.lv_mystate);
        await(() -> rows(list) == 1);
        // User 102's only feed has one comment.
        assertEquals("1", text(row(list, 0), R.id.tv_myState_comment));
        mine.findViewById(R.id.ivTitleBtnRigh).performClick();
        assertEquals(PublishMovingActivity.class.getName(), started(mine).getComponent().getClassName());
    }
}
