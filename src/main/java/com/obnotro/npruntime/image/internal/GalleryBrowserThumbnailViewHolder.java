/*
 * Base holder for gallery grid cells that looks up the image view and the selection-flag view from
 * the row layout.
 */
package com.obnotro.npruntime.image.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obnotro.npimagepicker.R;
import com.obnotro.npruntime.ui.BaseViewHolder;

public class GalleryBrowserThumbnailViewHolder extends BaseViewHolder {

    ImageView image;
    ImageView selectedFlag;

    public GalleryBrowserThumbnailViewHolder(Context context, View rootView) {
        super(context, rootView);

        // findViewById returns null when the layout lacks these ids, and the fields then stay
        // null.
        image = (ImageView) rootView.findViewById(R.id.image);
        selectedFlag = (ImageView) rootView.findViewById(R.id.selected_flag);
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getSelectedFlag() {
        return selectedFlag;
    }

    /**
     * Binding only casts the model and subscribes to nothing, so a model of another type throws
     * ClassCastException here.
     */
    @Override
    public void bindViewModel(Object viewModel) {

        GalleryBrowserThumbnailViewModel thumbnailViewModel = (GalleryBrowserThumbnailViewModel) viewModel;

    }
}
