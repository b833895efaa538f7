/*
 * Holds a bucket's name as a BehaviorSubject, so a view bound later still receives the latest
 * name.
 */
package com.obnotro.npruntime.image.internal;

import rx.subjects.BehaviorSubject;

public class GalleryBrowserBucketViewModel  extends GalleryBrowserThumbnailViewModel{

    BehaviorSubject<String> name;

    public GalleryBrowserBucketViewModel() {
        super();
        this.name = BehaviorSubject.create();
    }

    public BehaviorSubject<String> getName() {
        return name;
    }

    /**
     * Each call pushes the new name to every current subscriber.
     */
    public void setName(String name) {
        this.name.onNext(name);
    }
}
