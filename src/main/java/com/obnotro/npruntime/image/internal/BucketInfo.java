/*
 * Groups images from external MediaStore storage into buckets, each a BucketInfo holding its
 * ImageInfo entries. buildGalleryBuckets first reads every thumbnail row into a map from image id
 * to thumbnail path. It then walks every image row, creating a bucket the first time a bucket id
 * appears and attaching each image with its looked-up thumbnail path. A bucket stands in for a
 * single image by delegating thumbnail, bitmap and path to the first entry of its list. The result
 * is sorted by bucket name, or is null when the image query yields no cursor or no rows.
 */
package com.obnotro.npruntime.image.internal;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bucket is itself an ImageInfo so it can be shown wherever one image can; buildBuckets sets
 * both its id and its bucket id to the bucket id.
 */
public class BucketInfo extends ImageInfo {

    String name;
    List<ImageInfo> imageInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    @Override
    public String getThumbnailPath() {
        // Delegates to the first entry, which is the last image row read for this bucket because
        // buildBuckets inserts at index 0; an empty list gives null. imageInfoList must be set
        // before this is called.
        return imageInfoList.size() > 0 ? imageInfoList.get(0).getThumbnailPath() : null;
    }

    @Override
    public Bitmap getImage() {
        return imageInfoList.size() > 0 ? imageInfoList.get(0).getImage() : null;
    }

    @Override
    public String getPath() {
        return imageInfoList.size() > 0 ? imageInfoList.get(0).getPath() : null;
    }

    /**
     * The thumbnail query runs first because buildBuckets looks up each image's thumbnail in that
     * map by image id.
     */
    public static List<BucketInfo> buildGalleryBuckets(ContentResolver contentResolver){

        Map<Integer, String> thumbs = buildThumbnails(contentResolver);

        return buildBuckets(contentResolver, thumbs);
    }

    private static Map<Integer, String> buildThumbnails(ContentResolver contentResolver){

        Map<Integer, String> thumbMap = new HashMap<Integer, String>();

        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};

        // No selection, arguments or sort order are given, so every external thumbnail row is read
        // in provider order.
        Cursor thumbCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);

        if( thumbCursor != null ) {
            if( thumbCursor.moveToFirst() ) {

                int imgIndex = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataIndex = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

                // The do-while cannot read an empty cursor because moveToFirst has already
                // confirmed a first row.
                do{
                    int thumbImageID = thumbCursor.getInt(imgIndex);
                    String thumbImageData = thumbCursor.getString(dataIndex);

                    // If several thumbnail rows share an image id, the last row read replaces the
                    // earlier path.
                    thumbMap.put(thumbImageID, thumbImageData);
                } while (thumbCursor.moveToNext());
            }

            // Closing inside the null check also covers a non-null cursor that has no rows.
            thumbCursor.close();
        }

        return thumbMap;
    }

    private static List<BucketInfo> buildBuckets(ContentResolver contentResolver, Map<Integer, String> thumbnailMap){

        Map<Integer, BucketInfo> bucketInfoMap = new HashMap<>();

        String[] imgProj = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

        Cursor imgCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgProj, null, null, null);

        // Stays null unless the cursor has at least one row, so callers get null rather than an
        // empty list when there are no images.
        List<BucketInfo> bucketInfoList = null;

        if( imgCursor != null && imgCursor.moveToFirst() ) {
            int titleColumn = imgCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataColumn = imgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int displayNameColumn = imgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = imgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            do {

                int id = imgCursor.getInt(titleColumn);
                int bucketId = imgCursor.getInt(bucketIdColumn);
                String imageData = imgCursor.getString(dataColumn);
                String bucketName = imgCursor.getString(displayNameColumn);

                BucketInfo bucketInfo = null;
                // The first row seen for a bucket id creates the bucket and fixes its display
                // name; later rows for the same id only add images.
                if (!bucketInfoMap.containsKey(bucketId)) {
                    bucketInfo = new BucketInfo();
                    bucketInfo.setId(bucketId);
                    bucketInfo.setBucketId(bucketId);
                    bucketInfo.setName(bucketName);
                    bucketInfo.imageInfoList = new ArrayList<>();
                    bucketInfoMap.put(bucketId, bucketInfo);
                }

                bucketInfo = bucketInfoMap.get(bucketId);
                ImageInfo imageInfo = new ImageInfo(id, bucketId, imageData);
                // An image with no thumbnail row gets a null thumbnail path, because the map
                // lookup misses.
                imageInfo.setThumbnailPath(thumbnailMap.get(id));
                // Inserting at index 0 reverses cursor order within a bucket: rows A, B, C end up
                // as [C, B, A], so C represents the bucket.
                bucketInfo.imageInfoList.add(0, imageInfo);

            } while( imgCursor.moveToNext() );

            bucketInfoList = new ArrayList<BucketInfo>(bucketInfoMap.values());

            // Buckets are ordered by name ignoring case; buckets with a null name sort last.
            Collections.sort(bucketInfoList, new Comparator<BucketInfo>() {
                @Override
                public int compare(BucketInfo lhs, BucketInfo rhs) {
                    String lName = lhs.getName();
                    String rName = rhs.getName();
                    if (lName == null || rName == null) {
                        // Example: null against "Camera" returns 1, "Camera" against null returns
                        // -1, and two nulls return 0.
                        return lName == null ? (rName == null ? 0 : 1) : -1;
                    }
                    return lName.compareToIgnoreCase(rName);
                }
            });
        }

        // Closed outside the row check, so an empty but non-null cursor is released as well.
        if( imgCursor != null ) {
            imgCursor.close();
        }

        return bucketInfoList;
    }

}
