package com.quanevan.tyty.common.model.image.loader;

/* generated-by-core */
public class BitmapItemFactory {
    public static Object create(Object a0, Object a1) {
        return null;
    }
}
