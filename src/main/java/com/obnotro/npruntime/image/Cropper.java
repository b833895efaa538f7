/*
 * Lets the user pan and pinch-zoom a picked image behind a crop frame whose aspect ratio matches
 * the picker's requested width and height, then writes the framed region as a JPEG of exactly that
 * size. View state lives in three BehaviorSubjects (scale, offset, working-area size). Gesture
 * handlers push new values into them, and subscriptions made in onResume redraw the image matrix
 * or resize the frame. The raw image path from the picker control drives loading: images over 1024
 * pixels on a side are first downsampled to a cache file whose path is fed back into the same
 * subject. pickerControl must be set before onResume, and subscriptions are dropped in onPause.
 */
package com.obnotro.npruntime.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnotro.npimagepicker.R;
import com.obnotro.npruntime.file.Cache;
import com.obnotro.npruntime.image.math.Size2;
import com.obnotro.npruntime.image.math.Vector2;
import com.obnotro.npruntime.image.process.BitmapUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class Cropper extends Fragment
{
    private Cache       resultCache;

    /**
     * Bound from the inflated layout in onCreateView.
     */
    View                cropRect;
    View                workingArea;
    ImageView           srcImage;
    View                gotoPhotoTaker;
    View                gotoGalleryBrowser;
    View                done;

    /**
     * 输入为原始图片的路径
     */
    Picker.PickerControl pickerControl;
    /**
     * Screen pixels per source pixel.
     */
    BehaviorSubject<Double>                   srcScale2Screen = BehaviorSubject.create(1.0);
    /**
     * Distance from the source image's center to the point shown at the working area's center;
     * multiplied by scaledDensity it gives source pixels, as used in draw and doCrop.
     */
    BehaviorSubject<Vector2>                  srcOffset       = BehaviorSubject.create(new Vector2(0, 0));
    /**
     * Created without a value so the image pipeline in onResume waits until the working area has
     * been laid out once.
     */
    BehaviorSubject<Size2>                    screenSize      = BehaviorSubject.create();
    /**
     * Pixel size of the image currently shown, after any halving in the load step, so it matches
     * the file that doCrop decodes.
     */
    Size2                                     srcSize;
    float                                     scaledDensity   = 1.0F;

    private ScaleGestureDetector              scaleGestureDetector;
    private GestureDetector                   commonGestureDetector;

    /**
     * Holds every subscription made in onResume so onPause can drop them together.
     */
    CompositeSubscription                     subscriptions   = new CompositeSubscription();
    
    public void setPickerControl(Picker.PickerControl pickerControl) {
        this.pickerControl = pickerControl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        resultCache = new Cache(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        scaledDensity = metrics.scaledDensity;

        View view = inflater.inflate(R.layout.np_image_croper, container, false);
        cropRect = view.findViewById(R.id.np_image_cropper_crop_rect);
        srcImage = (ImageView) view.findViewById(R.id.np_image_cropper_src_image);
        workingArea = view.findViewById(R.id.np_image_cropper_working_area);
        gotoPhotoTaker = view.findViewById(R.id.np_image_cropper_goto_take_photo);
        gotoGalleryBrowser = view.findViewById(R.id.np_image_cropper_goto_gallery_browser);
        done = view.findViewById(R.id.np_image_cropper_done);
        
        scaleGestureDetector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // Pinch factors compound on the current scale, then adjustScale keeps the image at
                // least as large as the crop frame.
                double scale = srcScale2Screen.getValue() * detector.getScaleFactor();
                scale = adjustScale(scale);
                srcScale2Screen.onNext(scale);
                return true;
            }
        });
        commonGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                Vector2 offset = srcOffset.getValue();
                double scale = srcScale2Screen.getValue();
                // Scroll distances are screen pixels, so dividing by scale and scaledDensity
                // converts them to offset units. For example, distanceX 30 at scale 2 and density
                // 3 adds 5. The distance is the previous position minus the current one, so
                // dragging right lowers the offset and the image follows the finger.
                Vector2 noAdjustedOffset = new Vector2(offset.x + distanceX / scale / scaledDensity, offset.y + distanceY / scale / scaledDensity);
                Vector2 newOffset = adjustOffset(noAdjustedOffset);
                srcOffset.onNext(newOffset);
                return true;
            }
        });

        workingArea.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Only the first layout is recorded; later size changes of the working area are
                // ignored.
                if (!screenSize.hasValue())
                {
                    screenSize.onNext(new Size2(workingArea.getMeasuredWidth(), workingArea.getMeasuredHeight()));
                }
            }
        });
        workingArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event so pinch and drag work together, and returning
                // true keeps receiving the rest of the gesture.
                scaleGestureDetector.onTouchEvent(event);
                commonGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        subscriptions.add(
                Observable.combineLatest(pickerControl.getRawImage(), screenSize, new Func2<String, Size2, String>() {
                    @Override
                    public String call(String s, Size2 size2) {
                        if(size2 == null)
                            return null;
                        return s;
                    }
                })
                .filter(new Func1<String, Boolean>(){
                    @Override
                    public Boolean call(String s){
                        return s != null;
                    }
                })
                .subscribe(new Action1<String>(){
                    @Override
                    public void call(String path){
                        srcSize = BitmapUtil.bitmapSizeInfo(path);

                        int internalCropScale = 1;
                        // Halves the recorded size until both sides are at most 1024. For example,
                        // 3000x2000 becomes 1500x1000, then 750x500, with internalCropScale 4.
                        while(srcSize.w > 1024 || srcSize.h > 1024) {
                            internalCropScale *= 2;
                            srcSize.w /= 2;
                            srcSize.h /= 2;
                        }

                        // The downsampled JPEG's path is pushed back into the raw image subject,
                        // which reruns this handler on the smaller file. That pass normally takes
                        // the display branch, and doCrop then reads the same smaller file.
                        if(internalCropScale > 1) {
                            File scaledJpgFile = resultCache.generateFile("jpg");

                            try {
                                if (scaledJpgFile.canWrite()) {
                                    BitmapFactory.Options sampleOption = new BitmapFactory.Options();
                                    sampleOption.inSampleSize = internalCropScale;

                                    Bitmap scaled = BitmapFactory.decodeFile(path, sampleOption);
                                    FileOutputStream out = new FileOutputStream(scaledJpgFile);
                                    scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    out.close();

                                    pickerControl.getRawImage().onNext(scaledJpgFile.getPath());
                                }
                            }
                            catch (IOException e) { }
                        }
                        else {
                            srcImage.setImageURI(Uri.fromFile(new File(path)));

                            Size2 ss = screenSize.getValue();
                            // The starting scale makes the image cover the whole working area. For
                            // example, a 1500x1500 area and a 750x500 image give max(2, 3) = 3.
                            srcScale2Screen.onNext(Math.max(ss.w / srcSize.w, ss.h / srcSize.h));
                        }
                    }
                }));
        // Offset and scale changes both redraw, each reading the other subject's latest value, so
        // either gesture updates the matrix.
        subscriptions.add(srcOffset.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Vector2>()
        {
            @Override
            public void call(Vector2 offset)
            {
                double scale = srcScale2Screen.getValue();
                draw(offset, scale);
            }
        }));
        subscriptions.add(srcScale2Screen.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>()
        {
            @Override
            public void call(Double scale)
            {
                Vector2 offset = srcOffset.getValue();
                draw(offset, scale);
            }
        }));
        // The crop frame is sized once the working area's size is known.
        subscriptions.add(screenSize.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Size2>()
        {
            @Override
            public void call(Size2 size)
            {
                drawCropper(size);
            }
        }));

        subscriptions.add(RxView.clicks(done).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                doCrop();
            }
        }));

        subscriptions.add(RxView.clicks(gotoGalleryBrowser).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pickerControl.getSubFragmentSwitch().onNext(2);
            }
        }));

        subscriptions.add(RxView.clicks(gotoPhotoTaker).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pickerControl.getSubFragmentSwitch().onNext(1);
            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();

        // clear() unsubscribes everything but keeps the composite usable, so the next onResume can
        // add to it again.
        subscriptions.clear();
    }

    /**
     * Scales the image, then translates it so that the source point selected by the offset sits at
     * the working area's center. With a 1500-wide area, a 750-wide source, scale 3 and offset 0, x
     * translation is 750 - 1125 = -375, centering the 2250-wide image. Nothing is drawn before the
     * area has been measured.
     */
    private void draw(Vector2 offset, double scale)
    {
        if(screenSize.hasValue()) {
            Size2 ss = screenSize.getValue();
            Matrix matrix = new Matrix();
            matrix.postScale((float) scale, (float) scale);
            matrix.postTranslate(
                    (float) (ss.w / 2 - srcSize.w * scale / 2 - offset.x * scale * scaledDensity),
                    (float) (ss.h / 2 - srcSize.h * scale / 2 - offset.y * scale * scaledDensity)
            );
            srcImage.setImageMatrix(matrix);
        }
    }

    /**
     * Sizes the crop frame to the largest rectangle with the requested aspect ratio that fits the
     * area. For example, a 400x300 request in a 1080x1500 area gives fitW 2000, which is too wide,
     * so the frame is 1080x810.
     */
    private void drawCropper(Size2 size)
    {
        double w = pickerControl.getRequestWidth();
        double h = pickerControl.getRequestHeight();
        double aspectRatio = w / h;

        double fitW = size.h * aspectRatio;
        double fitH = size.w / aspectRatio;
        if(fitW > size.w)
        {
            w = size.w;
            h = fitH;
        }
        else
        {
            w = fitW;
            h = size.h;
        }

        ViewGroup.LayoutParams params = cropRect.getLayoutParams();
        params.width = (int)w;
        params.height = (int)h;
        cropRect.setLayoutParams(params);
        // The layout params are changed in place, so a new layout pass is requested for the frame
        // to take its new size.
        cropRect.requestLayout();
    }

    //调整缩放率， 不能小于裁剪框大小
    private double adjustScale(double scale)
    {
        // Reads the frame size set by drawCropper. The minimum scale makes the scaled image cover
        // the frame in both directions. For example, a 1000x750 frame over a 500x250 image needs
        // max(2, 3) = 3.
        ViewGroup.LayoutParams params = cropRect.getLayoutParams();
        int w = params.width;
        int h = params.height;

        double minScaleX = w / srcSize.w;
        double minScaleY = h / srcSize.h;
        double minScale = Math.max(minScaleX, minScaleY);

        if(scale < minScale) {
            return minScale;
        }
        return scale;
    }

    //调整偏移, 不能超出原始图像范围
    private Vector2 adjustOffset(Vector2 offset)
    {
        if(screenSize.hasValue()) {
            ViewGroup.LayoutParams params = cropRect.getLayoutParams();
            int w = params.width;
            int h = params.height;

            double scale = srcScale2Screen.getValue();

            // Each limit is half of the source extent that the frame does not cover, in offset
            // units. For example, a 1000-wide source, 1000-wide frame, scale 2 and density 2.5
            // allow (1000 - 500) / 2 / 2.5 = 100.
            double maxOffsetX = (srcSize.w - w / scale) / 2 / scaledDensity;
            double maxOffsetY = (srcSize.h - h / scale) / 2 / scaledDensity;

            // Clamps the passed Vector2 in place and returns that same object.
            if(offset.x < -maxOffsetX) {
                offset.x = -maxOffsetX;
            }
            else if(offset.x > maxOffsetX) {
                offset.x = maxOffsetX;
            }

            if(offset.y < -maxOffsetY) {
                offset.y = -maxOffsetY;
            }
            else if(offset.y > maxOffsetY) {
                offset.y = maxOffsetY;
            }
        }

        return offset;
    }

    private void doCrop()
    {
        // Does nothing until an image size has been read.
        if(srcSize == null || screenSize == null)
            return;

        //裁剪框坐标(扣除屏幕尺寸对齐导致的偏移影响)
        ViewGroup.LayoutParams params = cropRect.getLayoutParams();
        int w = params.width;
        int h = params.height;
        double scale = srcScale2Screen.getValue();
        Vector2 offset = srcOffset.getValue();
        // Maps the frame back to source pixels around the offset-shifted center. With a 1000x500
        // source, a 1000x750 frame, scale 2 and offset 0, this gives left 250, right 750, top 62,
        // bottom 437.
        int left = (int)(srcSize.w / 2 + offset.x * scaledDensity - w / scale / 2);
        int right = (int)(left + w / scale);//w/scale == RectWidth
        int top = (int)(srcSize.h / 2 + offset.y * scaledDensity - h / scale / 2);
        int bottom = (int)(top + h / scale);//h/scale == RectHeight

        Log.d("Cropper", "[]" + (int)srcSize.w + "-" + (int)srcSize.h);
        Log.d("Cropper", "[]" + (right - left) + "-" + (bottom - top));
        Log.d("Cropper", "- " + left + "-" + right);
        Log.d("Cropper", "| " + top + "-" + bottom);

        //原始图片
        String path = pickerControl.getRawImage().getValue();

        //原始图片缩放并进行裁剪
        int scaleFactor = 1;
        // Halves the crop box while its width is at least twice the requested width and its height
        // is at least the requested height. For a 100x100 request, the box above goes 500x375,
        // then 250x187, then 125x94, and stops with scaleFactor 4.
        while((right - left) >= pickerControl.getRequestWidth() * 2 &&
              (bottom - top) >= pickerControl.getRequestHeight()) {//下次循环处理后如果仍大于2x(不小于x)才继续调整裁剪框(避免缩放太多导致损失过度)
            scaleFactor *= 2;

            left /= 2;
            right /= 2;
            top /= 2;
            bottom /= 2;
        }

        // Decoding with the same power-of-two inSampleSize makes the bitmap's pixels line up with
        // the halved coordinates.
        BitmapFactory.Options sampleOption = new BitmapFactory.Options();
        sampleOption.inSampleSize = scaleFactor;
        Bitmap raw = BitmapFactory.decodeFile(path, sampleOption);
        Bitmap cropped = Bitmap.createBitmap(raw, left, top, right - left, bottom - top);
        // The cropped region is stretched or shrunk to exactly the requested size, without
        // filtering.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, pickerControl.getRequestWidth(), pickerControl.getRequestHeight(), false);

        File result = resultCache.generateFile("jpg");
        try
        {
            if(result.canWrite()) {
                FileOutputStream out = new FileOutputStream(result);
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            }
            // The absolute path of the new file is published on the picker's result subject.
            pickerControl.getResultImage().onNext(result.getAbsolutePath());
        }
        catch (IOException e)
        {
            // 裁剪错误不处理
        }
    }
}
