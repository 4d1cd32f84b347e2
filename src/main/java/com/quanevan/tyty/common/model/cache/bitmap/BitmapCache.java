package com.quanevan.tyty.common.model.cache.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.quanevan.tyty.common.app.AppContext;

import java.io.File;

/**
 * Loads bitmaps of URLs (downloaded once into the app's download directory) and gives the shareable
 * URI of a local image file.
 */
public final class BitmapCache {

    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private BitmapCache() {
    }

    /** Downloads the URL (or reuses the stored file) and hands the decoded bitmap, or null, on the main thread. */
    public static void loadBitmap(final String url, final BitmapLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        AppContext.downloader.download(url, null, null, null, (boolean success, com.quanevan.tyty.common.manager.download.DownloadResult result) -> {
            Bitmap bitmap = null;
            if (success && result != null) {
                bitmap = BitmapFactory.decodeFile(result.localPath);
            }
            final Bitmap b = bitmap;
            main.post(() -> listener.onBitmapLoaded(b));
        });
    }

    /**
     * The URI other apps can read the file under (the app's file provider; the file must lie under
     * the app's files or cache directory), or null when there is no such file.
     */
    public static Uri getShareUri(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : null;
    }
}
