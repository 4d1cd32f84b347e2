package com.quanevan.tyty.common.model.cache.bitmap;

/* generated-by-core */
public class BitmapCache {
    public static android.net.Uri getShareUri(Object a0, Object a1) {
        return null;
    }
    public static void loadBitmap(Object a0, Object a1) {}
    public interface BitmapLoadListener {
        void onBitmapLoaded(Object a0);
    }
}
