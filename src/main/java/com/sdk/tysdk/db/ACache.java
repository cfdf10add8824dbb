/*
 * Stores Serializable values as files under the app cache directory, one file per key. Each file
 * holds an expiry time in milliseconds followed by the serialized object. There is one instance
 * per directory path, handed out by the class-synchronized get. put and clear synchronize on that
 * instance, so writes from several threads through the same instance do not interleave.
 */
package com.sdk.tysdk.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 小文件缓存 (cache/ACache 目录, 一个key一个文件, 带过期时间)
 */
public class ACache {
    /**
     * Keyed by absolute path, so every Context of the same app gets the same instance.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static synchronized ACache get(Context context) {
        // The directory is only named here; it is created on the first put.
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = sInstances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            sInstances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        // The file name is the key's hash code, so keys with equal hash codes map to the same file
        // and the later put replaces the earlier one. A null key throws a NullPointerException.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存 saveTime 秒
     */
    public synchronized void put(String key, Serializable value, int saveTime) {
        // If the directory is missing and cannot be made, the value is dropped without error.
        if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            try {
                // The expiry is now plus saveTime seconds, in milliseconds. For example, saveTime
                // 60 gives now + 60000. The 1000L makes the multiply use long, so a large saveTime
                // such as 3,000,000 does not overflow int.
                out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
                out.writeObject(value);
            } finally {
                // Closed in finally, so the file handle is released even when the write fails.
                out.close();
            }
        } catch (Exception e) {
            // Any failure, such as a value that cannot be serialized, removes the partly written
            // file so no broken entry remains.
            fileOf(key).delete();
        }
    }

    public synchronized void clear() {
        File[] files = mCacheDir.listFiles();
        // listFiles returns null when the directory does not exist yet, for example before any
        // put.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Deletes only the files directly in the cache directory; delete failures are ignored.
            f.delete();
        }
    }
}
