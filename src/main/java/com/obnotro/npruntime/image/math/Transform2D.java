/*
 * Pairs a scale factor with a Vector2 offset in package-private fields.
 */
package com.obnotro.npruntime.image.math;

public class Transform2D {
    double scale;
    Vector2 offset;
}
