/*
 * Hands out new empty files in the app's cache folder, preferring external cache storage and
 * falling back to internal cache. Each file gets a name built from the current time in
 * milliseconds and a random number below 1000, and is created on disk before it is returned.
 */
package com.obnotro.npruntime.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 为拍照,截图等操作提供缓存文件
 */
public class Cache
{
    private File      cacheFolder;
    private boolean   ready = false;

    public Cache(Context context)
    {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache dir is the fallback.
        cacheFolder = context.getExternalCacheDir();
        if (cacheFolder == null)
        {
            cacheFolder = context.getCacheDir();
        }
        // The ready flag records whether the chosen folder exists as a directory at construction
        // time.
        ready = cacheFolder.exists() && cacheFolder.isDirectory();
    }

    /**
     * Synchronized so two callers cannot pick and create the same name at once; returns null if
     * creating the file throws.
     */
    public synchronized File generateFile(String ext)
    {
        // Loops until it finds a name with no existing file, so a collision on the same
        // millisecond and random value just draws again.
        while (true)
        {
            String randomName = randomName(ext);
            File cacheFile = new File(cacheFolder, randomName);
            if (!cacheFile.exists())
            {
                try
                {
                    cacheFile.createNewFile();
                }
                catch (IOException e)
                {
                    return null;
                }
                return cacheFile;
            }
        }
    }

    //仅供内部调用
    private String randomName(String ext)
    {
        return "np_obnotro_cache_file_" + new Date().getTime() + "_" + (int) (Math.random() * 1000) + "." + ext;
    }
}
