package com.prilelin.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Center-crops its bitmap to fill the view. On each draw it scales the bitmap so it covers both
 * view dimensions, trims the overflow equally from both sides, and installs the result as the
 * image before normal ImageView drawing runs.
 */
public class ScaleImage extends ImageView {
    public ScaleImage(Context context) {
        super(context);
    }

    public ScaleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }
        // Before layout gives the view a size the scale would come out zero, so drawing waits.
        if (getHeight() == 0 || getWidth() == 0) {
            return;
        }
        if (drawable.getClass() == NinePatchDrawable.class)
            return;
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        setScaleImage(b);
        super.onDraw(canvas);
    }

    private void setScaleImage(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        float wScale = (width * 1.0f) / bmp.getWidth();
        float hScale = (height * 1.0f) / bmp.getHeight();
        // The larger ratio makes the bitmap cover the view on both axes: a 100x100 bitmap in a
        // 200x100 view gets wScale 2, hScale 1 and scale 2, and becomes 200x200.
        float scale = wScale > hScale ? wScale : hScale;
        int w = Math.round(bmp.getWidth() * scale);
        int h = Math.round(bmp.getHeight() * scale);
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, w, h, false);
        if (bitmap.isRecycled()) {
            return;
        }
        Bitmap bitmaptemp;
        if (wScale > hScale) {//按照中心位置的顶部和底部进行裁剪
            // In that example y = (200 - 100) / 2 = 50, and the crop keeps rows 50 to 149, a
            // 200x100 slice matching the view.
            int y = (bitmap.getHeight() - height) / 2;
            bitmaptemp = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), bitmap.getHeight() - y * 2);
        } else {//按照中心位置的左部和右部进行裁剪
            int x = (bitmap.getWidth() - width) / 2;
            bitmaptemp = Bitmap.createBitmap(bitmap, x, 0, bitmap.getWidth() - x * 2, bitmap.getHeight());
        }
        // The scaled intermediate is recycled only when cropping produced a separate bitmap; if
        // both are the same object, recycling it would destroy the image being shown.
        if (!bitmaptemp.equals(bitmap)) {
            bitmap.recycle();
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmaptemp);
        setImageDrawable(drawable);
    }
}
