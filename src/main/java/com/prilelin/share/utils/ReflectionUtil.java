/*
 * Collects annotated fields by walking up the class chain, so private fields declared in
 * superclasses are found too.
 */
package com.prilelin.share.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ReflectionUtil {

    /**
     * Fields of the object's class and of all its superclasses that carry the annotation.
     */
    public static List<Field> getAllFieldsWithAnnotation(Object obj, Class<? extends Annotation> annotation) {
        List<Field> fields = new ArrayList<Field>();
        // Subclass fields come before superclass fields, and the loop stops once getSuperclass()
        // returns null after Object.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
