/*
 * Exercises the native pages for teachers, courses, photos, promotions, account and settings, each
 * opened through the same router path as in the program. Each test queues JSON answers on a fresh
 * CallFixtures loopback server, opens a page with NativePages helpers, waits with until(...) for
 * the expected texts or row counts, then acts through real clicks and touches. Results are checked
 * in three ways: the intents a page starts, the request text the server recorded, and what the
 * page returns or stores in UserManager. Sign-in state is cleared before every test and set by the
 * tests that need a user.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.prilelin.app.MainActivity;
import com.prilelin.app.R;
import com.prilelin.app.activity.ContainerActivity;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.model.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.prilelin.app.fragments.NativePages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native pages for browsing teachers, courses, photos and promotions, and the pages only the
 * JS bundle opens; each opened the way the program opens it, fed by the loopback server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NativePagesJobsTest {
    /**
     * A new loopback server per test, stopped in tearDown; answers queued on it are what the pages
     * receive.
     */
    private CallFixtures server;

    @Before
    public void setUp() throws Exception {
        server = new CallFixtures();
        UserManager.clearUserSession();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails with a cast or null error if the id is missing from the page or is not a TextView.
     */
    private static String shown(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Writes a real 100x80 JPEG to the cache directory so the upload path has a readable file. The
     * picker result carries it only as ClipData, not as the intent's data URI.
     */
    private static Intent pickedPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri("photo", Uri.fromFile(photo)));
        return result;
    }

    /**
     * Clicks a button of the most recent dialog, which must be an AlertDialog, then settles so the
     * work started by the click can run.
     */
    private static void clickDialogButton(int which) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    @Test
    public void homeTabShowsTeachersAndItsBannerOpensThePromotion() throws Exception {
        // The banner's internal URL names the promotion page and id 5, which the tap below must
        // turn into a PromotionFragment start.
        server.answer("v2/banner/get_banners", new JSONObject().put("banners", new JSONArray()
                .put(new JSONObject().put("image", "http://img/banner.png").put("url", "internal://promotion#5"))));
        server.answer("v2/teacher/get_teachers", new JSONObject().put("total_count", 2).put("users", new JSONArray().put(teacher(22)).put(teacher(23))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(shows(main, "user22", "user23"));

        // A down and an up at the same spot 50 ms apart are sent to the first banner pager, which
        // counts as a tap.
        View banner = views(main.getWindow().getDecorView(), R.id.viewPager).get(0);
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent promotion = started(main);
        assertEquals(PromotionFragment.class, promotion.getSerializableExtra("fragment"));
        assertEquals(5, promotion.getLongExtra("id", 0));
    }

    @Test
    public void teacherDetailShowsCoursesAndReviewsAndBooksTheTeacher() throws Exception {
        CallFixtures.signIn(STUDENT);
        server.answer("v2/user/get_user_public_profile", new JSONObject().put("user", teacher(TEACHER)));
        // Four courses are answered, but the page initially lists only three; course4 appears only
        // after the last expand control is pressed.
        server.answer("v2/course/teacher_courses", new JSONObject().put("courses", new JSONArray().put(course(1)).put(course(2)).put(course(3)).put(course(4))));
        server.answer("v2/review/get_teacher_reviews", new JSONObject().put("total_count", 1).put("reviews", new JSONArray().put(review(1))));
        ContainerActivity page = startNative("TeacherDetail", new JSONObject().put("teacher", teacher(TEACHER)).toString());
        until(shows(page, "course1", "course2", "course3", "review1", "Reviews (1)"));
        assertEquals("user22", shown(page, R.id.title_name));
        assertFalse(texts(page.getWindow().getDecorView()).contains("course4"));

        List<View> expand = views(page.getWindow().getDecorView(), R.id.tv_expand);
        expand.get(expand.size() - 1).performClick();
        until(shows(page, "course4"));

        page.findViewById(R.id.appointment_btn).performClick();
        Intent booking = started(page);
        assertEquals(AppointmentTeacherFragment.class, booking.getSerializableExtra("fragment"));
        // The booking page receives only the teacher id, as a JSON string.
        assertEquals("{\"teacherId\":22}", booking.getStringExtra("data"));

        // The new answer has two courses; after the pull-to-refresh the list must drop course3 but
        // keep the reviews header.
        server.answer("v2/course/teacher_courses", new JSONObject().put("courses", new JSONArray().put(course(1)).put(course(2))));
        settle();
        ((BindingRecyclerView) page.findViewById(R.id.bind_recycle_view)).startRefresh();
        final View decor = page.getWindow().getDecorView();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(decor).containsAll(Arrays.asList("course2", "Reviews (1)")) && !texts(decor).contains("course3");
            }
        });
        // After the refresh, no remaining expand control may sit in the same group as the reviews
        // header.
        for (View shown : views(decor, R.id.tv_expand)) {
            assertFalse(texts((View) shown.getParent()).contains("Reviews (1)"));
        }
    }

    @Test
    public void courseListShowsTheCategoryAndOpensACourse() throws Exception {
        // The category id from the page data must reach the request, and the category name becomes
        // the title.
        server.answer("v2/course/get_courses", new JSONObject().put("total_count", 2).put("courses", new JSONArray().put(course(1)).put(course(2))));
        ContainerActivity page = startNative("CourseList", "{\"categoryId\":5,\"categoryName\":\"Study abroad\"}");
        until(shows(page, "course1", "course2"));
        assertEquals("Study abroad", shown(page, R.id.title_name));
        assertTrue(server.request("v2/course/get_courses").contains("category_id=5"));

        // Tapping the first row opens the JS CourseDetail page, with the tapped course as the
        // item.
        views(page.getWindow().getDecorView(), R.id.ly_root).get(0).performClick();
        Intent detail = started(page);
        assertEquals("CourseDetail", detail.getStringExtra("jsPage"));
        assertEquals(1, new JSONObject(detail.getStringExtra("data")).getJSONObject("item").getInt("course_id"));
    }

    @Test
    public void courseDetailAsksForTheBuyStatusAndBuysTheCourse() throws Exception {
        CallFixtures.signIn(STUDENT);
        // The student is given money 5000, enough for the course price of 3000.
        UserManager.updateUser(new User(CallFixtures.userJson(STUDENT).put("money", 5000)));
        // Status 0 means not bought, so the button shows the buy label with the 30-day expiry;
        // after buy_course returns status 1 it shows the course's 60 minutes as left.
        server.answer("v2/course/course_info", new JSONObject().put("course", course(1)).put("status", 0).put("left_minutes", 0));
        server.answer("v2/course/buy_course", new JSONObject().put("course", course(1)).put("status", 1).put("user", CallFixtures.userJson(STUDENT)));
        Activity host = host();
        router(host).startNative("token", "CourseDetail", new JSONObject().put("item", course(1)).put("forceLatest", true).toString());
        final ContainerActivity page = open(started(host));
        until(shows(page, "course1", page.getString(R.string.label_course_buy, 30)));

        page.findViewById(R.id.call_button).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        until(shows(page, page.getString(R.string.label_btn_call_teacher_left_minutes, 60)));
        assertTrue(server.request("v2/course/buy_course").contains("course_id=1"));

        // Opening the pictures needs a settle before reading the intent; a picture tap there opens
        // the image viewer with the course's picture first.
        views(page.getWindow().getDecorView(), R.id.btn_course_pictures).get(0).performClick();
        settle();
        ContainerActivity pictures = open(started(page));
        assertEquals(CoursePictureFragment.class, pictures.getIntent().getSerializableExtra("fragment"));
        views(pictures.getWindow().getDecorView(), R.id.picture).get(0).performClick();
        assertEquals("http://img/c1.jpg", started(pictures).getStringArrayListExtra("images").get(0));
    }

    @Test
    public void courseDetailShowsACourseWithoutPictures() throws Exception {
        CallFixtures.signIn(STUDENT);
        JSONObject course = course(1).put("pictures", new JSONArray());
        server.answer("v2/course/course_info", new JSONObject().put("course", course).put("status", 0).put("left_minutes", 0));
        Activity host = host();
        router(host).startNative("token", "CourseDetail", new JSONObject().put("item", course).put("forceLatest", true).toString());
        ContainerActivity page = open(started(host));
        until(shows(page, "course1"));
        // With an empty pictures array the count label reads "0".
        assertEquals("0", shown(page, R.id.tv_picture_count));
    }

    @Test
    public void coursePicturesUploadAPickedPhotoAndHandItBack() throws Exception {
        CallFixtures.signIn(TEACHER);
        server.answer("v2/user/upload_picture", new JSONObject().put("remote_file",
                new JSONObject().put("file_id", 9).put("url", "http://img/new.jpg").put("thumbnail_url", "http://img/new_t.jpg")));
        Activity host = host();
        // One picture in edit mode gives two cells: the picture and the cell that opens the
        // picker.
        router(host).startNative("token", "CoursePicture", "{\"pictures\":[\"http://img/a.jpg\"],\"editable\":true}");
        final ContainerActivity page = open(started(host));
        List<View> cells = views(page.getWindow().getDecorView(), R.id.picture);
        assertEquals(2, cells.size());

        cells.get(1).performClick();
        // Feeds the picked photo back as the result of the picker the tap started; the page
        // uploads it, and a third cell appears once upload_picture answers.
        shadowOf(page).receiveResult(started(page), Activity.RESULT_OK, pickedPhoto());
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(page.getWindow().getDecorView(), R.id.picture).size() == 3;
            }
        });
        // Leaving with btn_left hands the picture list, including the uploaded URL, back to the
        // opener as the result.
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(shadowOf(page).getResultIntent().getStringArrayListExtra("pictures").contains("http://img/new.jpg"));
    }

    @Test
    public void ownAlbumRemovesTheSelectedPhoto() throws Exception {
        CallFixtures.signIn(TEACHER);
        server.answer("v2/photo/get_photos", new JSONObject().put("photos", new JSONArray()
                .put(new JSONObject().put("photo_id", 1).put("url", "http://img/1.jpg").put("thumbnail_url", "http://img/1t.jpg"))
                .put(new JSONObject().put("photo_id", 2).put("url", "http://img/2.jpg").put("thumbnail_url", "http://img/2t.jpg"))));
        server.answer("v2/photo/remove_photo", new JSONObject().put("success", 1));
        // The album of user 22 is opened as editable, so two photos show as three cells.
        final ContainerActivity page = startNative("Album", "{\"targetUserID\":22,\"canEditing\":true}");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(page.getWindow().getDecorView(), R.id.picture).size() == 3;
            }
        });
        assertTrue(server.request("v2/photo/get_photos").contains("photo_user_id=22"));

        // A long click enters selection mode; the first photo is selected and btn_left removes it,
        // leaving two cells.
        views(page.getWindow().getDecorView(), R.id.picture).get(0).performLongClick();
        settle();
        views(page.getWindow().getDecorView(), R.id.select).get(0).performClick();
        page.findViewById(R.id.btn_left).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(page.getWindow().getDecorView(), R.id.picture).size() == 2;
            }
        });
        assertTrue(server.request("v2/photo/remove_photo").contains("photo_id=1"));
    }

    @Test
    public void promotionIsJoinedAfterConfirming() throws Exception {
        CallFixtures.signIn(STUDENT);
        // An empty promotions array means the student has not joined any promotion yet.
        UserManager.updateUser(new User(CallFixtures.userJson(STUDENT).put("promotions", new JSONArray())));
        long now = System.currentTimeMillis() / 1000;
        // start_at is now and end_at a day later, so the promotion is running when the page loads
        // it.
        server.answer("v2/promotion/get_promotion", new JSONObject().put("promotion", new JSONObject().put("id", 5).put("content", "<p>Save 20% on lesson #1</p>")
                .put("logo", "http://img/l.png").put("logo_en", "http://img/le.png").put("user_type", 0).put("price", 500)
                .put("persist_hours", 24).put("start_at", now).put("end_at", now + 86400)));
        server.answer("v2/promotion/participate_in_promotion", new JSONObject().put("user", CallFixtures.userJson(STUDENT)));
        Bundle banner = new Bundle();
        banner.putLong("id", 5);
        final ContainerActivity page = startFragment(PromotionFragment.class, banner);
        // The join button gets its listener only once the promotion has loaded, so this is the
        // signal that the page is ready.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.button).hasOnClickListeners();
            }
        });
        // The HTML content is handed to the WebView unchanged, with UTF-8 as the encoding.
        ShadowWebView.LoadDataWithBaseURL content = shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL();
        assertEquals("<p>Save 20% on lesson #1</p>", content.data);
        assertEquals("UTF-8", content.encoding);

        page.findViewById(R.id.button).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        until(asked(server, "v2/promotion/participate_in_promotion"));
        // The join request sends the promotion id as its data field, and is made only after the
        // dialog is confirmed.
        assertTrue(server.request("v2/promotion/participate_in_promotion").contains("data=%7B%22promotion_id%22%3A5%7D"));
    }

    @Test
    public void otherTeachersOpenATeacher() throws Exception {
        server.answer("v2/teacher/get_teachers", new JSONObject().put("total_count", 1).put("users", new JSONArray().put(teacher(23))));
        Activity host = host();
        // An empty data string is accepted; the page asks get_teachers for its list.
        router(host).startNative("token", "OtherTeacher", "");
        ContainerActivity page = open(started(host));
        until(shows(page, "user23"));

        views(page.getWindow().getDecorView(), R.id.root_layout).get(0).performClick();
        Intent detail = started(page);
        assertEquals(TeacherDetailFragment.class, detail.getSerializableExtra("fragment"));
        assertEquals(23, new JSONObject(detail.getStringExtra("data")).getJSONObject("teacher").getInt("user_id"));
    }

    @Test
    public void aboutUsOffersTheNewVersionInTheStore() throws Exception {
        // need_update 1 with need_force_update 0 makes the page show the version and offer the
        // update in a dialog; confirming opens the store page for the package.
        server.answer("v2/config/query_update_client_version", new JSONObject().put("latest_version", "4.5.0").put("need_update", 1).put("need_force_update", 0));
        Activity host = host();
        router(host).startNative("token", "AboutUs", "");
        ContainerActivity page = open(started(host));
        until(shows(page, page.getString(R.string.label_value_version, "4.5.0")));

        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.languageapp", started(page).getDataString());
    }

    @Test
    public void adjustPriceSavesTheTypedPriceForTeachersOnly() throws Exception {
        CallFixtures.signIn(TEACHER);
        // The server answers with the teacher's price changed to 150, which the page stores as the
        // active user.
        server.answer("v2/teacher/change_price", new JSONObject().put("user", CallFixtures.userJson(TEACHER)
                .put("teacher", NativePages.teacher(TEACHER).getJSONObject("teacher").put("price", 150))));
        ContainerActivity page = startNative("AdjustPrice", "");
        assertTrue(texts(page.getWindow().getDecorView()).contains(page.getString(R.string.title_teacher_change_price)));
        assertFalse(page.isFinishing());
        View done = page.getSupportFragmentManager().findFragmentById(R.id.layout_fragment).getView().findViewById(R.id.text_right);
        ((TextView) page.findViewById(R.id.price)).setText(".");
        done.performClick();
        assertFalse(page.isFinishing());
        ((TextView) page.findViewById(R.id.price)).setText("1.5");
        done.performClick();
        until(finishing(page));
        assertTrue(server.request("v2/teacher/change_price").contains("price=150"));
        assertEquals(150, UserManager.getActiveUser().getTeacher().getPrice().intValue());

        // For a signed-in student the page finishes as soon as it opens.
        CallFixtures.signIn(STUDENT);
        assertTrue(startNative("AdjustPrice", "").isFinishing());
    }

    @Test
    public void webPageLoadsTheGivenUrl() {
        ContainerActivity page = startNative("WebView", "{\"url\":\"http://example.com/help\"}");
        assertEquals("http://example.com/help", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void studentAccountReloadsTheProfileAndOpensPendingReviews() throws Exception {
        CallFixtures.signIn(STUDENT);
        server.answer("v2/user/profile", new JSONObject().put("user", CallFixtures.userJson(STUDENT).put("name", "Renamed")));
        // The version shown comes from the page data, not from the server.
        ContainerActivity page = startNative("AccountStudent", "{\"version\":\"4.4.0\"}");
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("user11", page.getString(R.string.label_value_version, "4.4.0"))));

        ((AccountStudentFragment) page.getSupportFragmentManager().findFragmentById(R.id.layout_fragment)).onHiddenChanged(false);
        until(shows(page, "Renamed"));
        page.findViewById(R.id.btn_not_review).performClick();
        assertEquals(NotReviewFragment.class, started(page).getSerializableExtra("fragment"));
        // The page keeps following the signed-in user; closed, it ignores later sign-outs.
        page.finish();
    }

    @Test
    public void studentGridOpensAStudentOnlyWhenTapped() throws Exception {
        CallFixtures.signIn(TEACHER);
        server.answer("v2/teacher/get_students", new JSONObject().put("total_count", 1).put("users", new JSONArray().put(CallFixtures.profileJson(STUDENT))));
        Activity host = host();
        router(host).startNative("token", "StudentGridHome", "");
        final ContainerActivity page = open(started(host));
        // Rows are read straight from the recycler's list view; waiting for more than one child
        // means the answered student has been laid out.
        final ViewGroup rows = (ViewGroup) page.findViewById(R.id.np_binding_recyclerview_list_view);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() > 1;
            }
        });
        // Loading the grid must not start any page by itself; a page opens only after the tap.
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        rows.getChildAt(0).performClick();
        Intent detail = started(page);
        assertEquals("StudentDetail", detail.getStringExtra("jsPage"));
        // The JS StudentDetail page receives the tapped student's user_id in its data.
        assertEquals(STUDENT, new JSONObject(detail.getStringExtra("data")).getLong("user_id"));
    }
}
