package com.quanevan.tyty.common.model.image.loader;

import com.quanevan.tyty.common.model.cache.bitmap.BitmapItem;

/**
 * Makes the picture items of book pages.
 */
public final class BitmapItemFactory {
    private BitmapItemFactory() {
    }

    public static BitmapItem create(String path, boolean downloaded) {
        return new BitmapItem(path, downloaded);
    }
}
