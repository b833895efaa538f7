/*
 * A mutable width and height pair stored as doubles.
 */
package com.obnotro.npruntime.image.math;

public class Size2 {
    public double w;
    public double h;

    public Size2(double w, double h) {
        this.w = w;
        this.h = h;
    }
}
