/*
 * Holds the selected image's file path as a BehaviorSubject that the matching view holder
 * subscribes to.
 */
package com.obnotro.npruntime.image.internal;

import com.obnotro.npruntime.ui.BaseViewModel;

import rx.subjects.BehaviorSubject;

public class SelectedThumbnailViewModel extends BaseViewModel {

    BehaviorSubject<String> image;

    public SelectedThumbnailViewModel() {
        image = BehaviorSubject.create();
    }

    public BehaviorSubject<String> getImage() {
        return image;
    }

    /**
     * Emits the path, null included, to all current subscribers.
     */
    public void setImage(String image) {
        this.image.onNext(image);
    }
}
