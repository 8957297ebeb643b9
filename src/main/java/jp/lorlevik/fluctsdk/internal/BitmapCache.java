package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    private static LruCache<String, Bitmap> cache = null;

    public static LruCache<String, Bitmap> getCache(Context context) {
        // The null check sits outside the lock and the field is not volatile, so racing first
        // calls can each create a cache.
        if (cache == null) {
            synchronized (BitmapCache.class) {
                int maxMemoryByte = DeviceUtils.getMemoryClassBytes(context);
                // LruCache counts entries as size 1 unless sizeOf is overridden, so this byte
                // figure limits the count of bitmaps.
                cache = new LruCache<>(maxMemoryByte);
            }
        }
        return cache;
    }
}
