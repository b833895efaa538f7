/*
 * Mutable pair of public double coordinates with no operations of its own.
 */
package com.obnotro.npruntime.image.math;

/**
 * X and y as doubles.
 */
public class Vector2 {
    public double x;
    public double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
