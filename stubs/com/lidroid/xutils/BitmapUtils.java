// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: shows an image from a URL or a
// local file path in a view (the picture of an ImageView, the background of any other view). The
// loading image shows first; the image is downloaded over HttpURLConnection (or read from the file)
// and decoded with BitmapFactory on a background thread; the failed image shows if that fails.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.FileInputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    /** The last address asked for each view, so that a late image never lands in a reused view. */
    private static final Map<View, String> requested = new WeakHashMap<>();

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public void display(final View container, final String uri) {
        requested.put(container, uri);
        if (loadingImage != 0) {
            show(container, null, loadingImage);
        }
        final int failedImage = loadFailedImage;
        final Bitmap.Config config = bitmapConfig;
        HttpUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Every call decodes the full image again in this stub, while xUtils 2 keeps
                // decoded images in memory and disk caches and scales them to the view.
                final Bitmap bitmap = load(uri, config);
                HttpUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(uri, requested.get(container))) {
                            return;
                        }
                        if (bitmap != null || failedImage != 0) {
                            show(container, bitmap, failedImage);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String uri, Bitmap.Config config) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try {
            byte[] data;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                data = HttpUtils.request(HttpMethod.GET, uri);
            } else {
                data = HttpUtils.readAll(new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri));
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }

    private void show(View container, Bitmap bitmap, int resId) {
        if (container instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) container).setImageBitmap(bitmap);
            } else {
                ((ImageView) container).setImageResource(resId);
            }
        } else if (bitmap != null) {
            container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            container.setBackgroundResource(resId);
        }
    }
}
