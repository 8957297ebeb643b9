package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    private static volatile LruCache<String, Bitmap> cache = null;

    public static LruCache<String, Bitmap> getCache(Context context) {
        // Checked again inside the lock, so racing first calls share one cache.
        if (cache == null) {
            synchronized (BitmapCache.class) {
                if (cache == null) {
                    int maxMemoryByte = DeviceUtils.getMemoryClassBytes(context);
                    // Each bitmap counts by its byte size, so this figure limits the bytes held.
                    cache = new LruCache<String, Bitmap>(maxMemoryByte) {
                        @Override
                        protected int sizeOf(String key, Bitmap value) {
                            return value.getByteCount();
                        }
                    };
                }
            }
        }
        return cache;
    }
}
