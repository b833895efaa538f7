/*
 * Robolectric tests drive the photo-taking fragment against a shadow camera. Each test first
 * writes camera parameters through setUpCamera. showCamera then attaches the fragment to a fresh
 * activity with a 320x320, single-photo request, runs the main looper, calls surfaceCreated on the
 * fake surface holder's callbacks and runs the looper again, so the fragment's camera setup is
 * done before the assertions. Errors the fragment reports through the picker's result observer are
 * gathered in errors, which lets a test check that setup produced none.
 */
package com.obnotro.npruntime.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import rx.Observer;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The camera page of the picker, asked for a 320x320 photo, on a camera whose photo sizes are all 4:3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoTakerTest {
    /**
     * Filled only by the result observer's onError; JUnit builds a new test instance per test, so
     * each test starts with an empty list.
     */
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void addCamera() {
        // Runs before each test so that Camera.open(0), both in setUpCamera and in the fragment,
        // finds a camera with id 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /**
     * Opens camera 0, changes one parameter and releases it; the tests expect the fragment to see
     * that value when it opens the camera later.
     */
    private static void setUpCamera(String key, String value) {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set(key, value);
        camera.setParameters(parameters);
        // Releasing here leaves the camera free for the fragment to open.
        camera.release();
    }

    private PhotoTaker showCamera() {
        Picker.PickerControl control = new Picker.PickerControl();
        control.requestWidth = 320;
        control.requestHeight = 320;
        control.requestNumber = 1;
        // A BehaviorSubject seeded with 0 hands each subscriber an orientation of 0 at once,
        // without waiting for a sensor update.
        control.deviceOrientation = BehaviorSubject.create(0);
        control.subFragmentSwitch = PublishSubject.create();
        control.resultImage = new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }

            @Override
            public void onNext(String path) {
            }
        };
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoTaker taker = new PhotoTaker();
        taker.setPickerControl(control);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, taker).commit();
        // Runs the committed transaction so the fragment's view, and with it surfaceView, exists
        // before its holder is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(taker.surfaceView).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks during surfaceCreated
        // cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Runs the work that surfaceCreated posted to the main looper, so taker.camera is set up
        // when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return taker;
    }

    @Test
    public void modeButtonsStepThroughTheCameraModes() {
        setUpCamera("whitebalance-values", "auto,daylight,cloudy-daylight");
        setUpCamera("whitebalance", "auto");
        setUpCamera("focus-mode-values", "auto,macro,infinity");
        PhotoTaker taker = showCamera();
        Camera.Parameters parameters = taker.camera.getParameters();
        // For the 320x320 request the test expects a picture size 640 wide, with the flash
        // starting at auto.
        assertEquals(640, parameters.getPictureSize().width);
        assertEquals("auto", parameters.getFlashMode());

        // Two clicks per button: white balance goes auto, daylight, cloudy-daylight; focus goes
        // auto, macro, infinity; flash goes from auto to off after two steps.
        for (int i = 0; i < 2; i++) {
            taker.nextWhiteBalanceMode.performClick();
            taker.nextFlashMode.performClick();
            taker.nextFocusMode.performClick();
        }
        parameters = taker.camera.getParameters();
        assertEquals("cloudy-daylight", parameters.getWhiteBalance());
        assertEquals("off", parameters.getFlashMode());
        assertEquals("infinity", parameters.getFocusMode());
    }

    @Test
    public void cameraWhosePhotoSizesDontMatchThePreviewShapeKeepsItsOwn() {
        // A 16:9 preview (1280x720) against a 4:3 picture size (1600x1200); the fragment must
        // raise no error and leave the picture width at 1600.
        setUpCamera("preview-size", "1280x720");
        setUpCamera("picture-size", "1600x1200");
        PhotoTaker taker = showCamera();
        assertTrue(errors.isEmpty());
        assertNotNull(taker.camera);
        assertEquals(1600, taker.camera.getParameters().getPictureSize().width);
    }
}
