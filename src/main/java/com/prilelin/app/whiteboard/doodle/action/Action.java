/*
 * Abstract base for one drawing action: it holds a start point, a stop point that moves as the
 * user draws, and the pen colour and size. Subclasses implement onDraw to paint the action and
 * onMove to take each new touch point.
 */
package com.prilelin.app.whiteboard.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {
    //动作开始时的起点
    protected float startX;
    protected float startY;
    //每次移动的停止点 ondraw()即按此点连线
    protected float stopX;
    protected float stopY;
    //笔的尺寸 颜色
    protected int color = Color.BLACK;
    protected int size;

    /**
     * The stop point starts equal to the start point, so an action drawn before any move spans
     * zero length.
     */
    Action(float startX, float startY, int color, int size) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = startX;
        this.stopY = startY;
        this.color = color;
        this.size = size;
    }

    /**
     * 是否支持连续绘画，默认为不支持
     * 如：动作（画笔）支持连续绘画，可以设置为 true
     * 如：动作（直线、圆形、方形）不支持连续绘画，可以设置为 false
     */
    public boolean isSequentialAction() {
        return false;
    }

    public abstract void onDraw(Canvas canvas);

    public void onStart(Canvas canvas) {

    }

    public abstract void onMove(float sx, float sy);
}
