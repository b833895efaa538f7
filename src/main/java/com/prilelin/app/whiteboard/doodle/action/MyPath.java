/*
 * Draws a smoothed free-hand line. Each new point adds a quadratic curve whose control point is
 * the previous point and whose end is the midpoint between the two points.
 */
package com.prilelin.app.whiteboard.doodle.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A free-hand stroke: each move extends the path with a curve through the previous point.
 */
public class MyPath extends Action {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyPath(float startX, float startY, int color, int size) {
        super(startX, startY, color, size);
        path.moveTo(startX, startY);
        // A zero-length segment, so a stroke with only one point still shows as a round dot.
        path.lineTo(startX, startY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean isSequentialAction() {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Colour and width are read from the fields at each draw, not fixed at construction.
        paint.setColor(color);
        paint.setStrokeWidth(size);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMove(float sx, float sy) {
        // stopX and stopY, inherited from Action, hold the previous point. With the previous point
        // at (0,0) and a new point at (10,4), the curve ends at (5,2).
        path.quadTo(stopX, stopY, (stopX + sx) / 2, (stopY + sy) / 2);
        stopX = sx;
        stopY = sy;
    }
}
