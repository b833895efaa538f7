/*
 * Runs a live camera preview inside a fragment and saves each shot as a JPEG in a cache file,
 * sending its path to the picker through pickerControl. Preview surface events drive the whole
 * lifecycle. A new surface emits true on previewSurfaceValid, which pushes camera id 0 into
 * cameraId; that subscriber reopens the camera, picks its parameters and starts the preview.
 * Opening the camera also publishes the preview aspect ratio, which resizes the surface and the
 * crop overlay. Losing the surface pushes null, which stops the preview and releases the camera.
 * setPickerControl must be called before onCreateView, because view setup reads pickerControl.
 */
package com.obnotro.npruntime.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obnotro.npimagepicker.R;
import com.obnotro.npruntime.file.Cache;
import com.obnotro.npruntime.image.process.BitmapUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class PhotoTaker extends Fragment {

    /**
     * Supplies the requested image count, size and crop flag, and the streams that receive result
     * paths and orientation changes.
     */
    private Picker.PickerControl pickerControl;
    private Cache resultCache;

    /**
     * Stays true from the shutter press until the picture callback finishes, so extra taps in
     * between do nothing.
     */
    private boolean saving = false;

    View shutter;

    View toggleCamera;

    View done;

    View gotoGalleryBrowser;

    View nextWhiteBalanceMode;
    /**
     * Each mode subject holds the camera's current setting so next() can read it with getValue();
     * chooseDefaultParameters seeds all three.
     */
    BehaviorSubject<String> cameraWhiteBalanceMode = BehaviorSubject.create();

    View nextFocusMode;
    BehaviorSubject<String> cameraFocusMode = BehaviorSubject.create();

    View nextFlashMode;
    BehaviorSubject<String> cameraFlashMode = BehaviorSubject.create();

    View previewCropper;

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    SurfaceHolder.Callback surfaceHolderCallback;
    /**
     * Emits true when the surface is created, and false then completion when it is destroyed.
     */
    PublishSubject<Boolean> previewSurfaceValid = PublishSubject.create();
    PublishSubject<SurfaceState> previewSurfaceState = PublishSubject.create();
    /**
     * Preview width divided by height as the camera reports it; for example 1920x1080 gives about
     * 1.778.
     */
    BehaviorSubject<Double> previewAspectRatio = BehaviorSubject.create();

    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Holds the index of the camera in use; a null emission means tear down, after which the
     * subject is completed and replaced.
     */
    BehaviorSubject<Integer> cameraId = BehaviorSubject.create();

    Camera camera;
    /**
     * Modulus for the toggle button, read once at creation.
     */
    int cameraNumber;

    /**
     * Device rotation in degrees (0, 90, 180 or 270). It sets the crop overlay orientation and the
     * rotation applied to saved photos.
     */
    int currentDeviceOrientation;

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector touchGestureDetector;

    /**
     * Size of the surface as last set by shrink; setupCropperRect and focusAtPoint both read it.
     */
    double surfaceHeight;
    double surfaceWidth;

    public PhotoTaker() {

    }

    public void setPickerControl(Picker.PickerControl pickerControl) {
        this.pickerControl = pickerControl;
    }

    @Override
    public void onCreate(Bundle savedInstanceStatus) {
         super.onCreate(savedInstanceStatus);
        cameraNumber = Camera.getNumberOfCameras();
        resultCache = new Cache(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.np_image_photo_taker, container, false);

        shutter = view.findViewById(R.id.np_image_photo_taker_shutter);
        toggleCamera = view.findViewById(R.id.np_image_photo_taker_toggle_camera);
        done = view.findViewById(R.id.np_image_photo_taker_done);
        gotoGalleryBrowser = view.findViewById(R.id.np_image_photo_taker_goto_gallery_browser);

        nextFlashMode = view.findViewById(R.id.np_image_photo_taker_next_flash_mode);
        nextFocusMode = view.findViewById(R.id.np_image_photo_taker_next_focus_mode);
        nextWhiteBalanceMode = view.findViewById(R.id.np_image_photo_taker_next_white_balance_mode);

        surfaceView = (SurfaceView) view.findViewById(R.id.np_image_photo_taker_preview);
        previewCropper = view.findViewById(R.id.np_image_photo_taker_preview_cropper);
        // The crop overlay is shown only when a crop was requested.
        if (pickerControl.isRequestCrop()) {
            previewCropper.setVisibility(View.VISIBLE);
        }
        // When exactly one image is requested, the done button is hidden.
        if (pickerControl.getRequestNumber() == 1) {
            done.setVisibility(View.GONE);
        }
        surfaceHolder = surfaceView.getHolder();
        surfaceHolderCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                previewSurfaceValid.onNext(true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                previewSurfaceState.onNext(new SurfaceState(format, width, height));
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                previewSurfaceValid.onNext(false);
                previewSurfaceValid.onCompleted();
                // A completed subject cannot emit again, so a fresh one is created for the next
                // surface lifecycle.
                previewSurfaceValid = PublishSubject.create();
            }
        };
        surfaceHolder.addCallback(surfaceHolderCallback);

        scaleGestureDetector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor());
                return true;
            }
        });
        touchGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                focusAtPoint(e.getX(), e.getY());
                return true;
            }
        });
        // Both detectors see every event. Returning true consumes the gesture so its later move
        // and up events keep arriving.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleGestureDetector.onTouchEvent(event);
                touchGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Turns surface validity into camera selection: a valid surface always starts with camera
        // 0, and an invalid one tears down through a null id.
        previewSurfaceValid.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean surfaceValid) {
                if (surfaceValid) {
                    cameraId.onNext(0);
                } else {
                    cameraId.onNext(null);
                    cameraId.onCompleted();
                    cameraId = BehaviorSubject.create();
                }
            }
        });

        // A non-null id reopens that camera and starts the preview. A null id stops the preview
        // before releasing, since stopPreview needs a camera that is still open.
        cameraId.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer != null) {
                    resetCamera();
                    bindCameraAndSurface();
                } else {
                    unbindCameraAndSurface();
                    releaseCamera();
                }
            }
        });

        // shrink changes surfaceWidth and surfaceHeight, so the crop overlay is recomputed
        // afterwards using the current orientation.
        subscriptions.add(previewAspectRatio.subscribe(new Action1<Double>() {
            @Override
            public void call(Double aspectRatio) {
                if (aspectRatio != null) {
                    shrink(aspectRatio);

                    boolean rotate = currentDeviceOrientation == 90 || currentDeviceOrientation == 270;
                    setupCropperRect(rotate);
                }
            }
        }));

        // Orientation changes are deduplicated and delivered on the main thread because the
        // handler resizes and rotates views.
        subscriptions.add(pickerControl.getDeviceOrientation().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                currentDeviceOrientation = integer;
                setupCropperRect(integer == 90 || integer == 270);
                Picker.rotateView(gotoGalleryBrowser, integer);
                Picker.rotateView(done, integer);
            }
        }));

        // A press counts only when no save is running and fewer previews exist than requested; for
        // example, with 3 requested and 3 previews it is ignored. Only the JPEG callback is passed
        // to takePicture.
        subscriptions.add(RxView.clicks(shutter).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!saving) {
                    if (pickerControl.getPreviewModels().getCount() < pickerControl.getRequestNumber()) {
                        saving = true;
                        camera.takePicture(null, null, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                File result = resultCache.generateFile("jpg");
                                if (result.canWrite()) {
                                    rotateAndCompressImage(data, result);
                                }
                                // The path is emitted even when the file was not writable, so
                                // nothing was written to it.
                                pickerControl.getResultImage().onNext(result.getAbsolutePath());

                                // Android stops the preview after takePicture, so it is restarted
                                // here for the next shot.
                                if (camera != null) {
                                    camera.startPreview();
                                }
                                saving = false;
                            }
                        });
                    }
                }
            }
        }));

        subscriptions.add(RxView.clicks(gotoGalleryBrowser).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pickerControl.getSubFragmentSwitch().onNext(2);
            }
        }));

        subscriptions.add(RxView.clicks(toggleCamera).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Cycles through camera indices; with 2 cameras, 0 becomes 1 and 1 becomes 0. The
                // emission reaches the cameraId subscriber, which reopens the camera.
                cameraId.onNext((cameraId.getValue() + 1) % cameraNumber);
            }
        }));

        subscriptions.add(RxView.clicks(done).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Completing the result stream tells the picker that no more images will come.
                pickerControl.getResultImage().onCompleted();
            }
        }));

        // Each mode button moves to the next supported value, applies it to the camera, then
        // publishes it so the next press continues from there.
        subscriptions.add(RxView.clicks(nextWhiteBalanceMode).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    String mode = next(cameraWhiteBalanceMode.getValue(), parameters.getSupportedWhiteBalance());
                    parameters.setWhiteBalance(mode);
                    camera.setParameters(parameters);
                    cameraWhiteBalanceMode.onNext(mode);
                }
            }
        }));

        subscriptions.add(RxView.clicks(nextFlashMode).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    String mode = next(cameraFlashMode.getValue(), parameters.getSupportedFlashModes());
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                    cameraFlashMode.onNext(mode);
                }
            }
        }));

        subscriptions.add(RxView.clicks(nextFocusMode).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    String mode = next(cameraFocusMode.getValue(), parameters.getSupportedFocusModes());
                    parameters.setFocusMode(mode);
                    camera.setParameters(parameters);
                    cameraFocusMode.onNext(mode);
                }
            }
        }));
    }

    /**
     * Returns the entry after current, wrapping around. For ["auto","off","on"] with current "on",
     * the index becomes 3 and wraps to "auto". A current value not in the list gives index -1,
     * which steps to the first entry. A null or empty list returns current unchanged.
     */
    private String next(String current, List<String> all) {
        if (all != null && all.size() != 0) {
            int index = all.indexOf(current);
            if (++index >= all.size()) {
                index = 0;
            }
            return all.get(index);
        } else {
            return current;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // clear() unsubscribes the added subscriptions but keeps the composite usable, so the next
        // onResume can add to it again.
        subscriptions.clear();
    }

    /**
     * If Camera.open or setting parameters throws a RuntimeException (for example, the camera is
     * held elsewhere), the error goes to the result stream and camera stays null.
     */
    private void setupCamera(int id) {
        try {
            camera = Camera.open(id);
            chooseDefaultParameters();

            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            previewAspectRatio.onNext(size.width * 1.0 / size.height);
        } catch(RuntimeException e) {
            pickerControl.getResultImage().onError(e);
            System.err.println(e);
            camera = null;
        }
    }

    /**
     * Picture size is chosen only when both requested dimensions are positive. The first pass
     * keeps a size within 0.1 of the preview ratio that is at least as large in both dimensions as
     * the best one so far. With a 1920x1080 preview (1.778), 3840x2160 qualifies but 4032x3024
     * (1.333) does not.
     */
    private void chooseDefaultParameters() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        if (pickerControl.getRequestWidth() > 0 && pickerControl.getRequestHeight() > 0) {
            Camera.Size pictureSize = null;
            double previewRatio = 1.0 * previewSize.width / previewSize.height;

            for (Camera.Size size: parameters.getSupportedPictureSizes()) {
                if ((pictureSize == null || (size.width >= pictureSize.width && size.height >= pictureSize.height))
                        && Math.abs(1.0 * size.width / size.height - previewRatio) < 0.1) {
                    pictureSize = size;
                }
            }
            // Second pass shrinks toward the smallest matching size that still covers the
            // requested width and height. If no size matched the ratio in the first pass, the
            // camera keeps its own picture size.
            if (pictureSize != null) {
                for (Camera.Size size: parameters.getSupportedPictureSizes()) {
                    // A candidate must cover the requested size and be smaller in at least one
                    // dimension than the current pick. With a 1280x720 request, 3840x2160 can drop
                    // to 1920x1080 or 1280x720, depending on list order.
                    if (size.width >= pickerControl.getRequestWidth() && size.height >= pickerControl.getRequestHeight()
                            && (size.width < pictureSize.width || size.height < pictureSize.height)
                            && Math.abs(1.0 * size.width / size.height - previewRatio) < 0.1) {
                        pictureSize = size;
                    }
                }
                Log.d(PhotoTaker.class.toString(), "PictureSize: " + pictureSize.width +"x" + pictureSize.height);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
        }

        // Publishing the camera's actual modes lets next() cycle from the real settings instead of
        // from null.
        cameraFlashMode.onNext(parameters.getFlashMode());
        cameraFocusMode.onNext(parameters.getFocusMode());
        cameraWhiteBalanceMode.onNext(parameters.getWhiteBalance());

        // This call applies the chosen picture size along with anything else set on these
        // parameters.
        camera.setParameters(parameters);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            // Nulling the field makes the null checks elsewhere skip a released camera.
            camera = null;
        }
    }

    private void bindCameraAndSurface() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // The display is fixed at 90 degrees for a portrait layout. Any exception, such as
            // from setPreviewDisplay or a null camera, is printed and the preview is not started.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    private void unbindCameraAndSurface() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void resetCamera() {
        // The old camera is released first, because opening a camera that is still held fails.
        releaseCamera();
        setupCamera(cameraId.getValue());
    }

    /**
     * The argument is preview width over height. Because the preview is shown rotated 90 degrees,
     * that ratio maps to the view's height over width. For a 1080x1700 surface with ratio 1.778,
     * fitH is 1920, which exceeds 1700, so the width becomes 1700/1.778, about 956. A 1080x1920
     * surface already fits and is left unchanged.
     */
    private void shrink(double antiAspectRatio) {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();

        surfaceHeight = surfaceView.getMeasuredHeight();
        surfaceWidth = surfaceView.getMeasuredWidth();
        double fitH = surfaceWidth * antiAspectRatio;
        double fitW = surfaceHeight / antiAspectRatio;

        if (fitH > surfaceHeight) {
            params.width = (int)fitW;
            surfaceWidth = fitW;
        } else if (fitW > surfaceWidth) {
            params.height = (int)fitH;
            surfaceHeight = fitH;
        }
        surfaceView.setLayoutParams(params);
        surfaceView.requestLayout();
    }

    /**
     * Sizes the overlay to the largest rectangle with the requested aspect ratio that fits the
     * surface, inverting the ratio in landscape. On a 1080x1920 surface, an 800x600 request
     * rotated gives 0.75, so fitH = 1440 and the overlay is 1080x1440. A square request gives
     * 1080x1080.
     */
    private void setupCropperRect(boolean rotate) {
        ViewGroup.LayoutParams params = previewCropper.getLayoutParams();

        double aspectRatio = 1.0 * pickerControl.requestWidth / pickerControl.requestHeight;
        if (rotate) {
            aspectRatio = 1.0 / aspectRatio;
        }

        double fitH = surfaceWidth / aspectRatio;
        double fitW = surfaceHeight * aspectRatio;

        Log.d(PhotoTaker.class.toString(), "==" + (int)surfaceWidth + " x " + (int)surfaceHeight);
        Log.d(PhotoTaker.class.toString(), "=>" + (int)fitW + " x " + (int)fitH + "  " + aspectRatio);
        if (fitH > surfaceHeight) {
            params.width = (int)fitW;
            params.height = (int)surfaceHeight;
        } else {
            params.width = (int)surfaceWidth;
            params.height = (int)fitH;
        }

        Log.d(PhotoTaker.class.toString(), "->" + params.width + " x " + params.height + "  " + aspectRatio);
        previewCropper.setLayoutParams(params);
        previewCropper.requestLayout();
    }

    /**
     * The scale factor's magnitude is ignored: each scale event moves zoom by 5 steps in its
     * direction, clamped to 0..max. For example, 58 with max 60 zooms in to 60.
     */
    private void zoom(float factor) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            int currentZoom = parameters.getZoom();
            int maxZoom = parameters.getMaxZoom();
            if (factor > 1) {
                currentZoom += 5;
                if (currentZoom > maxZoom) {
                    currentZoom = maxZoom;
                }
            } else {
                currentZoom -= 5;
                if (currentZoom < 0) {
                    currentZoom = 0;
                }
            }
            parameters.setZoom(currentZoom);
            camera.setParameters(parameters);
        }
    }

    /**
     * Rotates the decoded JPEG to match device orientation, treating camera id 0 as the back
     * camera. An orientation of 270 applies no rotation. The result is optionally cropped, then
     * written at JPEG quality 90. An IOException is caught with no further action.
     */
    private void rotateAndCompressImage(byte[] data, File result) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            boolean backCamera = cameraId.getValue() == 0;

            parameters.getPictureFormat();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            switch (currentDeviceOrientation) {
                case 0:
                    bitmap = BitmapUtil.rotate(bitmap, backCamera ? 90 : 270);
                    break;
                case 90:
                    bitmap = BitmapUtil.rotate(bitmap, 180);
                    break;
                case 180:
                    bitmap = BitmapUtil.rotate(bitmap, backCamera ? 270: 90);
                    break;
            }

            // Crops the centered region with the requested ratio, then scales it to the exact
            // requested size. For a 3024x4032 bitmap and a 1000x1000 request, fitW = 4032 exceeds
            // 3024, so the crop is 3024x3024 at y offset 504, then scaled to 1000x1000.
            if (pickerControl.isRequestCrop()) {
                double dstW = pickerControl.getRequestWidth();
                double dstH = pickerControl.getRequestHeight();
                double aspectRatio = 1.0 * dstW / dstH;
                double fitW = bitmap.getHeight() * aspectRatio;
                double fitH = bitmap.getWidth() / aspectRatio;
                if (fitW > bitmap.getWidth()) {
                    dstW = bitmap.getWidth();
                    dstH = fitH;
                } else {
                    dstW = fitW;
                    dstH = bitmap.getHeight();
                }
                bitmap = Bitmap.createBitmap(bitmap, (int)(bitmap.getWidth() - dstW)/2, (int)(bitmap.getHeight() - dstH)/2, (int)dstW, (int)dstH);
                bitmap = Bitmap.createScaledBitmap(bitmap, pickerControl.getRequestWidth(), pickerControl.getRequestHeight(), false);
            }

            FileOutputStream out = new FileOutputStream(result);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
        }
    }

    private void focusAtPoint(float x, float y) {
        if (camera != null) {
            // Map the touch point to the camera's -1000..1000 focus area space; axes are swapped
            // because the preview is displayed rotated by 90 degrees.
            int surfaceY = (int) (1000 - 2000 * x / surfaceWidth);
            int surfaceX = (int) (2000 * y / surfaceHeight - 1000);

            // The focus square is 200 units on a side. A tap at the centre of a 1080x1920 surface
            // (540, 960) gives (0, 0), so the rect is -100..100 on both axes.
            Rect touchRect = new Rect(surfaceX - 100, surfaceY - 100, surfaceX + 100, surfaceY + 100);

            doTouchFocus(touchRect);
        }
    }

    /**
     * Uses one area with the maximum weight of 1000 for both focus and metering, then triggers
     * autofocus. Autofocus is cancelled once it succeeds. Any exception, such as a camera that
     * rejects areas or a null camera, is only logged.
     */
    private void doTouchFocus(Rect focusRect) {
        try {
            List<Camera.Area> focusList = new ArrayList<Camera.Area>();
            Camera.Area focusArea = new Camera.Area(focusRect, 1000);
            focusList.add(focusArea);

            Camera.Parameters param = camera.getParameters();
            param.setFocusAreas(focusList);
            param.setMeteringAreas(focusList);

            camera.setParameters(param);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                    }
                }
            });

        } catch (Exception e) {
            Log.i(PhotoTaker.class.toString(), "Unable to autofocus");
        }

    }

    /**
     * Holds the format and size passed to surfaceChanged, published on previewSurfaceState.
     */
    private static class SurfaceState {
        int format;
        int width;
        int height;

        public SurfaceState(int format, int width, int height) {
            this.format = format;
            this.width = width;
            this.height = height;
        }
    }
}
