/*
 * Holds one media store image and is filled either through the constructor or field by field.
 * getImage decodes the whole file at the stored path on every call, keeping no copy, and returns
 * null when the file cannot be decoded.
 */
package com.obnotro.npruntime.image.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One gallery image: its media store id, its bucket, its file path and, when the media store has
 * one, its thumbnail file.
 */
public class ImageInfo {
    int id;
    int bucketId;
    /**
     * File path of the image, read by both getPath and getImage.
     */
    String data;
    String thumbnailPath;

    public ImageInfo() {
    }

    public ImageInfo(int id, int bucketId, String data) {
        this.id = id;
        this.bucketId = bucketId;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getPath() {
        return data;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public Bitmap getImage() {
        return BitmapFactory.decodeFile(data);
    }
}
