/*
 * A Robolectric shadow that takes over DrawableInflater's constructor. It runs the real
 * constructor through Shadow.invokeConstructor with the same Resources, but always swaps the
 * passed ClassLoader for the one that loaded Drawable.
 */
package com.prilelin.testing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadow.api.Shadow;

/**
 * Test environment only. AppCompat 23's TintResources builds a Resources through the old constructor, which
 * gives its drawable inflater the system class loader. Outside Robolectric's sandbox that loader holds the
 * plain android-all classes, so drawables named by class (the framework's progress bar) fail to load. This
 * hands the inflater the sandbox's loader, as the device's boot class path would be.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {
    /**
     * The instance being constructed, which invokeConstructor initialises in place of the shadowed
     * constructor.
     */
    @RealObject private DrawableInflater realInflater;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        // The classLoader argument is dropped for every inflater, not only the ones TintResources
        // creates.
        Shadow.invokeConstructor(DrawableInflater.class, realInflater,
                ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, Drawable.class.getClassLoader()));
    }
}
