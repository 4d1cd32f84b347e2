package com.quanevan.tyty.common.model.cache.bitmap;

/* generated-by-core */
public class BitmapCacheHelper {
    public BitmapCacheHelper() {
    }
    public void init(Object a0) {}
}
