/*
 * Shows a selected image's file path in an ImageView through ImageLoader, hiding the view when the
 * path is null.
 */
package com.obnotro.npruntime.image.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obnotro.npimagepicker.R;
import com.obnotro.npruntime.ui.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.functions.Action1;

public class SelectedThumbnailViewHolder extends BaseViewHolder {

    ImageView image;

    public SelectedThumbnailViewHolder(Context context, View rootView) {
        super(context, rootView);

        image = (ImageView) rootView.findViewById(R.id.image);
    }

    public ImageView getImage() {
        return image;
    }

    @Override
    public void bindViewModel(Object viewModel) {

        // The cast throws ClassCastException when given any other model type.
        SelectedThumbnailViewModel selectedThumbnailViewModel = (SelectedThumbnailViewModel) viewModel;

        // There is no observeOn, so the callback runs on whichever thread calls setImage; the
        // subscription is cancelled by unbindViewModel.
        this.subscriptions.add(
                selectedThumbnailViewModel.getImage().subscribe(new Action1<String>() {
                    @Override
                    public void call(String imageUrl) {
                        ImageLoader.getInstance().displayImage("file://"+imageUrl, image);
                        // A null path hides the view with GONE, which also frees its layout space.
                        image.setVisibility(imageUrl == null ? View.GONE : View.VISIBLE);
                    }
                }));
    }
}
