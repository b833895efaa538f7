/*
 * Shows one selected image full-size, with buttons to open the gallery browser or photo taker,
 * finish, or delete the shown image. It works only through the PickerControl that Picker sets,
 * which must be in place before onResume. The image comes from previewedImage, navigation goes
 * through the screen switch, and the selection is edited through the shared previewModels.
 * Subscriptions are made in onResume and dropped in onPause.
 */
package com.obnotro.npruntime.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnotro.npimagepicker.R;
import com.obnotro.npruntime.image.internal.SelectedThumbnailViewModel;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class Preview extends Fragment {
    ImageView imageView;
    Picker.PickerControl pickerControl;
    View gotoGalleryBrowser;
    View gotoPhotoTaker;
    View done;
    View deleteImage;

    CompositeSubscription subscriptions = new CompositeSubscription();

    public void setPickerControl(Picker.PickerControl pickerControl) {
        this.pickerControl = pickerControl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.np_image_preview, container, false);
        imageView = (ImageView) v.findViewById(R.id.np_image_preview_image);
        gotoGalleryBrowser = v.findViewById(R.id.np_image_preview_goto_gallery_browser);
        gotoPhotoTaker = v.findViewById(R.id.np_image_preview_goto_take_photo);
        done = v.findViewById(R.id.np_image_preview_done);
        deleteImage = v.findViewById(R.id.np_image_preview_delete);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the last tapped path, so the image appears as soon as the screen resumes.
        subscriptions.add(pickerControl.getPreviewedImage().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                ImageLoader.getInstance().displayImage("file://" + s, imageView);
            }
        }));
        subscriptions.add(RxView.clicks(gotoGalleryBrowser).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pickerControl.getSubFragmentSwitch().onNext(Picker.Fragment_GalleryBrowser);
            }
        }));
        subscriptions.add(RxView.clicks(gotoPhotoTaker).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pickerControl.getSubFragmentSwitch().onNext(Picker.Fragment_PhotoTaker);
            }
        }));
        subscriptions.add(RxView.clicks(done).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Completing the raw stream ends picking. Without cropping, Picker forwards the
                // completion to its result stream and returns all thumbnails.
                pickerControl.getRawImage().onCompleted();
            }
        }));
        // Removes the first thumbnail whose path matches the previewed one, then previews the item
        // that slid into its index. For example, with [a, b, c] and b shown, b goes and c is
        // shown. With c shown, index 2 is no longer below the size of 2, so the preview stays on
        // c.
        subscriptions.add(RxView.clicks(deleteImage).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                List<Object> currentList = pickerControl.getPreviewModels().getCurrentList();
                String current = pickerControl.getPreviewedImage().getValue();
                for (int index = 0; index < currentList.size(); index++) {
                    Object object = currentList.get(index);
                    SelectedThumbnailViewModel thumbnailViewModel = (SelectedThumbnailViewModel) object;
                    String curImage = thumbnailViewModel.getImage().getValue();
                    if (current.equals(curImage)) {
                        currentList.remove(object);
                        pickerControl.getPreviewModels().setList(currentList);
                        if (index < currentList.size()) {
                            SelectedThumbnailViewModel nextThumb = (SelectedThumbnailViewModel) currentList.get(index);
                            pickerControl.getPreviewedImage().onNext(nextThumb.getImage().getValue());
                        }
                        // Stops the loop at once because the list was just changed under it.
                        break;
                    }

                }
            }
        }));
    }

    /**
     * Drops all subscriptions. onResume rebuilds them against the same PickerControl.
     */
    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clear();
    }
}
