package com.quanevan.tyty.common.ui.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The media work behind the pick/record sheets: makes a video's thumbnail (a frame of it saved as
 * a JPEG in the cache), shows it in an image view, and uploads a picked file. Work runs off the
 * main thread; callbacks come back on it with (success, path or URL). release drops the callbacks
 * still pending.
 */
public class ActionSheetDialog {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean released;

    /** Makes the thumbnail of the video at path (a local file or a URL); cb gets (success, thumbnail file). */
    public void createThumbnail(String path, ResultCallback2<Boolean, String> cb) {
        released = false;
        executor().execute(() -> {
            String thumb = extractFrame(path);
            deliver(cb, thumb != null, thumb);
        });
    }

    /** Shows the thumbnail of the video at videoUrl in view, the placeholder until it is made; cb (may be null) hears the outcome. */
    public void loadVideoThumbnail(ImageView view, String videoUrl, int placeholderRes, ResultCallback2<Boolean, String> cb) {
        if (view == null) {
            return;
        }
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        view.setTag(videoUrl);
        createThumbnail(videoUrl, (success, thumb) -> {
            // The view may have been given another video meanwhile.
            if (success && TextUtils.equals((String) view.getTag(), videoUrl)) {
                Bitmap bitmap = BitmapFactory.decodeFile(thumb);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
            if (cb != null) {
                cb.onFinish(success, thumb);
            }
        });
    }

    /** Uploads the local file; cb gets (success, the uploaded file's URL). */
    public void upload(String localFile, ResultCallback2<Boolean, String> cb) {
        released = false;
        if (TextUtils.isEmpty(localFile) || !new File(localFile).exists()) {
            deliver(cb, false, null);
            return;
        }
        ServiceApi.uploadService.uploadFile(localFile, null, (success, url) -> deliver(cb, success && !TextUtils.isEmpty(url), url));
    }

    public void release() {
        released = true;
    }

    private void deliver(ResultCallback2<Boolean, String> cb, boolean success, String value) {
        mainHandler.post(() -> {
            if (!released && cb != null) {
                cb.onFinish(success, value);
            }
        });
    }

    private static Executor fallbackExecutor;

    private static synchronized Executor executor() {
        if (AppContext.AppModules.executor != null) {
            return AppContext.AppModules.executor;
        }
        if (fallbackExecutor == null) {
            fallbackExecutor = Executors.newSingleThreadExecutor();
        }
        return fallbackExecutor;
    }

    /** A frame of the video saved as a JPEG in the cache directory; null when none can be read. */
    private static String extractFrame(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path.startsWith("file://") ? path.substring("file://".length()) : path);
            }
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            File dir = new File(cacheDir(), "thumbnails");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File out = new File(dir, "thumb_" + Integer.toHexString(path.hashCode()) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, os);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String cacheDir() {
        if (AppContext.AppModules.cacheDir != null) {
            return AppContext.AppModules.cacheDir;
        }
        return AppContext.getContext() != null ? AppContext.getContext().getCacheDir().getPath() : System.getProperty("java.io.tmpdir");
    }
}
