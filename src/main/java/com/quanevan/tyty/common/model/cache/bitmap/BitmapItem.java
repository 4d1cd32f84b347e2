package com.quanevan.tyty.common.model.cache.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A picture of a book page: the local file it was downloaded to, whether the download finished,
 * and the bitmap decoded from it on first use.
 */
public class BitmapItem {
    public final String path;
    public final boolean downloaded;
    private Bitmap bitmap;

    public BitmapItem(String path, boolean downloaded) {
        this.path = path;
        this.downloaded = downloaded;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && downloaded && path != null) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getPath() {
        return path;
    }
}
