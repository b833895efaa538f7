/*
 * Robolectric tests of the Cropper fragment, with native graphics so bitmaps are really drawn and
 * decoded. Before each test, a JPEG with a red left half and a blue right half goes to the cropper
 * through a PickerControl, and the cropper is shown in a plain activity. The tests tap done and
 * decode the single path it emits, then check its size and pixel colours. That shows where the
 * crop box started and how far a drag could move it.
 */
package com.obnotro.npruntime.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rx.functions.Action1;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The cropper on a 2000x500 photo, left half red and right half blue, asked for a 200x100 result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CropperTest {
    private Cropper cropper;
    /**
     * Each path the cropper emits through resultImage; crop expects exactly one.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void showPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(2000, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Fills x 1000 to 2000 blue over the red background, splitting the photo at its middle.
        canvas.drawRect(1000, 0, 2000, 500, blue);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        Picker.PickerControl control = new Picker.PickerControl();
        control.requestWidth = 200;
        control.requestHeight = 100;
        // BehaviorSubject replays its latest value, so the cropper receives the path whenever it
        // subscribes.
        control.rawImage = BehaviorSubject.create(file.getPath());
        control.subFragmentSwitch = PublishSubject.create();
        control.resultImage = Observers.create(new Action1<String>() {
            @Override
            public void call(String path) {
                results.add(path);
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        cropper = new Cropper();
        cropper.setPickerControl(control);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cropper).commit();
        // Runs 100 ms of the main looper so the layout and image loading the cropper posted have
        // finished before a test starts.
        idle();
    }

    private static void idle() {
        // Advances the paused main looper's clock and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Bitmap crop() {
        // Tapping done emits the cropped file's path; the result must be the requested 200x100.
        cropper.done.performClick();
        assertEquals(1, results.size());
        Bitmap result = BitmapFactory.decodeFile(results.get(0));
        assertEquals(200, result.getWidth());
        assertEquals(100, result.getHeight());
        return result;
    }

    private static boolean isBlue(int pixel) {
        // Loose thresholds allow for JPEG colour error.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void cropBoxKeepsTheRequestedShapeAndStartsOnThePhotoCentre() {
        ViewGroup.LayoutParams box = cropper.cropRect.getLayoutParams();
        // A ratio of 2.0 is the requested 200/100.
        assertEquals(2.0, (double) box.width / box.height, 0.02);
        // The box fills the working area in at least one dimension.
        assertTrue(box.width == cropper.workingArea.getWidth() || box.height == cropper.workingArea.getHeight());

        Bitmap result = crop();
        int left = result.getPixel(40, 50);
        // At ratio 2 on the 2000x500 photo, a centred crop covers x 500 to 1500, so result x 40
        // falls in the red half and x 160 in the blue half.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(isBlue(result.getPixel(160, 50)));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void onADenseScreenThePhotoIsShownWhereItIsCropped() {
        View area = cropper.workingArea;
        float[] centre = {(float) cropper.srcSize.w / 2, (float) cropper.srcSize.h / 2};
        // Maps the photo's centre through the image matrix into the view's coordinates.
        cropper.srcImage.getImageMatrix().mapPoints(centre);
        // On an xhdpi screen that centre must still land at the working area's centre within one
        // pixel.
        assertEquals(area.getWidth() / 2f, centre[0], 1);
        assertEquals(area.getHeight() / 2f, centre[1], 1);
        crop();
    }

    @Test
    public void dragStopsWhereTheBoxMeetsThePhotoEdge() {
        View area = cropper.workingArea;
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
        // A move to x -3000 overshoots far past the photo's edge.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, -3000, 100, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, -3000, 100, 0));
        idle();

        Bitmap result = crop();
        assertTrue(isBlue(result.getPixel(5, 50)));
        // The drag stops with the crop at the photo's right edge, x 1000 to 2000, so both ends of
        // the result are blue.
        assertTrue(isBlue(result.getPixel(195, 50)));
    }
}
