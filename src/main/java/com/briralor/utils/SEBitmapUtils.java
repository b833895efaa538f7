/*
 * Decodes a raw resource into a Bitmap whose pixels are 16-bit RGB_565, which has no alpha
 * channel.
 */
package com.briralor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class SEBitmapUtils {

	/**
	 * Decodes a drawable resource as RGB_565, which takes half the memory of ARGB_8888 (for the
	 * full-screen splash).
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// openRawResource hands over the file bytes as stored, and decodeStream without density
		// options does not scale them, so the bitmap keeps the image's own pixel size.
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
