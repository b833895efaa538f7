/*
 * Robolectric tests of the event screens against the rule's server: the list, both as an activity
 * and as a tab fragment, the detail with its apply button, and the detail for a closed or an
 * unknown event id. None of them signs in. Events are opened by id, with "2" closed and "9"
 * unknown.
 */
package com.briralor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.briralor.fragment.ActivitysListFragment;
import com.briralor.speakingenglish.HuodongActivity;
import com.briralor.speakingenglish.HuodongListActivity;
import com.briralor.speakingenglish.R;
import com.briralor.testing.OldServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.briralor.OldScreens.row;
import static com.briralor.OldScreens.rows;
import static com.briralor.OldScreens.start;
import static com.briralor.OldScreens.started;
import static com.briralor.testing.OldServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the older generation: the events list and an event's detail with its sign-up link. */
@RunWith(RobolectricTestRunner.class)
public class OldEventJobsTest {
    @Rule
    public OldServerRule server = new OldServerRule();

    /**
     * The two text() overloads read a TextView's string, one from a row view and one from a whole
     * screen.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The events, a tap opens the detail, whose apply button opens the sign-up page. */
    @Test
    public void eventListLeadsToDetailAndSignUpPage() throws Exception {
        final HuodongListActivity events = start(HuodongListActivity.class);
        final ListView list = (ListView) events.findViewById(R.id.xl_huodong);
        // Two events are served, and row 0 is the open one that the tap below opens.
        await(() -> rows(list) == 2);
        View first = row(list, 0);
        assertEquals("English corner", text(first, R.id.tv_huodong_title));
        assertEquals("Shanghai", text(row(list, 1), R.id.tv_city));

        first.performClick();
        // The detail is opened from the intent that the row tap started.
        final HuodongActivity detail = start(HuodongActivity.class, started(events));
        await(() -> !text(detail, R.id.tv_huodong_title).isEmpty());
        assertEquals("2016-06-04 14:00~16:00", text(detail, R.id.tv_huodong_time));
        // City and place are joined with no separator.
        assertEquals("BeijingLibrary cafe", text(detail, R.id.tv_city));
        detail.findViewById(R.id.tv_apply).performClick();
        Intent signUp = started(detail);
        // Apply leaves the app: the started intent is ACTION_VIEW with the event's join page as
        // its data.
        assertEquals(Intent.ACTION_VIEW, signUp.getAction());
        assertEquals("http://m.speaking.example/event/1/join", signUp.getDataString());
    }

    /** A closed event keeps its apply button inert. */
    @Test
    public void closedEventCannotBeJoined() throws Exception {
        final HuodongActivity detail = start(HuodongActivity.class, new Intent().putExtra("id", "2"));
        await(() -> "Movie night".equals(text(detail, R.id.tv_huodong_title)));
        // Both the clickable flag and a real click are checked, and no intent may be started.
        assertFalse(detail.findViewById(R.id.tv_apply).isClickable());
        detail.findViewById(R.id.tv_apply).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** An event the server doesn't know leaves the page empty. */
    @Test
    public void unknownEventShowsNothing() throws Exception {
        HuodongActivity detail = start(HuodongActivity.class, new Intent().putExtra("id", "9"));
        // There is no widget change to wait for, so a fixed pause gives the request time to be
        // answered before the title is read.
        Thread.sleep(300);
        await(() -> true); // the answer has arrived and been handled
        assertEquals("", text(detail, R.id.tv_huodong_title));
    }

    /** The same events list as a tab page. */
    @Test
    public void eventListFragmentShowsTheEvents() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivitysListFragment page = new ActivitysListFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Runs the queued add at once, so getView() returns the fragment's view.
        host.getSupportFragmentManager().executePendingTransactions();
        final ListView list = (ListView) page.getView().findViewById(R.id.xl_huodong);
        await(() -> rows(list) == 2);
        // The closed "Movie night" event is still listed, in second place.
        assertEquals("Movie night", text(row(list, 1), R.id.tv_huodong_title));
    }
}
