/*
 * Shows a bucket's name in a TextView, on top of the image and selection views that the thumbnail
 * holder looks up.
 */
package com.obnotro.npruntime.image.internal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obnotro.npimagepicker.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GalleryBrowserBucketViewHolder extends GalleryBrowserThumbnailViewHolder {

    TextView name;

    public GalleryBrowserBucketViewHolder(Context context, View rootView) {
        super(context, rootView);

        name = (TextView) rootView.findViewById(R.id.name);
    }

    public TextView getName() {
        return name;
    }

    @Override
    public void bindViewModel(Object viewModel) {

        // super.bindViewModel is not called; its body only casts. This cast throws
        // ClassCastException for any model that is not a GalleryBrowserBucketViewModel.
        GalleryBrowserBucketViewModel bucketViewModel = (GalleryBrowserBucketViewModel) viewModel;

        // Added to the shared subscriptions so unbindViewModel cancels it when the row is
        // recycled. observeOn moves setText to the main thread, and the BehaviorSubject replays
        // the latest name at once if one was set.
        subscriptions.add(
                bucketViewModel.getName().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        // The label is made visible on every emission, including a null name.
                        GalleryBrowserBucketViewHolder.this.name.setVisibility(View.VISIBLE);
                        GalleryBrowserBucketViewHolder.this.name.setText(name);
                    }
                }));
    }

}
