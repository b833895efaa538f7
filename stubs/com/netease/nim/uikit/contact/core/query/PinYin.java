// Stands in for the NIM UIKit (com.netease.nim.uikit.contact.core.query): pinyin search of contacts, which needs init first.
package com.netease.nim.uikit.contact.core.query;

import android.content.Context;

public class PinYin {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = context != null;
    }

    public static boolean validate() {
        return initialized;
    }
}
