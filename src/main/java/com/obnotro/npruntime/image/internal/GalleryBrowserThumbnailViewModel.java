/*
 * Carries an image and a selected flag as BehaviorSubjects, so late subscribers get the latest
 * values.
 */
package com.obnotro.npruntime.image.internal;

import com.obnotro.npruntime.ui.BaseViewModel;

import rx.subjects.BehaviorSubject;

public class GalleryBrowserThumbnailViewModel extends BaseViewModel {
    BehaviorSubject<ImageInfo> image;
    BehaviorSubject<Boolean> selectedFlag;

    /**
     * Both subjects start with no value, so subscribers receive nothing until the first setImage
     * or setSelectedFlag call.
     */
    public GalleryBrowserThumbnailViewModel() {
        image = BehaviorSubject.create();
        selectedFlag = BehaviorSubject.create();
    }

    public BehaviorSubject<ImageInfo> getImage() {
        return image;
    }

    public BehaviorSubject<Boolean> getSelectedFlag() {
        return selectedFlag;
    }

    public void setImage(ImageInfo image) {
        this.image.onNext(image);
    }

    /**
     * Passes the Boolean through unchanged, null included.
     */
    public void setSelectedFlag(Boolean selectedFlag) {
        this.selectedFlag.onNext(selectedFlag);
    }
}
