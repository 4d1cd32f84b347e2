package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.tyty.common.activity.AliyunVideoPlayerActivity;
import com.quanevan.tyty.common.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Media of the pages of a work (homework content made of pictures, drawings, audio and video):
 * what a page holds, showing its pictures, playing its video, fetching its files to this device,
 * and fitting a picture into the space it is shown in.
 */
public class AgcMediaHelper {

    /** The editing mode of a page that has its content (0 is an empty page waiting for a recording). */
    public static final int defaultMode = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AgcMediaHelper() {
    }

    // ------------------------------------------------------------------ what a page holds

    /** The page holds audio and nothing to look at (no picture, drawing or video). */
    public static boolean isAudioOnlyPage(SContentPage page) {
        return hasAudio(page) && !hasMedia(page);
    }

    /** The page holds an audio item. */
    public static boolean hasAudio(SContentPage page) {
        return findItem(page, eFileType.PageAudio) != null;
    }

    /** The page holds something to look at: a picture, a drawing or a video. */
    public static boolean hasMedia(SContentPage page) {
        if (page == null || page.items == null) {
            return false;
        }
        for (SPageItem item : page.items) {
            if (item != null && item.fileType != null && item.fileType != eFileType.PageAudio
                    && item.fileType != eFileType.PageText && item.fileType != eFileType.WritingText
                    && !TextUtils.isEmpty(item.contentUrl)) {
                return true;
            }
        }
        return false;
    }

    /** A file on this device that exists and is not empty. */
    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    private static SPageItem findItem(SContentPage page, eFileType type) {
        if (page == null || page.items == null) {
            return null;
        }
        for (SPageItem item : page.items) {
            if (item != null && item.fileType == type) {
                return item;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ showing and playing

    /** Shows the picture at url (a web address or a file) in the view. */
    public static void loadThumbnail(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        AppContext.imageLoader.displayImage(url, view);
    }

    /**
     * Plays a video full screen. A video not yet transcoded plays from its uploaded file, which
     * the url then names.
     */
    public static void playVideo(Activity activity, String url, boolean transcoded) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        AliyunVideoPlayerActivity.start(activity, null, url, null, null, null, null);
    }

    // ------------------------------------------------------------------ files on this device

    /**
     * Hands the callback (on the main thread) a path on this device for url: the url itself when
     * it is a local file, else the downloaded copy (fetched once, then reused). The callback gets
     * false and null when the download fails.
     */
    public static void loadLocalPath(String url, ResultCallback2<Boolean, String> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFinish(false, null);
            return;
        }
        if (FileUtils.isLocalFile(url)) {
            callback.onFinish(isFileValid(url), url);
            return;
        }
        final File target = cacheFile(url);
        if (target.isFile() && target.length() > 0) {
            callback.onFinish(true, target.getPath());
            return;
        }
        Runnable download = () -> {
            boolean ok = download(url, target);
            MAIN.post(() -> callback.onFinish(ok, ok ? target.getPath() : null));
        };
        if (AppContext.AppModules.executor != null) {
            AppContext.AppModules.executor.execute(download);
        } else {
            new Thread(download, "agc-media-download").start();
        }
    }

    private static File cacheFile(String url) {
        String dir = AppContext.AppModules.downloadPath;
        if (dir == null && AppContext.context != null) {
            dir = AppContext.context.getCacheDir().getPath() + File.separator;
        }
        if (dir == null) {
            dir = System.getProperty("java.io.tmpdir") + File.separator;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String ext = "";
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
            ext = path.substring(dot);
        }
        return new File(dir + "agc" + File.separator + Integer.toHexString(url.hashCode()) + "_" + url.length() + ext);
    }

    private static boolean download(String url, File target) {
        HttpURLConnection connection = null;
        File part = new File(target.getPath() + ".part");
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.length() > 0 && part.renameTo(target);
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (part.exists()) {
                part.delete();
            }
        }
    }

    // ------------------------------------------------------------------ fitting a picture

    /**
     * Sizes params to the largest frame with the picture's proportions that fits in the parent,
     * centred in it.
     */
    public static void fitFrame(ViewGroup.LayoutParams params, int parentWidth, int parentHeight, int imageWidth, int imageHeight) {
        if (params == null || parentWidth <= 0 || parentHeight <= 0) {
            return;
        }
        if (imageWidth <= 0 || imageHeight <= 0) {
            params.width = parentWidth;
            params.height = parentHeight;
        } else if ((long) imageWidth * parentHeight > (long) imageHeight * parentWidth) {
            params.width = parentWidth;
            params.height = (int) ((long) parentWidth * imageHeight / imageWidth);
        } else {
            params.height = parentHeight;
            params.width = (int) ((long) parentHeight * imageWidth / imageHeight);
        }
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /** Applies params to the view and calls back once the view has been laid out with them. */
    public static void fitFrameAsync(ViewGroup.LayoutParams params, View view, FinishCallback callback) {
        view.setLayoutParams(params);
        view.post(() -> {
            if (callback != null) {
                callback.onFinish(true);
            }
        });
    }
}
