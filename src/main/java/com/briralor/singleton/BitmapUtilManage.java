/*
 * Holds one process-wide BitmapUtils image loader, created lazily on the first call. Every caller
 * shares it, so images that are loading or fail to load show the head drawable, and bitmaps decode
 * as RGB_565.
 */
package com.briralor.singleton;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.briralor.speakingenglish.R;

public class BitmapUtilManage {


    private static BitmapUtils instance = null;

    private BitmapUtilManage() {
    }

    public static BitmapUtils getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a loader. Only the Context from the very first call is used, and later
            // contexts are ignored.
            synchronized (BitmapUtilManage.class) {
                if (instance == null) {
                    instance = new BitmapUtils(context);
                    instance.configDefaultLoadingImage(R.drawable.head); // 默认背景图片
                    instance.configDefaultLoadFailedImage(R.drawable.head); // 加载失败图片
                    // RGB_565 takes 2 bytes per pixel instead of the 4 that ARGB_8888 takes, which
                    // halves bitmap memory but drops the alpha channel.
                    instance.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
                }
            }
        }
        return instance;
    }

}
