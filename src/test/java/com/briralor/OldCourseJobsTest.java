/*
 * Robolectric tests drive the booking, slot planning, booked-course and price screens against the
 * fake server of OldServerRule. They check both what the screens show and what the server state
 * then holds. Each test signs in a user, starts a screen, and uses await to poll until the
 * asynchronous answers arrive. The helpers serve every test. slot maps a slice index to its button
 * in the three-container grid, built tells when that grid exists, and day formats dates relative
 * to today. slice and teacherSlices read the server's stored slices, so the assertions can check
 * what a screen sent.
 */
package com.briralor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import android.support.v4.app.FragmentActivity;

import com.briralor.bean.TeacherDetail;
import com.briralor.configs.Configs;
import com.briralor.fragment.CourseFragment;
import com.briralor.speakingenglish.BasicSettingActivity;
import com.briralor.speakingenglish.BookCourseActivity;
import com.briralor.speakingenglish.ChangePriceActivity;
import com.briralor.speakingenglish.CourseActivity;
import com.briralor.speakingenglish.MyCourseActivity;
import com.briralor.speakingenglish.PlanCourseActivity;
import com.briralor.speakingenglish.R;
import com.briralor.testing.OldServerRule;
import com.briralor.view.CalandarButton;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

/** Jobs of the older generation: booking and paying lesson slots, publishing slots, my booked courses, the lesson price. */
@RunWith(RobolectricTestRunner.class)
public class OldCourseJobsTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets a fresh rule and the
     * server state it holds.
     */
    @Rule
    public OldServerRule server = new OldServerRule();

    /** The slot button of slice i (0..53): 18 to a part of the day, 3 to a row. */
    private static CalandarButton slot(Activity screen, int i) {
        // i / 18 picks the container, i % 18 / 3 the row within it (six rows), i % 3 the button
        // within the row; slot 40 is container 2, row 1, button 1.
        int[] parts = {R.id.ll_shangwu, R.id.ll_xiawu, R.id.ll_wanshang};
        ViewGroup part = (ViewGroup) screen.findViewById(parts[i / 18]);
        return (CalandarButton) ((ViewGroup) part.getChildAt(i % 18 / 3)).getChildAt(i % 3);
    }

    /** The slot grid is built (its answer may come after the screen starts). */
    private static boolean built(Activity screen) {
        // Six rows of three in the last container make its 18 slots.
        return ((ViewGroup) screen.findViewById(R.id.ll_wanshang)).getChildCount() == 6;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Locale.US keeps the digits ASCII whatever the default locale, matching the server
        // state's date strings; offset 0 is today, 1 tomorrow.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private JSONObject slice(String id) throws java.io.IOException {
        // Linear search through the stored slices; null when no slice has this id.
        for (Object o : server.server().state().getJSONArray("slices")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private List<String> teacherSlices(String tuid, String date) throws java.io.IOException {
        List<String> out = new ArrayList<>();
        for (Object o : server.server().state().getJSONArray("slices")) {
            JSONObject s = (JSONObject) o;
            // Keeps the server array's order, which the list equality in teacherPublishesSlots
            // depends on.
            if (tuid.equals(s.getString("tuid")) && date.equals(s.getString("date"))) {
                out.add(s.getString("slice"));
            }
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private BookCourseActivity bookWithAnna() {
        // Signs in as user 101 and passes a teacher with uid 201, the same uid the teacher tests
        // sign in as.
        server.signIn("101");
        TeacherDetail anna = new TeacherDetail();
        anna.setUid("201");
        anna.setUsername("Anna");
        anna.setHxusername("kyx_201");
        return start(BookCourseActivity.class, new Intent().putExtra("teacher", anna));
    }

    /** Today's free slots of the teacher, a total for the chosen ones, the charge handed to Ping++, which answers unpaid. */
    @Test
    public void bookingTwoSlotsChargesThemAndStaysUnpaid() throws Exception {
        final BookCourseActivity book = bookWithAnna();
        // Waits until the grid exists and slot 4 is clickable, which marks the day's free/taken
        // answer as applied.
        await(() -> built(book) && slot(book, 4).isClickable());
        // Slot 3 is labelled with entry 3 of the first container's time array.
        assertEquals(book.getResources().getStringArray(R.array.shangwu_time)[3], slot(book, 3).getText().toString());
        // Slot 20 lies in the second container and is shown taken, so it cannot be chosen.
        assertEquals(book.getString(R.string.Taken), slot(book, 20).getText().toString());
        assertFalse(slot(book, 20).isClickable());

        slot(book, 3).performClick();
        slot(book, 4).performClick();
        // Two chosen slots total 60.0, so each costs 30.0 here.
        assertEquals(book.getString(R.string.In_Total_2) + "60.0", text(book, R.id.tv_total));
        // Choosing ll_weixin before paying is what makes the charge channel wx, checked below.
        book.findViewById(R.id.ll_weixin).performClick();
        book.findViewById(R.id.btn_account).performClick();
        final List<Intent> pay = new ArrayList<>();
        // The payment screen starts only after a server round trip, so the wait polls for it;
        // pay.add returns true and ends the wait.
        await(() -> {
            Intent next = shadowOf(book).getNextStartedActivity();
            return next != null && pay.add(next);
        });
        assertEquals(book.getPackageName() + ".wxapi.WXPayEntryActivity", pay.get(0).getComponent().getClassName());
        JSONObject charge = JSON.parseObject(pay.get(0).getStringExtra(PaymentActivity.EXTRA_CHARGE));
        assertEquals("wx", charge.getString("channel"));
        // 6000 is the 60.0 total multiplied by 100.
        assertEquals(6000, charge.getIntValue("amount"));

        // targetActivity shows that the WXPayEntryActivity component is an alias of
        // PaymentActivity, so the next line starts PaymentActivity directly with the same intent.
        assertEquals(PaymentActivity.class.getName(), book.getPackageManager().resolveActivity(pay.get(0), 0).activityInfo.targetActivity);
        PaymentActivity ping = start(PaymentActivity.class, new Intent(pay.get(0)).setClass(book, PaymentActivity.class));
        // The payment screen's result is handed back to the booking screen by hand with
        // receiveResult.
        shadowOf(book).receiveResult(pay.get(0), shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        // The unpaid answer gives the fail toast and keeps the screen open, while slice 1 and the
        // first bill both stay in state 0.
        assertEquals("fail", toast());
        assertFalse(book.isFinishing());
        assertEquals("0", slice("1").getString("state"));
        assertEquals("0", server.server().state().getJSONArray("bills").getJSONObject(0).getString("state"));
    }

    /** Another day shows that day's slots; paying with nothing chosen asks for a choice. */
    @Test
    public void otherDayAndNothingChosen() throws Exception {
        final BookCourseActivity book = bookWithAnna();
        await(() -> built(book) && slot(book, 4).isClickable());
        slot(book, 3).performClick();
        // tv_date2 switches to the next day while slot 3 is still chosen.
        book.findViewById(R.id.tv_date2).performClick();
        book.findViewById(R.id.btn_account).performClick();
        // Paying at once after the switch gives the try_again toast.
        assertEquals(book.getString(R.string.try_again), toast());
        // Slot 40 becoming clickable marks the new day's grid as loaded; slot 4, free earlier, is
        // not free on this day.
        await(() -> built(book) && slot(book, 40).isClickable());
        assertFalse(slot(book, 4).isClickable());
        book.findViewById(R.id.btn_account).performClick();
        // The earlier choice did not carry over, so paying now asks for a choice.
        assertEquals(book.getString(R.string.Please_choose_the_courses_you_need), toast());
    }

    /** The teacher's slots for tomorrow on, changed and published (a booked one stays); switching day saves the day left. */
    @Test
    public void teacherPublishesSlots() throws Exception {
        server.signIn("201");
        final PlanCourseActivity plan = start(PlanCourseActivity.class);
        // Slot 40 checked is the teacher's existing slot for tomorrow, loaded from the server.
        await(() -> built(plan) && slot(plan, 40).isChecked());
        // Unchecks slot 40 and checks slot 5.
        slot(plan, 40).performClick();
        slot(plan, 5).performClick();
        plan.findViewById(R.id.tv_date2).performClick();
        // Leaving the day saves it: the server then holds only slot 5 for tomorrow.
        await(() -> teacherSlices("201", day(1)).equals(java.util.Collections.singletonList("5")));

        await(() -> slot(plan, 10).isChecked());
        // On day 2 slot 10 is already checked and shown taken.
        assertEquals(plan.getString(R.string.Taken), slot(plan, 10).getText().toString());
        slot(plan, 6).performClick();
        slot(plan, 7).performClick();
        plan.findViewById(R.id.tv_publish).performClick();
        await(plan::isFinishing);
        assertEquals(plan.getString(R.string.Arranging_success), toast());
        // Publishing stores 10, 6 and 7 in that order for day 2, so the taken slot is kept ahead
        // of the new ones.
        assertEquals(java.util.Arrays.asList("10", "6", "7"), teacherSlices("201", day(2)));
    }

    /** Switching day saves only a grid that shows the day left: not before it loaded, not while the next day loads. */
    @Test
    public void switchingDaySavesNoGridOfAnotherDay() throws Exception {
        server.signIn("201");
        // With the server unreachable the first screen's load fails and shows the hint.
        server.unreachable();
        final PlanCourseActivity failed = start(PlanCourseActivity.class);
        await(() -> failed.findViewById(R.id.ll_hint).getVisibility() == View.VISIBLE);
        // http.proxyPort is set to the rule server's port before the switch, so only the unloaded
        // grid keeps the switch from saving.
        System.setProperty("http.proxyPort", String.valueOf(OldServerRule.server().port()));
        failed.findViewById(R.id.tv_date2).performClick();
        OldServerRule.finishRequests();
        // Once the pending requests finish, tomorrow still holds only its seeded slot 40, so the
        // grid that never loaded was not saved.
        assertEquals(java.util.Collections.singletonList("40"), teacherSlices("201", day(1)));

        final PlanCourseActivity plan = start(PlanCourseActivity.class);
        await(() -> built(plan) && slot(plan, 40).isChecked());
        plan.findViewById(R.id.tv_date2).performClick();
        // The second switch happens while day 2 is still loading.
        plan.findViewById(R.id.tv_date3).performClick();
        OldServerRule.finishRequests();
        // Day 2 keeps only slot 10, so the grid of the loading day was not saved over it.
        assertEquals(java.util.Collections.singletonList("10"), teacherSlices("201", day(2)));
    }

    /** A student can't publish slots: the server's refusal is shown. */
    @Test
    public void studentCannotPublishSlots() throws Exception {
        server.signIn("101");
        final PlanCourseActivity plan = start(PlanCourseActivity.class);
        // Only the first container's six rows are needed before slot 2 can be clicked.
        await(() -> ((ViewGroup) plan.findViewById(R.id.ll_shangwu)).getChildCount() == 6);
        slot(plan, 2).performClick();
        plan.findViewById(R.id.tv_publish).performClick();
        // The server's refusal text is shown as a toast and the screen stays open.
        await(() -> "not a teacher".equals(toast()));
        assertFalse(plan.isFinishing());
    }

    /** The booked courses grouped under their dates. */
    @Test
    public void myBookedCoursesByDate() throws Exception {
        server.signIn("201");
        final MyCourseActivity courses = start(MyCourseActivity.class);
        final ListView list = (ListView) courses.findViewById(R.id.xlistview);
        // User 201 has two date rows: today, whose grid holds one booked slot, then the day after
        // tomorrow.
        await(() -> rows(list) == 2);
        View today = row(list, 0);
        assertEquals(day(0), ((TextView) today.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(1, rows((GridView) today.findViewById(R.id.gv_time)));
        assertEquals(day(2), ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
    }

    /** The same list as a tab page. */
    @Test
    public void bookedCoursesFragmentByDate() throws Exception {
        server.signIn("101");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // CourseFragment takes its host in the constructor; executePendingTransactions makes its
        // view exist before getView.
        CourseFragment page = new CourseFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        final ListView list = (ListView) page.getView().findViewById(R.id.xlistview);
        // User 101 has a single date row, two days ahead.
        await(() -> rows(list) == 1);
        assertEquals(day(2), ((TextView) row(list, 0).findViewById(R.id.tv_time)).getText().toString());
    }

    /** Nobody booked: the no-data hint. */
    @Test
    public void noBookedCoursesShowsHint() throws Exception {
        // User 103 has no bookings, so the list gives way to the no-data hint.
        server.signIn("103");
        final MyCourseActivity courses = start(MyCourseActivity.class);
        await(() -> courses.findViewById(R.id.ll_hint).getVisibility() == View.VISIBLE);
        assertEquals(courses.getString(R.string.no_data), text(courses, R.id.tv_hint));
    }

    /** From the settings the teacher picks a listed price, then enters one of her own; one the server refuses is not kept. */
    @Test
    public void teacherSetsListedAndOwnPrice() throws Exception {
        server.signIn("201");
        BasicSettingActivity settings = start(BasicSettingActivity.class);
        settings.findViewById(R.id.tv_price).performClick();
        // started(settings) is the intent the settings screen launched, used to start the course
        // screen by hand.
        final CourseActivity course = start(CourseActivity.class, started(settings));
        course.findViewById(R.id.ll_price).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        ((ListView) prices.findViewById(R.id.lv_price)).performItemClick(null, 1, 1);
        // Item 1 of the price dialog is 19.9; the label changes at once and the server value
        // follows.
        assertEquals("19.9" + course.getString(R.string.yuan_min), text(course, R.id.tv_price));
        await(() -> "19.9".equals(server.user("201").getString("price")));

        course.findViewById(R.id.ll_price).performClick();
        ListView again = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_price);
        // Item 5 opens the price editor instead of setting a price.
        again.performItemClick(null, 5, 5);
        Intent toEditor = started(course);
        ChangePriceActivity editor = start(ChangePriceActivity.class, toEditor);
        ((EditText) editor.findViewById(R.id.et_price)).setText("");
        editor.findViewById(R.id.tv_publish).performClick();
        // An empty price is refused with not_price and the editor stays open.
        assertEquals(editor.getString(R.string.not_price), toast());
        ((EditText) editor.findViewById(R.id.et_price)).setText("35");
        editor.findViewById(R.id.tv_publish).performClick();
        assertTrue(editor.isFinishing());
        // A valid entry finishes the editor; its result, handed back to the course screen, sends
        // 35 to the server and shows it.
        shadowOf(course).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> "35".equals(server.user("201").getString("price")));
        assertEquals("35" + course.getString(R.string.yuan_min), text(course, R.id.tv_price));

        // Changing the stored hash makes the server answer the next request as not logged in.
        server.user("201").put("hash", "signed-out");
        course.findViewById(R.id.ll_price).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_price)).performItemClick(null, 2, 2);
        // Item 2 is refused, so the label returns to 35.
        await(() -> ("35" + course.getString(R.string.yuan_min)).equals(text(course, R.id.tv_price)));
        assertEquals("not logged in", toast());
        // The saved price in shared preferences also stays 35.
        assertEquals("35", course.getSharedPreferences(Configs.SP_NAME, 0).getString("price", ""));
    }
}
