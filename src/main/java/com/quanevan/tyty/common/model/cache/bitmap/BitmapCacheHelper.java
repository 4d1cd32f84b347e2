/*
 * Keeps decoded bitmaps in an LRU cache weighed in kilobytes; before init runs, get answers null
 * and put drops the bitmap.
 */
package com.quanevan.tyty.common.model.cache.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The in-memory bitmap cache of the app: an LRU cache sized to an eighth of the process memory.
 */
public class BitmapCacheHelper {
    private LruCache<String, Bitmap> cache;

    public void init(Context context) {
        // A 256 MB heap limit gives 262144 / 8 = 32768 KB; when the eighth is below 1024 KB, the
        // floor of 1024 applies instead.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(Math.max(maxKb, 1024)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts at least 1 KB, so a bitmap under 1 KB still uses capacity.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public Bitmap get(String key) {
        return cache == null || key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (cache != null && key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
