// Stands in for the NIM UIKit (com.netease.nim.uikit.common.util.storage): where the kit writes files.
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    private static File root;

    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        root = new File(base != null ? base : context.getFilesDir(), "nim");
    }

    /** The path a file of this name and type is written to; its folder is made if missing. */
    public static String getWritePath(String fileName, StorageType type) {
        File folder = new File(root, type.getStoragePath());
        folder.mkdirs();
        return new File(folder, fileName).getPath();
    }
}
