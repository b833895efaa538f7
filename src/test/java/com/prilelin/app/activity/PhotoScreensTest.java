/*
 * Drives the two photo screens the router starts, from the router call to the result the screen
 * hands back. Each test asks the router to open a screen from a plain host activity, takes the
 * intent that host recorded, and builds the screen from that intent. The picker test first
 * registers a fake media store, so the gallery has exactly one photo to show. setUp makes a fresh
 * router over a context resumed with that host, so every started intent lands on the host's
 * shadow.
 */
package com.prilelin.app.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.obnotro.npruntime.android.NPFragmentActivity;
import com.prilelin.app.R;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.util.ReactNativeRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo screens the JS pages open: the photo browser and the image picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
    /**
     * Host activity the router starts screens from; its shadow records each started intent, which
     * the tests read back.
     */
    private Activity page;
    private ReactNativeRouter router;

    /** The device's media store: one photo in the bucket "Camera". */
    public static class Gallery extends ContentProvider {
        /**
         * Path of the one photo the store reports. The picker test sets it to a real temp file
         * before registering the provider, then compares the picked URI's path to it.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so the row's values fill whatever columns
            // were asked for, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only image media queries get the row; any other path gets an empty cursor with the
            // same columns.
            if (uri.getPath().contains("images/media")) {
                cursor.addRow(new Object[]{5, 77, photo, "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Resuming the context with the host gives it a current activity, which the router starts
        // its screens for result from.
        context.onHostResume(page);
        router = new ReactNativeRouter(context);
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        // Robolectric does not lay views out on its own, and a RecyclerView makes no child rows
        // until it is laid out, so the window is measured and placed at a fixed 720x1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View view = activity.findViewById(id);
        // The id may name a container around the list, so this walks down first children until it
        // reaches a RecyclerView; a path without one ends in a cast or null failure.
        while (!(view instanceof RecyclerView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (RecyclerView) view;
    }

    @Test
    public void photoBrowserOpensAtTheGivenPhotoAndClosesOnTap() {
        // Index 1 is zero-based, so the browser should open on the second of the three photos.
        router.showPhotoBrowser("token", "[\"http://photos.example/1.jpg\",\"http://photos.example/2.jpg\",\"http://photos.example/3.jpg\"]", 1);
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        PictureActivity browser = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        // The pager is taken as the first child of the content view, so this relies on the
        // browser's layout having it at the root.
        ViewPager pager = (ViewPager) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Tapping any attached page must close the browser; child 0 need not be the current item.
        pager.getChildAt(0).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pickerReturnsThePhotoPickedInTheGallery() throws Exception {
        // A real file, so the path handed back names something on disk.
        Gallery.photo = File.createTempFile("photo", ".jpg").getPath();
        // Registers the fake store under the media authority, so the picker's gallery queries
        // reach Gallery.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        router.addPhotos("token", 2);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ReactNativeRouter.RequestCode_GetPhotos, started.requestCode);
        final NPFragmentActivity picker = Robolectric.buildActivity(NPFragmentActivity.class, started.intent).setup().get();

        picker.findViewById(R.id.np_image_photo_taker_goto_gallery_browser).performClick();
        // Lets the gallery screen opened by the click load its buckets before the bucket list is
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(picker, R.id.np_image_gallery_browser_buckets).getChildAt(0).performClick();
        // The bucket's images load asynchronously, so this polls until the list shows exactly the
        // one photo.
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return laidOut(picker, R.id.np_image_gallery_browser_images).getChildCount() == 1;
            }
        });
        laidOut(picker, R.id.np_image_gallery_browser_images).getChildAt(0).performClick();
        picker.findViewById(R.id.np_image_gallery_browser_done).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The pick comes back as the first ClipData item, and its URI path must be the file path
        // the store reported.
        assertEquals(Gallery.photo, shadowOf(picker).getResultIntent().getClipData().getItemAt(0).getUri().getPath());
    }
}
