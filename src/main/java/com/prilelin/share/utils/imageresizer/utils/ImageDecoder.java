/*
 * Static bitmap helpers that decode a file, lower a bitmap's JPEG quality to fit a size limit,
 * write a bitmap into the cache directory, and work out a power-of-two sample size from an image's
 * bounds alone. No state is kept between calls.
 */
package com.prilelin.share.utils.imageresizer.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageDecoder {
    private static final String TAG = "ImageDecoder";

    public static Bitmap decodeFile(File file) {
        // BitmapFactory returns null when the file can't be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality in steps of 10 until it takes at most
     * maxKb kilobytes (or the quality is down to 10), and returns the decoded result.
     */
    public static Bitmap compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are counted in whole kilobytes by integer division, so 2047 bytes counts as 1 KB;
        // the loop runs at most ten encodings, at qualities 100 down to 10.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The returned bitmap keeps the same pixel size and carries only the JPEG losses of the
        // last quality tried.
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }

    /**
     * Writes the bitmap as a JPEG with the given name into the activity's cache directory and
     * returns the file's path.
     */
    public static String saveBitmap2File(Activity activity, Bitmap bitmap, String fileName) {
        File file = new File(activity.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        }
        // A write failure is only logged, and the path is returned either way.
        return file.getAbsolutePath();
    }

    /**
     * Largest power of two by which the image at path can be scaled down while both sides stay at
     * least reqWidth x reqHeight; 1 when it needs no downsampling.
     */
    public static int getInSampleSize(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are loaded, and only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // E.g. 4000x3000 with 1000x750 wanted: the halves 2000x1500 pass at 1 and at 2 but fail at
        // 4 (500 < 1000), so 4 is returned, which gives 1000x750.
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
