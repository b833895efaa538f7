// Stands in for the NIM UIKit (com.netease.nim.uikit.common.util.storage): the kinds of files the kit keeps, each in its folder.
package com.netease.nim.uikit.common.util.storage;

/**
 * Only TYPE_FILE here, while the kit also names log, temp, audio and image folders.
 */
public enum StorageType {
    TYPE_FILE("file");

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
