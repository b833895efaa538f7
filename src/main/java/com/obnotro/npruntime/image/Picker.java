/*
 * Runs an image-picking flow as a fragment that is started for a result. The static pickImage
 * overloads pack the requested count, size and crop flag into an intent for an NPFragmentActivity,
 * and onCreate copies them into one PickerControl that is shared by every child screen. Child
 * screens (photo taker, gallery browser, cropper and preview) are swapped into a single container
 * whenever showSubFragment emits a screen constant. Image paths arrive on rawImageArrived and
 * reach resultImageArrived either directly or by way of the cropper, and each result is added to
 * the thumbnail strip. The activity finishes with the collected file URIs, or with an
 * access-denied code if the result stream fails.
 */
package com.obnotro.npruntime.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.obnotro.npimagepicker.R;
import com.obnotro.npruntime.android.NPFragmentActivity;
import com.obnotro.npruntime.image.internal.SelectedThumbnailViewHolder;
import com.obnotro.npruntime.image.internal.SelectedThumbnailViewModel;
import com.obnotro.npruntime.ui.ListViewHolder;
import com.obnotro.npruntime.ui.ListViewModel;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * A simple {@link Fragment} subclass.
 */
public class Picker extends Fragment {


    /**
     * Argument keys: pickImage stores the request under these, and onCreate reads it back.
     */
    private static final String ARG_REQUEST_PHOTO_NUMBER = "request_photo_number";
    private static final String ARG_REQUEST_PHOTO_WIDTH = "request_photo_width";
    private static final String ARG_REQUEST_PHOTO_HEIGHT = "request_photo_height";
    private static final String ARG_REQUEST_PHOTO_CROP = "request_photo_crop";
    /**
     * Screen constants emitted on showSubFragment. onResume maps each one to the child fragment it
     * places in the pick area, and it ignores any other value.
     */
    public static final int Fragment_PhotoTaker = 1;
    public static final int Fragment_GalleryBrowser = 2;
    public static final int Fragment_Cropper = 3;
    public static final int Fragment_Preview = 4;
    /**
     * These stay 0 when the fragment has no arguments. With a number of 0, a single result does
     * not finish the activity.
     */
    private int requestPhotoNumber;
    private int requestPhotoWidth;
    private int requestPhotoHeight;
    private boolean requestPhotoCrop = false;
    /**
     * Cleared in onPause, which unsubscribes everything it holds and leaves it reusable for the
     * next onResume.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * A BehaviorSubject, so it replays the latest raw path to each new subscriber. The crop branch
     * of onResume has to allow for this.
     */
    private BehaviorSubject<String> rawImageArrived = BehaviorSubject.create();
    /**
     * A PublishSubject, so it delivers only to subscribers present at emission time. Nothing is
     * buffered while the fragment is paused.
     */
    private PublishSubject<String> resultImageArrived = PublishSubject.create();
    ListViewModel previewModels = new ListViewModel();
    /**
     * Carries device rotation snapped to 0, 90, 180 or 270 degrees by the listener set up in
     * onResume.
     */
    BehaviorSubject<Integer> deviceOrientation = BehaviorSubject.create();
    /**
     * Starts at Fragment_PhotoTaker, so the first switch subscription places the photo taker.
     */
    BehaviorSubject<Integer> showSubFragment = BehaviorSubject.create(Fragment_PhotoTaker);
    ListViewHolder previews;
    OrientationEventListener orientationEventListener;
    private PickerControl pickerControl = new PickerControl();
    public static int RESULT_ACCESS_DENIED = -2;

    /**
     * Asks for one image without cropping.
     */
    public static void pickImage(Activity activity, int requestCode, int requestPhotoWidth, int requestPhotoHeight) {
        pickImage(activity, requestCode, requestPhotoWidth, requestPhotoHeight, false, 1);
    }

    /**
     * Asks for one image.
     */
    public static void pickImage(Activity activity, int requestCode, int requestPhotoWidth, int requestPhotoHeight, boolean requestPhotoCrop) {
        pickImage(activity, requestCode, requestPhotoWidth, requestPhotoHeight, requestPhotoCrop, 1);
    }

    /**
     * Asks for requestPhotoNumber images without cropping.
     */
    public static void pickImage(Activity activity, int requestCode, int requestPhotoWidth, int requestPhotoHeight, int requestPhotoNumber) {
        pickImage(activity, requestCode, requestPhotoWidth, requestPhotoHeight, false, requestPhotoNumber);
    }

    /**
     * Starts the picker with startActivityForResult. The outcome comes back to the calling
     * activity under requestCode, with the URIs in the intent's ClipData.
     */
    private static void pickImage(Activity activity, int requestCode, int requestPhotoWidth, int requestPhotoHeight, boolean requestPhotoCrop, int requestPhotoNumber) {
        Intent intent = new NPFragmentActivity.IntentBuilder(activity, Picker.class)
                .setInt(ARG_REQUEST_PHOTO_NUMBER, requestPhotoNumber)
                .setInt(ARG_REQUEST_PHOTO_WIDTH, requestPhotoWidth)
                .setInt(ARG_REQUEST_PHOTO_HEIGHT, requestPhotoHeight)
                .setBoolean(ARG_REQUEST_PHOTO_CROP, requestPhotoCrop)
                .build();
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Fragment fragment, int requestCode, int requestPhotoWidth, int requestPhotoHeight) {
        pickImage(fragment, requestCode, requestPhotoWidth, requestPhotoHeight, false, 1);
    }

    public static void pickImage(Fragment fragment, int requestCode, int requestPhotoWidth, int requestPhotoHeight, boolean requestPhotoCrop) {
        pickImage(fragment, requestCode, requestPhotoWidth, requestPhotoHeight, requestPhotoCrop, 1);
    }

    public static void pickImage(Fragment fragment, int requestCode, int requestPhotoWidth, int requestPhotoHeight, int requestPhotoNumber) {
        pickImage(fragment, requestCode, requestPhotoWidth, requestPhotoHeight, false, requestPhotoNumber);
    }

    /**
     * Works like the Activity variant, but the result goes to the calling fragment's
     * onActivityResult.
     */
    private static void pickImage(Fragment fragment, int requestCode, int requestPhotoWidth, int requestPhotoHeight, boolean requestPhotoCrop, int requestPhotoNumber) {
        Intent intent = new NPFragmentActivity.IntentBuilder(fragment.getActivity(), Picker.class)
                .setInt(ARG_REQUEST_PHOTO_NUMBER, requestPhotoNumber)
                .setInt(ARG_REQUEST_PHOTO_WIDTH, requestPhotoWidth)
                .setInt(ARG_REQUEST_PHOTO_HEIGHT, requestPhotoHeight)
                .setBoolean(ARG_REQUEST_PHOTO_CROP, requestPhotoCrop)
                .build();
        fragment.startActivityForResult(intent, requestCode);
    }


    public Picker() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PickerControl is filled in only when arguments exist. Child screens created later
        // read and write the same subjects through it.
        if (getArguments() != null) {
            requestPhotoNumber = getArguments().getInt(ARG_REQUEST_PHOTO_NUMBER);
            requestPhotoWidth = getArguments().getInt(ARG_REQUEST_PHOTO_WIDTH);
            requestPhotoHeight = getArguments().getInt(ARG_REQUEST_PHOTO_HEIGHT);
            requestPhotoCrop = getArguments().getBoolean(ARG_REQUEST_PHOTO_CROP);
            pickerControl.requestWidth = requestPhotoWidth;
            pickerControl.requestHeight = requestPhotoHeight;
            pickerControl.requestCrop = requestPhotoCrop;
            pickerControl.requestNumber = requestPhotoNumber;
            pickerControl.deviceOrientation = deviceOrientation;
            pickerControl.rawImage = rawImageArrived;
            pickerControl.resultImage = resultImageArrived;
            pickerControl.subFragmentSwitch = showSubFragment;
            pickerControl.previewModels=previewModels;
        }
        // ImageLoader is a process-wide singleton. It is configured once here, with memory and
        // disk caching, EXIF orientation and RGB_565 bitmaps. An existing configuration is left
        // untouched.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoaderConfiguration cfg = new ImageLoaderConfiguration.Builder(getActivity()).threadPriority(Thread.NORM_PRIORITY - 1).threadPoolSize(5).defaultDisplayImageOptions(displayOptions)
                    .build();
            imageLoader.init(cfg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Locks the host activity to portrait. Device rotation is shown instead by
        // counter-rotating thumbnails with rotateView.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return inflater.inflate(R.layout.np_image_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceStatus) {
        super.onViewCreated(view, savedInstanceStatus);
        // The strip of selected thumbnails. It is bound to previewModels in onResume and unbound
        // in onPause.
        previews = new ListViewHolder(getActivity(), view.findViewById(R.id.np_image_picker_selected_list), 1, false);
        previews.registerViewAndModel(0, R.layout.np_image_picker_thumbnail, SelectedThumbnailViewHolder.class, SelectedThumbnailViewModel.class);
        // Each bound thumbnail follows deviceOrientation. distinctUntilChanged keeps the animation
        // from restarting on repeated readings of the same angle.
        previews.registerAdditionalSubscription(SelectedThumbnailViewHolder.class, new ListViewHolder.ItemSubscriber<SelectedThumbnailViewHolder, SelectedThumbnailViewModel>() {
            @Override
            public Subscription onBinding(final SelectedThumbnailViewHolder viewHolder, SelectedThumbnailViewModel model) {
                return deviceOrientation.distinctUntilChanged().subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer degree) {
                        rotateView(viewHolder.getImage(), degree);
                    }
                });
            }
        });
        // A tap publishes the thumbnail's path as the previewed image before switching screens.
        // Preview, subscribing to that BehaviorSubject, then shows it at once.
        previews.registerAdditionalSubscription(SelectedThumbnailViewHolder.class, new ListViewHolder.ItemSubscriber<SelectedThumbnailViewHolder, SelectedThumbnailViewModel>() {
            @Override
            public Subscription onBinding(final SelectedThumbnailViewHolder viewHolder, final SelectedThumbnailViewModel model) {
                return RxView.clicks(viewHolder.getRootView()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        pickerControl.getPreviewedImage().onNext(model.getImage().getValue());
                        showSubFragment.onNext(Fragment_Preview);
                    }
                });
            }
        });
        // Fills the pick area as soon as the view exists. The switch subscription in onResume
        // later replays the current screen and replaces it again.
        getPhotoTaker();
        getChildFragmentManager().beginTransaction().replace(R.id.np_image_image_picker_pick_area, photoTaker).commit();

    }




    @Override
    public void onResume() {
        super.onResume();
        previews.bindViewModel(previewModels);
        // Because showSubFragment is a BehaviorSubject, each resume places the last requested
        // screen again.
        subscriptions.add(showSubFragment.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                switch (integer) {
                    case Fragment_GalleryBrowser: {
                        getChildFragmentManager().beginTransaction().replace(R.id.np_image_image_picker_pick_area, getGalleryBrowser()).commit();
                        break;
                    }
                    case Fragment_PhotoTaker: {
                        getChildFragmentManager().beginTransaction().replace(R.id.np_image_image_picker_pick_area, getPhotoTaker()).commit();
                        break;
                    }
                    case Fragment_Cropper: {
                        getChildFragmentManager().beginTransaction().replace(R.id.np_image_image_picker_pick_area, getCropper()).commit();
                        break;
                    }
                    case Fragment_Preview:{
                        getChildFragmentManager().beginTransaction().replace(R.id.np_image_image_picker_pick_area, getPreview()).commit();
                        break;
                    }
                }
            }
        }));
        // With cropping, a raw path only brings up the cropper. Nothing in this class forwards it
        // to resultImageArrived, so results must come through PickerControl.getResultImage.
        if (requestPhotoCrop) {
            // Skips the raw image replayed on resubscription: it already went to the Cropper before
            // the pause, and no raw image arrives while this fragment is paused.
            subscriptions.add(rawImageArrived.skip(rawImageArrived.hasValue() ? 1 : 0).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    // Makes sure the cropper exists and holds the PickerControl before the switch
                    // places it.
                    cropper = getCropper();
                    showSubFragment.onNext(Fragment_Cropper);
                }
            }));
        } else {
            // Without cropping, every raw path is forwarded as a result. Completion and errors are
            // forwarded too, so Preview's done button ends the result stream.
            subscriptions.add(rawImageArrived.subscribe(resultImageArrived));
        }
        // Appends each result as a thumbnail model and hands the updated list back to setList so
        // the strip refreshes.
        subscriptions.add(resultImageArrived.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                List<Object> current = previewModels.getCurrentList();
                SelectedThumbnailViewModel thumbnailViewModel = new SelectedThumbnailViewModel();
                thumbnailViewModel.setImage(s);
                current.add(thumbnailViewModel);
                previewModels.setList(current);
                // A single-image request finishes on its first result. Other counts finish only
                // when the stream completes.
                if (requestPhotoNumber == 1) {
                    returnResult(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error in the result stream is reported to the caller as RESULT_ACCESS_DENIED.
                returnResult(true);
            }
        }, new Action0() {
            @Override
            public void call() {
                // Completion returns every thumbnail collected so far.
                returnResult(false);
            }
        }));
        orientationEventListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_GAME) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Adding 45 rounds the angle to the nearest quarter turn, and % 4 wraps the top
                // end back to 0. For example, 300 gives 345 / 90 = 3, which is 270, while 330
                // gives 375 / 90 = 4, and 4 % 4 = 0. ORIENTATION_UNKNOWN (-1) gives 44 / 90 = 0.
                int rotation = (orientation + 45) / 90 % 4;
                rotation = rotation * 90;
                deviceOrientation.onNext(rotation);
            }
        };
        orientationEventListener.enable();
        Log.d("NPImagePicker", "Orientation Listen start");
    }

    /**
     * Mirrors onResume. The child fragments and the subjects survive a pause, so the next resume
     * resubscribes to the same streams.
     */
    @Override
    public void onPause() {
        super.onPause();
        previews.unbindViewModel();
        subscriptions.clear();
        orientationEventListener.disable();
        Log.d("NPImagePicker", "Orientation Listen end");
    }

    private PhotoTaker photoTaker;

    /**
     * Each child screen is created once and reused across switches, and each gets the same
     * PickerControl. The other getters below follow the same pattern.
     */
    private PhotoTaker getPhotoTaker() {
        if (photoTaker == null) {
            photoTaker = new PhotoTaker();
            photoTaker.setPickerControl(pickerControl);
        }
        return photoTaker;
    }

    private GalleryBrowser galleryBrowser;

    private GalleryBrowser getGalleryBrowser() {
        if (galleryBrowser == null) {
            galleryBrowser = new GalleryBrowser();
            galleryBrowser.setPickerControl(pickerControl);
        }
        return galleryBrowser;
    }

    private Cropper cropper;

    private Cropper getCropper() {
        if (cropper == null) {
            cropper = new Cropper();
            cropper.setPickerControl(pickerControl);
        }
        return cropper;
    }

    private Preview preview;

    private Preview getPreview() {
        if (preview == null) {
            preview = new Preview();
            preview.setPickerControl(pickerControl);
        }
        return preview;
    }

    /**
     * Builds the ClipData in list order: the first path creates it with the label "image", and
     * each later path is added as an item. For example, paths a and b give two URIs and RESULT_OK,
     * while an empty list gives RESULT_CANCELED. The activity is finished in every case.
     */
    private void returnResult(boolean accessDenied) {
        Intent data = new Intent();
        ClipData clipData = null;
        if(!accessDenied) {
            for (Object object : previewModels.getCurrentList()) {
                SelectedThumbnailViewModel currentModel = (SelectedThumbnailViewModel) object;
                String currentPath = currentModel.getImage().getValue();
                if (clipData == null) {
                    clipData = ClipData.newUri(getActivity().getContentResolver(), "image", Uri.fromFile(new File(currentPath)));
                } else {
                    clipData.addItem(new ClipData.Item(Uri.fromFile(new File(currentPath))));
                }
            }
            if (clipData != null) {
                data.setClipData(clipData);
                getActivity().setResult(Activity.RESULT_OK, data);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }
        }else{
            getActivity().setResult(RESULT_ACCESS_DENIED);
        }
        getActivity().finish();
    }

    /**
     * The handle every child screen gets. It holds the request parameters plus the subjects for
     * raw images, results, screen switches, orientation and the previewed image. Picker.onCreate
     * sets the fields, and only previewedImage is created here.
     */
    public static class PickerControl {
        ListViewModel previewModels;
        Observable<Integer> deviceOrientation;
        BehaviorSubject<String> rawImage;
        Observer<String> resultImage;
        int requestHeight;
        boolean requestCrop;
        int requestNumber;
        int requestWidth;
        Observer<Integer> subFragmentSwitch;
        /**
         * A BehaviorSubject, so Preview gets the last tapped path as soon as it subscribes.
         */
        BehaviorSubject<String> previewedImage = BehaviorSubject.create();

        public ListViewModel getPreviewModels() {
            return previewModels;
        }

        public Observable<Integer> getDeviceOrientation() {
            return deviceOrientation;
        }

        public BehaviorSubject<String> getRawImage() {
            return rawImage;
        }

        public Observer<String> getResultImage() {
            return resultImage;
        }

        public int getRequestHeight() {
            return requestHeight;
        }

        public boolean isRequestCrop() {
            return requestCrop;
        }

        public int getRequestNumber() {
            return requestNumber;
        }

        public int getRequestWidth() {
            return requestWidth;
        }

        public Observer<Integer> getSubFragmentSwitch() {
            return subFragmentSwitch;
        }

        public BehaviorSubject<String> getPreviewedImage() {
            return previewedImage;
        }
    }

    /**
     * Rotates the view around its centre by the negative angle, which cancels out the device's
     * turn. A zero duration with fill-after holds the rotated pose instead of animating towards
     * it.
     */
    public static void rotateView(View view, int rotateDegree) {
        RotateAnimation rotate = new RotateAnimation(-rotateDegree, -rotateDegree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(0);
        rotate.setFillAfter(true);
        rotate.setFillEnabled(true);
        view.startAnimation(rotate);
    }
}
