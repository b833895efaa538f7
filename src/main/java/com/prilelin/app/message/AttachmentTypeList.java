/*
 * Maps each attachment type string to a factory that makes an empty attachment of that kind, which
 * AttachmentParser then fills from JSON. Registration happens once, in the static initializer, for
 * the request call, hung-up call and locale text kinds.
 */
package com.prilelin.app.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of attachment factories keyed by attachment type
 */
public class AttachmentTypeList {
    private interface Factory {
        BaseAttachment create();
    }

    /**
     * Each key comes from type() on a throwaway instance, so it matches what that class writes
     * into "__type__".
     */
    private static Map<String, Factory> factoriesByType = new ConcurrentHashMap<>();

    static {
        // request call
        factoriesByType.put(new RequestCallAttachment().type(), new Factory() {
            @Override
            public BaseAttachment create() {
                return new RequestCallAttachment();
            }
        });
        // hungup call
        factoriesByType.put(new HungUpCallAttachment().type(), new Factory() {
            @Override
            public BaseAttachment create() {
                return new HungUpCallAttachment();
            }
        });
        // locale text
        factoriesByType.put(new LocaleTextAttachment().type(), new Factory() {
            @Override
            public BaseAttachment create() {
                return new LocaleTextAttachment();
            }
        });
    }

    /**
     * Returns a new instance on each call, or null for an unregistered type. The cast to T is
     * unchecked, so a wrong T only fails where the caller uses the result.
     */
    public static <T extends BaseAttachment> T create(String type) {
        Factory factory = factoriesByType.get(type);
        if (factory != null)
            return (T)factory.create();
        return null;
    }
}
