/*
 * An ImageView that, on each draw, scales its bitmap to cover the whole view and crops what
 * overflows. onDraw passes the current BitmapDrawable's bitmap to setScaleImage, which builds a
 * scaled and cropped copy and installs it as the new drawable before the normal drawing runs.
 */
package com.prilelin.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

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
        Drawable mDrawable = getDrawable();
        // Nine-patch drawables and a zero-size view are skipped, and then super.onDraw is not
        // called, so nothing is drawn; any other drawable must be a BitmapDrawable for the cast to
        // succeed.
        if (mDrawable != null && getHeight() != 0 && getWidth() != 0 && mDrawable.getClass() != NinePatchDrawable.class) {
            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
            this.setScaleImage(mBitmap);
            super.onDraw(canvas);
        }

    }

    // Scales the bitmap to cover the view and crops the overflow
    private void setScaleImage(Bitmap mBitmap) {

        if (mBitmap != null) {
            int viewHeight = this.getMeasuredHeight();
            int viewWidth = this.getMeasuredWidth();
            float scaleW = 1.0F * viewWidth / mBitmap.getWidth();
            float scaleH = 1.0F * viewHeight / mBitmap.getHeight();
            // The larger ratio makes both sides at least as large as the view: a 100×100 bitmap in
            // a 200×100 view gives scaleW 2 and scaleH 1, so the bitmap becomes 200×200.
            float scale = scaleW > scaleH ? scaleW : scaleH;
            int bitmapHeight = Math.round((float) mBitmap.getHeight() * scale);
            int bitmapWidth = Math.round((float) mBitmap.getWidth() * scale);
            Bitmap mScaleBitmap = Bitmap.createScaledBitmap(mBitmap, bitmapWidth, bitmapHeight, false);
            if (mScaleBitmap.isRecycled()) {
                return;
            }

            Bitmap tmpBitmap = null;
            if (scaleW > scaleH) {
                // Continuing the example, cutHeight is 50 and the crop keeps a 200×100 region
                // starting at the top row, while the width branch below cuts equal strips from the
                // left and right.
                int cutHeight = (mScaleBitmap.getHeight() - viewHeight) / 2;
                tmpBitmap = Bitmap.createBitmap(mScaleBitmap, 0, 0, mScaleBitmap.getWidth(), mScaleBitmap.getHeight() - cutHeight * 2);
            } else {
                int cutWidth = (mScaleBitmap.getWidth() - viewWidth) / 2;
                tmpBitmap = Bitmap.createBitmap(mScaleBitmap, cutWidth, 0, mScaleBitmap.getWidth() - cutWidth * 2, mScaleBitmap.getHeight());
            }

            // The cropped bitmap and the scaled one can be the same object, so the scaled one is
            // recycled only when they differ.
            if (!tmpBitmap.equals(mScaleBitmap)) {
                mScaleBitmap.recycle();
            }

            Drawable drawable = new BitmapDrawable(tmpBitmap);
            this.setImageDrawable(drawable);
        }
    }
}
