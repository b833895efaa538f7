/*
 * Copies fields marked with BundleData between an object and an Android Bundle by reflection,
 * keyed by field name. saveToBundle on one object and loadFromBundle on another restore the fields
 * whose names match.
 */
package com.prilelin.share.storage;

import android.os.Bundle;
import android.os.Parcelable;

import com.prilelin.share.utils.ReflectionUtil;

import java.io.Serializable;
import java.lang.reflect.Field;

public class SaveBundleUtils {
    public static void saveToBundle(Object obj, Bundle bundle) {
        if (obj == null) return;

        // Fields come from ReflectionUtil, and setAccessible lets private fields be read and
        // written too.
        for (Field field : ReflectionUtil.getAllFieldsWithAnnotation(obj, BundleData.class)) {
            try {
                field.setAccessible(true);

                if (field.getType().equals(int.class)) {
                    bundle.putInt(field.getName(), field.getInt(obj));
                    continue;
                }

                if (field.getType().equals(double.class)) {
                    bundle.putDouble(field.getName(), field.getDouble(obj));
                    continue;
                }

                if (field.getType().equals(boolean.class)) {
                    bundle.putBoolean(field.getName(), field.getBoolean(obj));
                    continue;
                }

                // Other primitives arrive boxed here, so a long field becomes a Long and is saved
                // through putSerializable. Null references are skipped, which leaves their key
                // absent from the bundle.
                Object value = field.get(obj);
                if (value == null) continue;

                if (Serializable.class.isAssignableFrom(value.getClass())) {
                    bundle.putSerializable(field.getName(), (Serializable) value);
                    continue;
                }

                if (Parcelable.class.isAssignableFrom(value.getClass())) {
                    bundle.putParcelable(field.getName(), (Parcelable) value);
                    continue;
                }

                // This throw is caught just below and wrapped again with the field named in the
                // message.
                throw new RuntimeException("cannot save bundle for type " + field.getType());

            } catch (Exception e) {
                throw new RuntimeException("cannot save bundle for " + field, e);
            }
        }
    }

    public static void loadFromBundle(Object obj, Bundle bundle) {
        // A null bundle, as when an activity starts with no extras, leaves every field untouched.
        if (bundle == null) return;

        for (Field field : ReflectionUtil.getAllFieldsWithAnnotation(obj, BundleData.class)) {
            try {
                field.setAccessible(true);

                // A key missing from the bundle yields null, which leaves the field's current
                // value in place.
                Object value = bundle.get(field.getName());
                if (value != null) {
                    field.set(obj, value);
                }
            } catch (Exception e) {
                throw new RuntimeException("cannot load bundle from " + field + " cause by " + e.getMessage(), e);
            }
        }
    }

}
