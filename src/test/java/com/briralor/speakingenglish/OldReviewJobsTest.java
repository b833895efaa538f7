/*
 * Drives the review and mark screens end to end under Robolectric, with OldServerRule resetting
 * the old server's data and proxying to it before each test. Each test signs a user in, builds an
 * activity, and uses await to pump the main looper until the asynchronous answers fill a list. It
 * then clicks through rows and reads the server's stored state to check what was written. Where a
 * click opens another screen, the captured next intent is used to build that activity, so each
 * test follows the path a user would. firstDay and touchStars supply the nested day list and the
 * star tap that several steps share.
 */
package com.briralor.speakingenglish;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briralor.bean.EvaluteTeacherBean;
import com.briralor.bean.PeopleBean;
import com.briralor.bean.TeacherItemBean;
import com.briralor.chat.MarkListActivity;
import com.briralor.testing.OldServerRule;
import com.briralor.view.EvaluteButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.briralor.testing.OldServerRule.await;
import static com.briralor.testing.OldServerRule.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reviews and marks: a teacher's reviews, lessons waiting for a review, reviewing a teacher, language-exchange marks. */
@RunWith(RobolectricTestRunner.class)
public class OldReviewJobsTest {
    /**
     * Resets the server data and points the http proxy at it before each test, so reviews and
     * points written here do not carry into the next test.
     */
    @Rule
    public OldServerRule server = new OldServerRule();

    /** Touches the star bar and lets go x pixels from its left edge. */
    private static void touchStars(EvaluteButton stars, float x) {
        // DOWN and UP share one time and one point, so the bar gets a tap with no movement. Going
        // through dispatchTouchEvent rather than onTouchEvent also lets any touch listener set on
        // the bar see both events.
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The rows of the first day group of a mark_list screen (one row per person). */
    private static ListView firstDay(ListView days) {
        // The group row at position 0 is inflated afresh with no recycled view, so it always
        // reflects the adapter's current data; callers call firstDay again after the data changes
        // rather than keep an old inner list.
        View group = days.getAdapter().getView(0, null, days);
        return (ListView) group.findViewById(R.id.lv_mark);
    }

    /** A teacher's reviews, newest first, with the reviewers' names from their profiles; a review without text shows none. */
    @Test
    public void teacherSeesTheReviewsWithTheReviewersNames() throws Exception {
        // Signs in as the teacher whose reviews are listed; the extra review below uses the same
        // teacherid.
        server.signIn("201");
        // The true argument makes fastjson keep the keys in insertion order. This review has empty
        // content and is expected to appear last, as row 2 of the three.
        JSONObject untold = new JSONObject(true);
        untold.put("id", "0");
        untold.put("teacherid", "201");
        untold.put("uid", "103");
        untold.put("star", "5");
        untold.put("content", "");
        untold.put("ctime", "2016-05-01 10:00:00");
        // Added straight into the server's live state, which the rule resets before the next test.
        OldServerRule.server().state().getJSONArray("reviews").add(untold);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EvalutesActivity.class).putExtra("teacherid", "201");
        EvalutesActivity reviews = Robolectric.buildActivity(EvalutesActivity.class, start).setup().get();
        final ListView list = (ListView) reviews.findViewById(R.id.lv_evlutes);
        // Waits for the reviewer name on the first row as well as the count, because the names are
        // filled in after the reviews themselves arrive; checking only the count could read a row
        // whose name is still null.
        await(() -> items(list).size() == 3 && ((EvaluteTeacherBean) items(list).get(0)).getUsername() != null);
        EvaluteTeacherBean newest = (EvaluteTeacherBean) items(list).get(0);
        assertEquals("Tom", newest.getUsername());
        assertEquals("4", newest.getStar());
        assertEquals("Lily", ((EvaluteTeacherBean) items(list).get(1)).getUsername());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The list carries header or footer views, so rows are read from the wrapped adapter to
        // keep position 2 on the third review.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Row 0 is inflated first and passed as convertView for row 2, so binding must overwrite
        // every field of a recycled row; the empty content must replace row 0's text rather than
        // leave it showing.
        View row = rows.getView(2, rows.getView(0, null, list), list);
        assertEquals("Mika", ((TextView) row.findViewById(R.id.tv_item_evalute_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item_evalute_content)).getText().toString());
    }

    /** A student reviews one of the two teachers waiting; a star count of 0 is refused by the server first. */
    @Test
    public void studentReviewsATeacherWaitingForIt() throws Exception {
        // Signs in as a student who has two teachers waiting for a review in the data file.
        server.signIn("101");
        ActivityController<ValueTListActivity> controller = Robolectric.buildActivity(ValueTListActivity.class).setup();
        ValueTListActivity waiting = controller.get();
        final ListView days = (ListView) waiting.findViewById(R.id.lv_marks);
        // One day group is expected, and the two teachers are rows of its inner list.
        await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
        ListView teachers = firstDay(days);
        assertEquals(2, teachers.getAdapter().getCount());
        View anna = teachers.getAdapter().getView(0, null, teachers);
        assertEquals("Anna", ((TextView) anna.findViewById(R.id.tv_name)).getText().toString());
        // The click's intent is captured rather than launched and is reused below to build the
        // review screen.
        anna.findViewById(R.id.tv_mark).performClick();
        Intent next = shadowOf(waiting).getNextStartedActivity();
        assertEquals("1", ((TeacherItemBean) next.getSerializableExtra("bean")).getId());

        final EvaluteTeacherActivity review = Robolectric.buildActivity(EvaluteTeacherActivity.class, next).setup().get();
        assertEquals("Anna", ((TextView) review.findViewById(R.id.tv_name)).getText().toString());
        EvaluteButton stars = (EvaluteButton) review.findViewById(R.id.toggle);
        // A touch at x 0 is expected to leave zero stars, which the server refuses, so the screen
        // shows its Failed_remark toast.
        touchStars(stars, 0);
        review.findViewById(R.id.btn_commit).performClick();
        await(() -> review.getString(R.string.Failed_remark).equals(ShadowToast.getTextOfLatestToast()));

        // A touch at 70% of the bar's width is expected to give four stars, as the stored review
        // confirms below.
        touchStars(stars, stars.getWidth() * 0.7f);
        ((TextView) review.findViewById(R.id.et_remark)).setText("Patient and clear");
        review.findViewById(R.id.btn_commit).performClick();
        // The screen finishes only after a successful answer, so this also waits for the write.
        await(review::isFinishing);
        // Index 3 is the new review, appended after the three already in the data file.
        JSONObject saved = (JSONObject) OldServerRule.server().state().getJSONArray("reviews").get(3);
        assertEquals("4", saved.getString("star"));
        assertEquals("Patient and clear", saved.getString("content"));
        // The teacher's comment count is stored as a string and is expected to rise with this
        // review.
        assertEquals("3", server.user("201").getString("comments"));

        // Pausing and resuming the waiting list makes it ask the server again; the reviewed
        // teacher should then be gone, leaving one row in the one day group.
        controller.pause().resume();
        await(() -> days.getAdapter().getCount() == 1 && firstDay(days).getAdapter() != null && firstDay(days).getAdapter().getCount() == 1);
        View left = firstDay(days).getAdapter().getView(0, null, days);
        assertEquals("Ben", ((TextView) left.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The partners to mark, by day; one is ignored, the other marked 4 stars. */
    @Test
    public void partnersAreIgnoredOrMarked() throws Exception {
        // Signs in as the user whose partners wait to be marked.
        server.signIn("101");
        MarkListActivity marks = Robolectric.buildActivity(MarkListActivity.class).setup().get();
        final ListView days = (ListView) marks.findViewById(R.id.lv_marks);
        // Two day groups are expected at first; the order of the partners inside them is not
        // relied on.
        await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
        ListView day = firstDay(days);
        View partner = day.getAdapter().getView(0, null, day);
        String first = ((TextView) partner.findViewById(R.id.tv_name)).getText().toString();
        // Whichever partner shows first is ignored, and the other's name and uid are worked out
        // from it, so the checks below hold for either order.
        String other = "Tom".equals(first) ? "Mika" : "Tom";
        final String keptUid = "Tom".equals(first) ? "103" : "102";

        // Ignoring removes that partner and the day count drops from two to one; the first
        // remaining row must be the other partner.
        partner.findViewById(R.id.tv_hul).performClick();
        await(() -> days.getAdapter().getCount() == 1);
        assertEquals(other, ((TextView) firstDay(days).getAdapter().getView(0, null, days).findViewById(R.id.tv_name)).getText().toString());

        // Marking starts MarkActivity with the kept partner's PeopleBean, checked by uid below.
        firstDay(days).getAdapter().getView(0, null, days).findViewById(R.id.tv_mark).performClick();
        Intent next = shadowOf(marks).getNextStartedActivity();
        assertEquals(keptUid, ((PeopleBean) next.getSerializableExtra("bean")).getUid());
        final MarkActivity mark = Robolectric.buildActivity(MarkActivity.class, next).setup().get();
        ((RatingBar) mark.findViewById(R.id.bar)).setRating(4);
        mark.findViewById(R.id.btn_commit).performClick();
        await(mark::isFinishing);
        // Every point row written by user 101 must hold 4 for the kept partner and 0 for any
        // other, so ignoring is also expected to leave a row of 0.
        List<Object> points = OldServerRule.server().state().getJSONArray("points");
        for (Object p : points) {
            JSONObject row = (JSONObject) p;
            if ("101".equals(row.getString("myuid"))) {
                assertEquals(keptUid.equals(row.getString("uid")) ? "4" : "0", row.getString("point"));
            }
        }
        // The expected total depends on which partner was kept, since the two start from different
        // totals in the data file.
        assertEquals("102".equals(keptUid) ? "8" : "4", server.user(keptUid).getString("totalpoint"));
    }
}
