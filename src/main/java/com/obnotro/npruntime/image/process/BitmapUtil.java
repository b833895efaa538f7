/*
 * Static helpers that rotate a decoded bitmap and read an image file's size without loading its
 * pixels.
 */
package com.obnotro.npruntime.image.process;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.obnotro.npruntime.image.math.Size2;

/**
 * Bitmap helpers for the picker.
 */
public class BitmapUtil {
    /**
     * Returns a new bitmap turned clockwise by degrees; the source is left as it is.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The true flag filters while transforming. The result takes the rotated bounds, so
        // turning a 400x300 bitmap by 90 degrees gives 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Pixel size of an image file, read from its header without decoding the pixels.
     */
    public static Size2 bitmapSizeInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When the file cannot be read, outWidth and outHeight come back as -1.
        return new Size2(options.outWidth, options.outHeight);
    }
}
