/*
 * Shows the device's image buckets as a list, then a thumbnail grid for the chosen bucket, and
 * sends the paths of picked images to a picker control. onCreateView wires per-item subscriptions
 * onto two ListViewHolders and fills the bucket list. onResume binds both view models and
 * subscribes to selectedBucket. That subject switches which list is visible and feeds
 * refreshImages, which rebuilds the thumbnail list after a short delay. onPause unbinds and drops
 * every subscription, so each resume starts fresh. setPickerControl has to be called before
 * onCreateView, because pickerControl is dereferenced there without a null check.
 */
package com.obnotro.npruntime.image;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnotro.npimagepicker.R;
import com.obnotro.npruntime.image.internal.BucketInfo;
import com.obnotro.npruntime.image.internal.GalleryBrowserBucketViewHolder;
import com.obnotro.npruntime.image.internal.GalleryBrowserBucketViewModel;
import com.obnotro.npruntime.image.internal.GalleryBrowserThumbnailViewHolder;
import com.obnotro.npruntime.image.internal.GalleryBrowserThumbnailViewModel;
import com.obnotro.npruntime.image.internal.ImageInfo;
import com.obnotro.npruntime.ui.ListViewHolder;
import com.obnotro.npruntime.ui.ListViewModel;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class GalleryBrowser extends Fragment {
    ListViewModel bucketListViewModel = new ListViewModel();
    ListViewModel imageListViewModel = new ListViewModel();
    ListViewHolder bucketListViewHolder;
    ListViewHolder imageListViewHolder;

    View bucketsView;
    View imagesView;
    View backButton;
    View doneButton;
    View gotoPhotoTaker;
    /**
     * Seeded with null, so the first subscriber in onResume gets null right away and the bucket
     * list is shown; later subscribers get the last selected bucket again.
     */
    BehaviorSubject<BucketInfo> selectedBucket = BehaviorSubject.create((BucketInfo)null);
    /**
     * Unlike selectedBucket this keeps no value, so only emissions made after the subscription in
     * onResume reach the thumbnail loader.
     */
    PublishSubject<BucketInfo> refreshImages = PublishSubject.create();
    /**
     * Holds the subscriptions made in onResume; onPause clears it rather than unsubscribing it, so
     * the same instance can be refilled on the next resume.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();


    private Picker.PickerControl pickerControl;

    public void setPickerControl(Picker.PickerControl observer) {
        this.pickerControl = observer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.np_image_gallery_browser, container, false);

        // buckets initialize
        bucketListViewHolder = new ListViewHolder(getActivity(), v.findViewById(R.id.np_image_gallery_browser_buckets));
        bucketListViewHolder.registerViewAndModel(0, R.layout.np_image_gallery_browser_bucket, GalleryBrowserBucketViewHolder.class, GalleryBrowserBucketViewModel.class);
        // observeOn(mainThread) makes the ImageView update run on the UI thread, whatever thread
        // the model emits on.
        bucketListViewHolder.registerAdditionalSubscription(GalleryBrowserBucketViewHolder.class,new ListViewHolder.ItemSubscriber<GalleryBrowserBucketViewHolder, GalleryBrowserBucketViewModel>(){
            @Override
            public Subscription onBinding(final GalleryBrowserBucketViewHolder viewHolder, final GalleryBrowserBucketViewModel model){
                return model.getImage().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ImageInfo>() {
                    @Override
                    public void call(ImageInfo imageInfo) {
                        bindImageInfo(imageInfo, viewHolder.getImage());
                    }
                });
            }
        });
        bucketListViewHolder.registerAdditionalSubscription(GalleryBrowserBucketViewHolder.class,new ListViewHolder.ItemSubscriber<GalleryBrowserBucketViewHolder, GalleryBrowserBucketViewModel>(){
            @Override
            public Subscription onBinding(final GalleryBrowserBucketViewHolder viewHolder, final GalleryBrowserBucketViewModel model){
                return RxView.clicks(viewHolder.getRootView()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The cast holds because loadGallery stores each BucketInfo itself as the
                        // model's image. Clicking a row therefore switches the screen to that
                        // bucket's thumbnails.
                        selectedBucket.onNext((BucketInfo)model.getImage().getValue());
                    }
                });
            }
        });

        // images initialize
        imageListViewHolder = new ListViewHolder(getActivity(), v.findViewById(R.id.np_image_gallery_browser_images),4,true);
        imageListViewHolder.registerViewAndModel(0, R.layout.np_image_gallery_browser_image, GalleryBrowserThumbnailViewHolder.class, GalleryBrowserThumbnailViewModel.class);
        imageListViewHolder.registerAdditionalSubscription(GalleryBrowserThumbnailViewHolder.class,new ListViewHolder.ItemSubscriber<GalleryBrowserThumbnailViewHolder, GalleryBrowserThumbnailViewModel>(){
            @Override
            public Subscription onBinding(final GalleryBrowserThumbnailViewHolder viewHolder, final GalleryBrowserThumbnailViewModel model){
                return model.getImage().subscribe(new Action1<ImageInfo>() {
                    @Override
                    public void call(ImageInfo imageInfo) {
                        Log.d(GalleryBrowser.this.getClass().toString(), "bind image");
                        bindImageInfo(imageInfo, viewHolder.getImage());
                    }
                });
            }
        });
        imageListViewHolder.registerAdditionalSubscription(GalleryBrowserThumbnailViewHolder.class,new ListViewHolder.ItemSubscriber<GalleryBrowserThumbnailViewHolder, GalleryBrowserThumbnailViewModel>(){
            @Override
            public Subscription onBinding(final GalleryBrowserThumbnailViewHolder viewHolder, final GalleryBrowserThumbnailViewModel model){
                return model.getSelectedFlag().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean sel) {
                        Log.d(GalleryBrowser.this.getClass().toString(), "bind flag");
                        // GONE rather than INVISIBLE, and the click handler below reads this
                        // visibility to decide whether the thumbnail is already picked.
                        viewHolder.getSelectedFlag().setVisibility(sel ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        imageListViewHolder.registerAdditionalSubscription(GalleryBrowserThumbnailViewHolder.class,new ListViewHolder.ItemSubscriber<GalleryBrowserThumbnailViewHolder, GalleryBrowserThumbnailViewModel>(){
            @Override
            public Subscription onBinding(final GalleryBrowserThumbnailViewHolder viewHolder, final GalleryBrowserThumbnailViewModel model){
                return RxView.clicks(viewHolder.getRootView()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A pick is accepted only while fewer previews exist than were requested.
                        // For example, with a request of 3 and 2 previews, one more click is
                        // taken; at 3 previews every click is ignored. A visible flag blocks
                        // adding the same thumbnail twice, and the hasValue/null checks skip rows
                        // with no image yet.
                        if(pickerControl.getPreviewModels().getCount() < pickerControl.getRequestNumber()) {
                            if(viewHolder.getSelectedFlag().getVisibility() != View.VISIBLE
                                    && model.getImage().hasValue() && model.getImage().getValue() != null){
                                model.setSelectedFlag(true);
                                pickerControl.getRawImage().onNext(model.getImage().getValue().getPath());
                            }
                        }
                    }
                });
            }
        });
        bucketsView = v.findViewById(R.id.np_image_gallery_browser_buckets);
        imagesView = v.findViewById(R.id.np_image_gallery_browser_images);

        backButton = v.findViewById(R.id.np_image_gallery_browser_back);

        doneButton = v.findViewById(R.id.np_image_gallery_browser_done);
        gotoPhotoTaker = v.findViewById(R.id.np_image_gallery_browser_goto_photo_taker);

        // With a request number below 2 there is no done button, so the done handler in onResume
        // cannot complete the raw image stream from this screen.
        if(pickerControl.getRequestNumber() < 2){
            doneButton.setVisibility(View.GONE);
        }


        // Reads the content resolver synchronously on the UI thread while the view is being
        // created.
        loadGallery();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding here pairs with the unbinding in onPause, so list items are only subscribed
        // while the fragment is resumed.
        bucketListViewHolder.bindViewModel(bucketListViewModel);
        imageListViewHolder.bindViewModel(imageListViewModel);
        // Subscribing replays the current bucket at once. That value goes into refreshImages
        // before the subscription further down exists, so it is not delivered, and
        // imageListViewModel keeps the list it already holds.
        subscriptions.add(selectedBucket.subscribe(new Action1<BucketInfo>() {
            @Override
            public void call(BucketInfo bucketInfo) {
                // A null bucket means bucket-list mode: the grid and back button are hidden and
                // the bucket list is shown.
                imagesView.setVisibility(bucketInfo == null ? View.GONE : View.VISIBLE);
                backButton.setVisibility(bucketInfo == null ? View.GONE : View.VISIBLE);
                bucketsView.setVisibility(bucketInfo == null ? View.VISIBLE : View.GONE);
                refreshImages.onNext(bucketInfo);
            }
        }));

        // subscribeOn only affects the act of subscribing. Since a PublishSubject emits on the
        // caller's thread, it is the 50 ms delay, which runs on RxJava's computation scheduler by
        // default, that moves the list rebuild off the UI thread.
        subscriptions.add(refreshImages.subscribeOn(Schedulers.io()).delay(50, TimeUnit.MILLISECONDS).subscribe(new Action1<BucketInfo>() {
            @Override
            public void call(BucketInfo bucketInfo) {
                // Null is skipped here; clearing the grid is done by the back button instead.
                if(bucketInfo != null) {
                    List<Object> l = new ArrayList<>();
                    for(ImageInfo imageInfo : bucketInfo.getImageInfoList()){
                        GalleryBrowserThumbnailViewModel m = new GalleryBrowserThumbnailViewModel();
                        m.setImage(imageInfo);
                        m.setId(imageInfo.getId());
                        // Every thumbnail starts unselected, so re-entering a bucket shows no old
                        // selection marks, even for paths already sent.
                        m.setSelectedFlag(false);
                        l.add(m);
                    }
                    imageListViewModel.setList(l);
                }
            }
        }));
        subscriptions.add(RxView.clicks(backButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Emitting null goes back to bucket-list mode through the selectedBucket
                // subscriber. The thumbnails are also emptied so a stale grid does not show on the
                // next entry.
                selectedBucket.onNext(null);
                imageListViewModel.setList(new ArrayList<>());
            }
        }));
        subscriptions.add(RxView.clicks(doneButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Completing the raw image stream ends picking; a Subject ignores any onNext calls
                // after onCompleted.
                pickerControl.getRawImage().onCompleted();
            }
        }));
        subscriptions.add(RxView.clicks(gotoPhotoTaker).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Asks the picker to switch its sub-fragment to index 1.
                pickerControl.getSubFragmentSwitch().onNext(1);
            }
        }));

    }

    @Override
    public void onPause() {
        super.onPause();
        bucketListViewHolder.unbindViewModel();
        imageListViewHolder.unbindViewModel();

        // clear() unsubscribes every child but leaves the composite usable, which unsubscribe()
        // would not.
        subscriptions.clear();

    }

    private void loadGallery(){
        // If the builder returns null, the bucket list model is left as it was.
        List<BucketInfo> bucketInfoList = BucketInfo.buildGalleryBuckets(getActivity().getContentResolver());

        if(bucketInfoList != null){
            List<Object> bucketList = new ArrayList<>();
            for(final BucketInfo bucketInfo : bucketInfoList){
                GalleryBrowserBucketViewModel bucket = new GalleryBrowserBucketViewModel();
                bucket.setName(bucketInfo.getName());
                bucket.setId(bucketInfo.getId());
                // The BucketInfo itself is stored as the row's image; the bucket click handler
                // casts it back.
                bucket.setImage(bucketInfo);
                bucketList.add(bucket);
            }
            bucketListViewModel.setList(bucketList);
        }
    }

    /**
     * Prefers an existing thumbnail file and returns after requesting it. Otherwise it decodes the
     * full image at an 80×80 target size. If neither file exists, the ImageView is not touched.
     */
    private void bindImageInfo(ImageInfo imageInfo, ImageView imageView){

        if(imageInfo.getThumbnailPath() != null) {
            File thumbnail = new File(imageInfo.getThumbnailPath());
            if (thumbnail.exists() && thumbnail.isFile()) {
                String uri = Uri.fromFile(thumbnail).toString();
                ImageLoader.getInstance().displayImage(uri, imageView);
                return;
            }
        }

        File image = new File(imageInfo.getPath());
        if(image.exists() && image.isFile()) {
            ImageLoader.getInstance().displayImage("file://" + image.getAbsolutePath(), imageView, new ImageSize(80, 80));
        }


    }

}
