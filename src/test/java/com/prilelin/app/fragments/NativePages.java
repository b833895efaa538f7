/*
 * Helpers shared by the native-page tests, which run in Robolectric. They open pages through
 * ReactNativeRouter the way the program does, by reading the intent a throwaway host activity
 * starts and then building a ContainerActivity from it. They also drive the main looper and clock
 * until a page shows what a test waits for, search the visible view tree for texts and ids, and
 * build the JSON replies that the CallFixtures loopback server hands back. Because the JSON
 * builders nest one another (course uses teacher, appointment uses setting), ids and fields stay
 * consistent across replies.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.prilelin.app.activity.ContainerActivity;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.util.ReactNativeRouter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the pages hosted in ContainerActivity the way the program does, and builds the server
 * replies they read.
 */
final class NativePages {
    /**
     * The fixed user ids used by the fixture JSON; call() and the JSON builders compare against
     * TEACHER to decide which profile shape to use.
     */
    static final long STUDENT = CallFixtures.STUDENT_ID, TEACHER = CallFixtures.TEACHER_ID;

    private NativePages() {
    }

    /**
     * Runs the main looper with the clock moving on (pull-to-refresh scrolls re-post themselves
     * until their time is up) until the condition holds.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1500; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int n = 0; n < 100 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(2);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Runs the looper for a while with nothing to wait for: the condition only becomes true once
     * System.currentTimeMillis is more than 300 ms past the start. It is used so that posted work
     * and animations finish before the next step.
     */
    static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 300;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /**
     * A bare activity used only as the launcher; its next started intent is what the tested code
     * would open.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * getNextStartedActivity consumes the intent, so each start can be read only once; a null
     * intent fails with "nothing started".
     */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * setup() takes the activity through create, start and resume, so the hosted fragment exists
     * before the caller uses it.
     */
    static ContainerActivity open(Intent intent) {
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** ReactNativeRouter.staticStartNative, as the native pages open one another. */
    static ContainerActivity startNative(String page, String data) {
        // The null argument is passed through as is; the page that results is read from the intent
        // started on the host.
        Activity host = host();
        ReactNativeRouter.staticStartNative(host, null, page, data);
        return open(started(host));
    }

    /** ReactNativeRouter.startFrgament, as pages open a fragment with a bundle. */
    static ContainerActivity startFragment(Class<?> page, Bundle bundle) {
        Activity host = host();
        ReactNativeRouter.startFrgament(host, page, bundle);
        return open(started(host));
    }

    /** The JS side's NavigatorListener module, called from a page in front. */
    static ReactNativeRouter router(Activity current) {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(current);
        return new ReactNativeRouter(context);
    }

    /**
     * Collects TextView texts in depth-first order; the id 0 is ignored because no views list is
     * passed.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, 0, texts, null);
        return texts;
    }

    static List<View> views(View view, int id) {
        List<View> views = new ArrayList<>();
        collect(view, id, null, views);
        return views;
    }

    /**
     * An invisible or gone view is skipped together with all its children, so text inside hidden
     * panels never counts as shown. Either list may be null, and only the non-null ones are
     * filled.
     */
    private static void collect(View view, int id, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (texts != null && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (views != null && view.getId() == id) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts, views);
            }
        }
    }

    /**
     * Each wanted string must equal the whole text of some visible TextView; a text that only
     * contains it does not match.
     */
    static Callable<Boolean> shows(final Activity activity, final String... wanted) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = texts(activity.getWindow().getDecorView());
                for (String text : wanted) {
                    if (!shown.contains(text)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /**
     * True once the loopback server has recorded a request to the api path, whatever the answer.
     */
    static Callable<Boolean> asked(final CallFixtures server, final String api) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.request(api) != null;
            }
        };
    }

    /** The page has handled the answer it finishes on. */
    static Callable<Boolean> finishing(final Activity page) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        };
    }

    /** Seconds of 00:00 in Beijing, days from today. */
    static long beijingDay(int days) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, days);
        return day.getTimeInMillis() / 1000;
    }

    static JSONObject teacher(long id) throws Exception {
        // Every fixture teacher has category 1, price 1500 and 10 class minutes; course() reuses
        // this category so a course and its creator agree.
        JSONObject category = new JSONObject().put("category_id", 1).put("name", "Beginner").put("name_key", "beginner");
        return CallFixtures.profileJson(id).put("age", 30).put("summary", "About me").put("photo_count", 2).put("in_blacklist", 0)
                .put("teacher", new JSONObject().put("price", 1500).put("class_minutes", 10).put("status", 1).put("category", category));
    }

    static JSONObject course(long id) throws Exception {
        // A course always has one picture, whose URL is built from its id, 60 total minutes, price
        // 3000 and a 30-day expiry; pages show these values in labels that the tests check.
        return new JSONObject().put("course_id", id).put("active_course_id", 0).put("name", "course" + id).put("creator", teacher(TEACHER))
                .put("category", teacher(TEACHER).getJSONObject("teacher").getJSONObject("category")).put("total_minutes", 60).put("price", 3000)
                .put("summary", "summary" + id).put("pictures", new JSONArray().put("http://img/c" + id + ".jpg")).put("thumbnails", new JSONArray())
                .put("expired_in_days", 30).put("sold_count", 1).put("total_count", 5).put("total_sold_count", 1).put("active", 1).put("apply_status", 1);
    }

    static JSONObject review(long id) throws Exception {
        // The review's voice record goes from STUDENT to TEACHER and is flagged to show in
        // reviews; its times are fixed seconds, not current time.
        JSONObject voice = new JSONObject().put("id", id).put("from", CallFixtures.profileJson(STUDENT)).put("to", CallFixtures.profileJson(TEACHER))
                .put("played_times", 3).put("record_at", 1483459200L).put("length", 65).put("path", "http://audio/" + id + ".mp3").put("show_in_review", 1);
        return new JSONObject().put("teacher_user_id", TEACHER).put("reviewer", CallFixtures.profileJson(STUDENT)).put("score", 4)
                .put("content", "review" + id).put("time", 1483459200L).put("is_new", 0).put("voice_record", voice);
    }

    static JSONObject setting() throws Exception {
        return new JSONObject().put("id", 1).put("deposit", 1000).put("student_cancel_no_penalty_time", 5).put("student_cancel_penalty", 500)
                .put("student_not_keep_penalty", 1000).put("teacher_cancel_no_penalty_time", 6).put("teacher_cancel_penalty", 600)
                .put("teacher_not_keep_penalty", 1200);
    }

    /**
     * day is expected in seconds, as beijingDay gives it; status 0 and the penalty setting block
     * are the same for every appointment.
     */
    static JSONObject appointment(long id, long student, long day, int time) throws Exception {
        return new JSONObject().put("id", id).put("teacher_user", teacher(TEACHER)).put("student_user", CallFixtures.profileJson(student))
                .put("setting", setting()).put("date", day).put("time", time).put("status", 0);
    }

    static JSONObject slot(long id, long day, int time, JSONObject appointment) throws Exception {
        // week_day is always 1 whatever the day; putOpt leaves the appointment key out when it is
        // null, so a free slot has no appointment field.
        return new JSONObject().put("id", id).put("user_id", TEACHER).put("week_day", 1).put("time", time).put("available_date", day)
                .put("appointment_date", day).putOpt("appointment", appointment);
    }

    static JSONObject call(long id, long from, long to) throws Exception {
        // Only the TEACHER id gets the full teacher JSON; any other id gets a plain profile. The
        // time is offset by the call id, so each call has its own time.
        return new JSONObject().put("call_id", id).put("status", 3).put("from", from == TEACHER ? teacher(from) : CallFixtures.profileJson(from))
                .put("to", to == TEACHER ? teacher(to) : CallFixtures.profileJson(to)).put("total_seconds", 300).put("time", 1483459200L + id);
    }

    static JSONObject comment(long id) throws Exception {
        return new JSONObject().put("student_user_id", STUDENT).put("commenter", teacher(TEACHER)).put("score", 5).put("content", "comment" + id)
                .put("total_minutes", 120).put("current_minutes", 5).put("current_number", 7).put("slogan", "slogan" + id).put("is_new", 1)
                .put("time", 1483459200L);
    }
}
