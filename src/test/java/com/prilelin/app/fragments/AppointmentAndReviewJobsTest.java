/*
 * Drives the booking, availability, review and comment pages end to end under Robolectric. Each
 * test signs in a student or a teacher and gives the CallFixtures loopback server canned replies
 * for the endpoints the page calls. It then opens the page through the NativePages helpers
 * (startNative, startFragment, or the router from a host activity) and polls with until for what
 * the screen shows. Requests the page sent are read back with server.request so their parameters
 * can be checked. The JVM's default time zone is global, so setUp saves it and forces UTC, and
 * tearDown restores it.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prilelin.app.R;
import com.prilelin.app.activity.ContainerActivity;
import com.prilelin.app.bean.ApptTimeTableItem;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.model.TimeTable;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static com.prilelin.app.fragments.NativePages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking pages (slots, bookings, time table) and the review/comment pages after a call, opened
 * the way the program opens them and fed by the loopback server. The device clock runs in UTC.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppointmentAndReviewJobsTest {
    /**
     * The loopback server shared by setUp, the tests and tearDown; every page opened in this class
     * talks to it.
     */
    private CallFixtures server;
    private TimeZone savedZone;

    @Before
    public void setUp() throws Exception {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = new CallFixtures();
        // The signed-in user is static state; clearing it means every test starts signed out and
        // signs in for itself.
        UserManager.clearUserSession();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(savedZone);
    }

    /**
     * Every view with id rootView in the window, one per list row or time slot, in layout order,
     * so index 0 is the first row shown.
     */
    private static List<View> slots(Activity page) {
        return views(page.getWindow().getDecorView(), R.id.rootView);
    }

    /**
     * A polling condition for until that becomes true once the page shows exactly count rows, for
     * example 1 after a cancellation removes one of two.
     */
    private static Callable<Boolean> slotCount(final Activity page, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slots(page).size() == count;
            }
        };
    }

    /** Taps a button of the AppointmentDialog the page shows. */
    /** Whether each view of these ids in the page is tall enough for its label. */
    private static boolean showWholeLabels(Activity page, int... ids) {
        // A label counts as whole when its height, minus the top and bottom compound paddings, is
        // at least its text layout's height. A single clipped view under any of the ids makes the
        // result false.
        for (int id : ids) {
            for (View view : views(page.getWindow().getDecorView(), id)) {
                TextView label = (TextView) view;
                if (label.getHeight() - label.getCompoundPaddingTop() - label.getCompoundPaddingBottom() < label.getLayout().getHeight()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static DialogFragment dialog(ContainerActivity page) {
        // The appointment dialog is a child fragment, tagged appointment_dialog, of the fragment
        // in layout_fragment. This returns null while no dialog is shown, which the booking test's
        // polling loop relies on.
        return (DialogFragment) page.getSupportFragmentManager().findFragmentById(R.id.layout_fragment)
                .getChildFragmentManager().findFragmentByTag("appointment_dialog");
    }

    private static void answerDialog(ContainerActivity page, int button) throws Exception {
        // settle runs pending work first, so the dialog's views exist before its button is looked
        // up.
        settle();
        dialog(page).getDialog().findViewById(button).performClick();
    }

    /**
     * The time table has two slots: id 1 is free and id 2 is already booked by user 33. The page
     * shows them at 10:00 and 15:00 (indices 20 and 30), and booking the free one must send
     * time_table_id=1.
     */
    @Test
    public void studentBooksAFreeSlotOfTheTeacher() throws Exception {
        CallFixtures.signIn(STUDENT);
        server.answer("v2/appointment/get_appointment_settings", new JSONObject().put("setting", setting()));
        server.answer("v2/appointment/get_teacher_time_table", new JSONObject().put("time_tables", new JSONArray()
                .put(slot(1, beijingDay(1), 20, null)).put(slot(2, beijingDay(2), 30, appointment(8, 33, beijingDay(2), 30)))));
        server.answer("v2/appointment/make_appointment", new JSONObject().put("appointment", appointment(9, STUDENT, beijingDay(1), 20)));
        final ContainerActivity page = startNative("AppointmentTeacher", "{\"teacherId\":22}");
        until(shows(page, "10:00", "15:00"));
        assertTrue(server.request("v2/appointment/get_teacher_time_table").contains("teacher_user_id=22"));

        // Taps do nothing until the settings have arrived.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each pass taps the first slot again until the dialog appears, because taps made
                // before the settings arrive are ignored.
                if (dialog(page) != null) {
                    return true;
                }
                slots(page).get(0).performClick();
                return false;
            }
        });
        answerDialog(page, R.id.confirm_btn);
        // After confirming, the slot is labelled as booked around 10:00, and the make_appointment
        // request must name the free slot.
        until(shows(page, page.getString(R.string.label_appointment_has_around, "10:00")));
        assertTrue(server.request("v2/appointment/make_appointment").contains("time_table_id=1"));
        assertEquals(0, UserManager.getActiveUser().getMoney().intValue());
    }

    @Test
    public void rulesShowTheStudentsDepositAndPenalties() throws Exception {
        CallFixtures.signIn(STUDENT);
        server.answer("v2/appointment/get_appointment_settings", new JSONObject().put("setting", setting()));
        ContainerActivity page = startNative("AppointmentSummary", "");
        // Both rules sentences must appear formatted with the numbers that setting() puts in the
        // settings reply.
        until(shows(page, page.getString(R.string.text_appointment_student_introduce_1, 10, 5),
                page.getString(R.string.text_appointment_student_introduce_2, 5, 5)));
    }

    /**
     * The teacher has two bookings, 5 and 6. Booking 5 carries its own setting with
     * teacher_cancel_no_penalty_time 48, and that 48 must appear in the warning shown when it is
     * cancelled.
     */
    @Test
    public void teacherCancelsABookingOfAStudent() throws Exception {
        CallFixtures.signIn(TEACHER);
        JSONObject booking = appointment(5, STUDENT, beijingDay(1), 20);
        booking.put("setting", setting().put("teacher_cancel_no_penalty_time", 48));
        server.answer("v2/appointment/get_my_appointments", new JSONObject().put("appointments", new JSONArray()
                .put(booking).put(appointment(6, 12, beijingDay(1), 24))));
        server.answer("v2/appointment/cancel_appointment", new JSONObject().put("success", 1));
        ContainerActivity page = startNative("StudentAppointment", "");
        // Index 20 shows as 02:00 here, while the student's pages show it as 10:00; the gap is the
        // eight hours between Beijing and the UTC device clock.
        until(shows(page, "02:00", "04:00"));

        // Tapping the first row opens the appointment dialog; its cancel button leads to the
        // warning dialog checked below.
        slots(page).get(0).performClick();
        answerDialog(page, R.id.cancel_btn);
        assertEquals(page.getString(R.string.hint_teacher_cancel_appointment_out_of_time, 48, 6),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // Once the cancellation has gone through, only booking 6 remains, so a single row is left
        // showing 04:00.
        until(slotCount(page, 1));
        assertTrue(server.request("v2/appointment/cancel_appointment").contains("appointment_id=5"));
        assertTrue(texts(page.getWindow().getDecorView()).contains("04:00"));
    }

    /**
     * The first rightArea is Monday's row, so tapping it must start the day editor with weekDay 1.
     * The server's reply is replaced before the editor's result comes back, so the reload must
     * show the new 03:00 slot next to 02:00.
     */
    @Test
    public void weeklyAvailabilityOpensADayAndReloadsAfterItWasSaved() throws Exception {
        CallFixtures.signIn(TEACHER);
        server.answer("v2/appointment/get_teacher_time_table", new JSONObject().put("time_tables", new JSONArray().put(slot(1, beijingDay(1), 20, null))));
        ContainerActivity page = startNative("AppointmentSetting", "");
        until(shows(page, "02:00"));

        views(page.getWindow().getDecorView(), R.id.rightArea).get(0).performClick();
        Intent monday = started(page);
        assertEquals(AppointmentTimeTableSettingFragment.class, monday.getSerializableExtra("fragment"));
        assertEquals(1, new JSONObject(monday.getStringExtra("data")).getInt("weekDay"));

        server.answer("v2/appointment/get_teacher_time_table", new JSONObject().put("time_tables", new JSONArray()
                .put(slot(1, beijingDay(1), 20, null)).put(slot(2, beijingDay(1), 22, null))));
        // The result is delivered straight to the page, as if the editor had finished with
        // should_refresh set, which is what triggers the reload.
        shadowOf(page).receiveResult(monday, Activity.RESULT_OK, new Intent().putExtra("should_refresh", true));
        until(shows(page, "02:00", "03:00"));
    }

    /**
     * The day editor opens with one saved item, id 7 at index 40, among 48 slots; the comment
     * further down places index 40 at Monday 20:00 UTC.
     */
    @Test
    public void uncheckingASavedSlotRemovesItOnItsBeijingWeekday() throws Exception {
        CallFixtures.signIn(TEACHER);
        server.answer("v2/appointment/remove_time_table", new JSONObject().put("time_tables", new JSONArray()));
        TimeTable saved = new TimeTable();
        saved.setId(7L);
        // The item list travels as a JSON string inside the page's data, next to weekDay.
        String items = JSON.toJSONString(Collections.singletonList(new ApptTimeTableItem(saved, 40)), true);
        final ContainerActivity page = startNative("AppointmentTimeTableSetting", new JSONObject().put("weekDay", 1).put("timeTableItems", items).toString());
        assertEquals(48, slots(page).size());

        // Unchecking slot 40 must ask the server to remove the saved entry, on the weekday it
        // falls on in Beijing.
        slots(page).get(40).performClick();
        until(asked(server, "v2/appointment/remove_time_table"));
        // Monday 20:00 UTC is Tuesday 04:00 in Beijing.
        assertTrue(server.request("v2/appointment/remove_time_table").contains("week_day=2"));
        // The slot becomes clickable again once the removal has finished, so the test waits for
        // that before saving.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slots(page).get(40).isClickable();
            }
        });
        // Saving returns the checked slots to the caller; with the only one removed, the result is
        // an empty list.
        page.findViewById(R.id.btn_right).performClick();
        assertEquals("[]", shadowOf(page).getResultIntent().getStringExtra("checkedApptTimeTables"));
    }

    /**
     * Opened through the router from a host activity, with two bookings for the student. The count
     * label must read 2, with times 10:00 and 01:00 for indices 20 and 2.
     */
    @Test
    public void myAppointmentsCountAndOpenTheTeacher() throws Exception {
        CallFixtures.signIn(STUDENT);
        server.answer("v2/appointment/get_my_appointments", new JSONObject().put("appointments", new JSONArray()
                .put(appointment(5, STUDENT, beijingDay(1), 20)).put(appointment(7, STUDENT, beijingDay(3), 2))));
        Activity host = host();
        router(host).navigateForResult("token", "MyAppointment", "", "", "request");
        ContainerActivity page = open(started(host));
        until(shows(page, page.getString(R.string.label_student_my_appointment_number, "2"), "10:00", "01:00"));

        // Tapping the first booking must open the teacher's detail page for that booking's
        // teacher, id 22.
        slots(page).get(0).performClick();
        Intent teacher = started(page);
        assertEquals(TeacherDetailFragment.class, teacher.getSerializableExtra("fragment"));
        assertEquals(22, new JSONObject(teacher.getStringExtra("data")).getJSONObject("teacher").getInt("user_id"));
    }

    /**
     * Two calls wait for a review, to users 22 and 23. Ignoring the first must drop user22 and
     * send call_id=1. The first write button then belongs to the remaining call, so it opens
     * WriteReviewFragment for call 2 addressed to user 23.
     */
    @Test
    public void pendingReviewsAreIgnoredOrOpenedForWriting() throws Exception {
        CallFixtures.signIn(STUDENT);
        server.answer("v2/review/get_need_reviews_in_page", new JSONObject().put("total_count", 2).put("need_reviews", new JSONArray()
                .put(call(1, STUDENT, TEACHER)).put(call(2, STUDENT, 23))));
        server.answer("v2/review/ignore_call_review", new JSONObject().put("need_reviews", new JSONArray()));
        Activity host = host();
        router(host).navigateForResult("token", "NotReview", "", null, "request");
        final ContainerActivity page = open(started(host));
        until(shows(page, "user22", "user23"));
        // Both action labels must fit their views' height, checked while both rows are still
        // shown.
        assertTrue(showWholeLabels(page, R.id.ignoreReview, R.id.toReview));

        views(page.getWindow().getDecorView(), R.id.ignoreReview).get(0).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(page.getWindow().getDecorView()).contains("user22");
            }
        });
        assertTrue(server.request("v2/review/ignore_call_review").contains("call_id=1"));

        views(page.getWindow().getDecorView(), R.id.toReview).get(0).performClick();
        Intent write = started(page);
        assertEquals(WriteReviewFragment.class, write.getSerializableExtra("fragment"));
        assertEquals(2, write.getLongExtra("call_id", 0));
        assertEquals(23, ((UserPublicProfile) write.getSerializableExtra("to")).getUserId().longValue());
    }

    /**
     * The page is started directly, with the call id and the recipient in its arguments. The
     * assertion pairs the ivLove2 heart with score=3, and the comment is form-encoded, so spaces
     * arrive as plus signs.
     */
    @Test
    public void reviewIsWrittenWithTheChosenHearts() throws Exception {
        CallFixtures.signIn(STUDENT);
        server.answer("v2/review/write_review", new JSONObject().put("need_reviews", new JSONArray()));
        Bundle call = new Bundle();
        call.putLong("call_id", 3);
        call.putSerializable("to", new UserPublicProfile(teacher(TEACHER)));
        ContainerActivity page = startFragment(WriteReviewFragment.class, call);
        assertTrue(texts(page.getWindow().getDecorView()).contains("user22"));

        page.findViewById(R.id.ivLove2).performClick();
        ((EditText) page.findViewById(R.id.comment)).setText("Clear and patient");
        page.findViewById(R.id.button).performClick();
        // The test waits for the page to finish before reading the write_review request and the
        // result code.
        until(finishing(page));
        String sent = server.request("v2/review/write_review");
        assertTrue(sent.contains("score=3") && sent.contains("call_id=3") && sent.contains("content=Clear+and+patient"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    /**
     * The student's received comments list one entry; tapping it must open the share card carrying
     * that comment's data, including its slogan.
     */
    @Test
    public void commentsReceivedOpenTheShareCard() throws Exception {
        CallFixtures.signIn(STUDENT);
        server.answer("v2/comment/get_student_comments", new JSONObject().put("total_count", 1).put("comments", new JSONArray().put(comment(1))));
        Activity host = host();
        router(host).navigateForResult("token", "StudentReview", "", null, "request");
        ContainerActivity page = open(started(host));
        until(shows(page, "comment1"));
        assertTrue(server.request("v2/comment/get_student_comments").contains("student_user_id=11"));

        views(page.getWindow().getDecorView(), R.id.item_detail).get(0).performClick();
        Intent share = started(page);
        assertEquals(CommentShareFragment.class, share.getSerializableExtra("fragment"));
        assertEquals("slogan1", new JSONObject(share.getStringExtra("data")).getJSONObject("comment").getString("slogan"));
    }

    @Test
    public void shareCardShowsTheCommentAndCountsTheShare() throws Exception {
        CallFixtures.signIn(STUDENT);
        ContainerActivity page = startNative("CommentShare", new JSONObject().put("comment", comment(1)).toString());
        // settle lets the page bind the comment before its text is read.
        settle();
        // All three values come from comment(1): its slogan, the number 120 and its text.
        assertTrue(texts(page.findViewById(R.id.share_content)).containsAll(java.util.Arrays.asList("slogan1", "120", "comment1")));

        // The WeChat button must report share_type=1 to the server and show the share-success
        // toast.
        page.findViewById(R.id.btnWeChat).performClick();
        until(asked(server, "v2/comment/increase_comment_share_count"));
        assertTrue(server.request("v2/comment/increase_comment_share_count").contains("share_type=1"));
        assertTrue(ShadowToast.showedToast(page.getString(R.string.label_share_success)));
    }

    /**
     * The teacher lists two calls still to comment on. Ignoring one asks for confirmation, and the
     * negative button carries out the ignore: user11's row disappears and call_id=1 is sent. The
     * first write button then opens the comment editor for call 2.
     */
    @Test
    public void callsToCommentAreIgnoredOrOpenedForWriting() throws Exception {
        CallFixtures.signIn(TEACHER);
        server.answer("v2/comment/get_need_comments", new JSONObject().put("total_count", 2).put("need_comments", new JSONArray()
                .put(call(1, STUDENT, TEACHER)).put(call(2, 12, TEACHER))));
        server.answer("v2/comment/ignore_call_comment", new JSONObject().put("success", 1));
        final ContainerActivity page = startNative("TeacherComment", "");
        until(shows(page, "user11", "user12"));
        assertTrue(showWholeLabels(page, R.id.ignoreReview, R.id.toReview));

        views(page.getWindow().getDecorView(), R.id.ignoreReview).get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(page.getWindow().getDecorView()).contains("user11");
            }
        });
        assertTrue(server.request("v2/comment/ignore_call_comment").contains("call_id=1"));

        views(page.getWindow().getDecorView(), R.id.toReview).get(0).performClick();
        Intent write = started(page);
        assertEquals(WriteCommentFragment.class, write.getSerializableExtra("fragment"));
        assertEquals(2, write.getLongExtra("call_id", 0));
    }

    /**
     * A short comment sends no request, so request returns null; the longer text is sent, and the
     * page finishes with RESULT_OK.
     */
    @Test
    public void commentIsSentOnlyOnceItIsLongEnough() throws Exception {
        CallFixtures.signIn(TEACHER);
        server.answer("v2/comment/write_comment", new JSONObject().put("success", 1));
        Bundle call = new Bundle();
        call.putLong("call_id", 4);
        call.putSerializable("from", new UserPublicProfile(CallFixtures.profileJson(STUDENT)));
        ContainerActivity page = startFragment(WriteCommentFragment.class, call);
        EditText comment = (EditText) page.findViewById(R.id.comment);

        comment.setText("Good work");
        page.findViewById(R.id.button).performClick();
        // settle gives any request time to reach the server before the test asserts that none was
        // made.
        settle();
        assertEquals(null, server.request("v2/comment/write_comment"));

        comment.setText("Good work today: your pronunciation of the long vowels was clear.");
        page.findViewById(R.id.button).performClick();
        until(finishing(page));
        assertTrue(server.request("v2/comment/write_comment").contains("call_id=4"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * The page of reviews the teacher received must request them with the signed-in teacher's id
     * and show both, under the title for the teacher's own reviews.
     */
    @Test
    public void teacherSeesTheReviewsReceived() throws Exception {
        CallFixtures.signIn(TEACHER);
        server.answer("v2/review/get_teacher_reviews", new JSONObject().put("total_count", 2).put("reviews", new JSONArray().put(review(1)).put(review(2))));
        ContainerActivity page = startNative("TeacherReview", "");
        until(shows(page, "review1", "review2"));
        assertTrue(server.request("v2/review/get_teacher_reviews").contains("teacher_user_id=22"));
        assertEquals(page.getString(R.string.title_teacher_my_reviews), ((TextView) page.findViewById(R.id.title_name)).getText().toString());
    }
}
