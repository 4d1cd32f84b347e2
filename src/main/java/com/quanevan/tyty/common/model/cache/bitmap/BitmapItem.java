package com.quanevan.tyty.common.model.cache.bitmap;

/* generated-by-core */
public class BitmapItem {
}
