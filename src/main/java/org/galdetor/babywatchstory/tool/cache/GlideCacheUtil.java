/*
 * Measures and formats disk usage. getCacheSize sums the files in Glide's default disk-cache
 * folder inside the app's cache directory. VideoManager reuses getFolderSize and getFormatSize for
 * its video folder. One instance, created eagerly, serves every caller.
 */
package org.galdetor.babywatchstory.tool.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of Glide's disk cache, and the size format the cache screens show.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();
    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public String getCacheSize(Context context) {
        return getFormatSize(getFolderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
    }

    /**
     * Glide clears its disk cache only off the main thread.
     */
    public void clearImageAllCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public long getFolderSize(File file) {
        // listFiles is null for a plain file or a missing path, so length then gives the file's
        // size, or 0 when nothing is there.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * Bytes below 1024 as "NB" ("0B" when empty), larger sizes in KB, MB, GB or TB with two decimals.
     */
    public String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Example: 1536 bytes gives 1.5 and "1.50KB". 5,242,880 bytes gives 5120, which is divided
        // once to 5.0, giving "5.00MB". Sizes beyond TB stay in TB, and DecimalFormat uses the
        // default locale's decimal mark.
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(value) + UNITS[unit];
    }
}
