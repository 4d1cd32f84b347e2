package com.quanevan.tyty.inst.customView.MedialSelector;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.user.model.SongModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images, videos and audio files from the device through the system's chooser (and the
 * camera through CameraActivity). The picked files are copied into the app's cache and the caller
 * gets their paths; a cancelled pick hands null to a single-file callback and nothing to a
 * several-files callback.
 *
 * The shared picker (getInstance) and a fresh one (builder, newBuilder) are configured in a chain
 * (media type, counts, limit, crop, title) right before the pick.
 */
public class MediaPicker {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /** Images a several-files pick takes at most when the caller names no count. */
    public static final int DEFAULT_LIMIT = 9;

    /**
     * What a pick offers: the media type, how many files, the longest video or audio (seconds, 0
     * for no limit), whether the image is cropped afterwards, and the chooser's title.
     */
    public static class Options {
        public int mediaType = TYPE_IMAGE;
        public int minCount = 1;
        public int maxCount = 1;
        public int maxSeconds;
        public boolean crop;
        public String title;

        public Options() {
        }

        public Options(int mediaType, int maxCount, boolean crop) {
            this.mediaType = mediaType;
            this.maxCount = maxCount;
            this.crop = crop;
        }

        Options copy() {
            Options o = new Options(mediaType, maxCount, crop);
            o.minCount = minCount;
            o.maxSeconds = maxSeconds;
            o.title = title;
            return o;
        }
    }

    private static MediaPicker instance;

    private Options options = new Options();

    public static synchronized MediaPicker getInstance() {
        if (instance == null) {
            instance = new MediaPicker();
        }
        return instance;
    }

    /** A fresh picker with the default options. */
    public static MediaPicker builder() {
        return new MediaPicker();
    }

    public MediaPicker newBuilder() {
        return new MediaPicker();
    }

    // ---- options -------------------------------------------------------------------------

    /** One image. */
    public static Options defaultOptions() {
        return new Options(TYPE_IMAGE, 1, false);
    }

    public static Options defaultConfig() {
        return defaultOptions();
    }

    public static Options getDefaultConfig() {
        return new Options(TYPE_IMAGE, DEFAULT_LIMIT, false);
    }

    public static Options imageOptions() {
        return defaultOptions();
    }

    /** One photo, cropped (avatars). */
    public static Options photoOptions() {
        return new Options(TYPE_IMAGE, 1, true);
    }

    public static Options getPhotoOption() {
        return photoOptions();
    }

    /** One image, cropped (covers). */
    public static Options coverConfig() {
        return new Options(TYPE_IMAGE, 1, true);
    }

    public static int imageType() {
        return TYPE_IMAGE;
    }

    public static int defaultLimit() {
        return DEFAULT_LIMIT;
    }

    /** Back to the default options. */
    public MediaPicker reset() {
        options = new Options();
        return this;
    }

    /** Takes the given options; a title set earlier in the chain stays when they have none. */
    public MediaPicker setOptions(Options options) {
        String title = this.options.title;
        this.options = options == null ? new Options() : options.copy();
        if (this.options.title == null) {
            this.options.title = title;
        }
        return this;
    }

    public MediaPicker setConfig(Options options) {
        return setOptions(options);
    }

    public MediaPicker withOptions(Options options) {
        return setOptions(options);
    }

    public MediaPicker configure(Options options) {
        return setOptions(options);
    }

    /** The longest video or audio in seconds. */
    public MediaPicker setConfig(int maxSeconds) {
        options.maxSeconds = maxSeconds;
        return this;
    }

    /** How many files a several-files pick takes, or the longest video or audio for a media pick. */
    public MediaPicker withLimit(int limit) {
        options.maxCount = limit;
        options.maxSeconds = limit;
        return this;
    }

    public MediaPicker setMediaType(int mediaType) {
        options.mediaType = mediaType;
        return this;
    }

    public MediaPicker setTitle(String title) {
        options.title = title;
        return this;
    }

    public MediaPicker setMinCount(int minCount) {
        options.minCount = minCount;
        return this;
    }

    public MediaPicker setMaxCount(int maxCount) {
        options.maxCount = maxCount;
        return this;
    }

    public MediaPicker setCrop(boolean crop) {
        options.crop = crop;
        return this;
    }

    public MediaPicker selectImage() {
        options.mediaType = TYPE_IMAGE;
        options.maxCount = 1;
        return this;
    }

    // ---- single file ---------------------------------------------------------------------

    /** One file of the configured type from the device; cropped when the options say so. */
    public void start(BaseActivity activity, ResultCallback<String> callback) {
        final Options o = options.copy();
        pickOne(activity, o, o.crop ? path -> cropped(activity, path, callback) : callback);
    }

    public void show(BaseActivity activity, ResultCallback<String> callback) {
        start(activity, callback);
    }

    public void pickSingleImage(BaseActivity activity, ResultCallback<String> callback) {
        options.mediaType = TYPE_IMAGE;
        start(activity, callback);
    }

    public void pickImage(BaseActivity activity, ResultCallback<String> callback) {
        pickSingleImage(activity, callback);
    }

    public void pickPhoto(BaseActivity activity, ResultCallback<String> callback) {
        pickSingleImage(activity, callback);
    }

    public void pickSinglePhoto(BaseActivity activity, ResultCallback<String> callback) {
        pickSingleImage(activity, callback);
    }

    public void pickFromGallery(BaseActivity activity, ResultCallback<String> callback) {
        pickSingleImage(activity, callback);
    }

    /** An image for a frame; the caller crops it. */
    public void pickFrame(BaseActivity activity, ResultCallback<String> callback) {
        options.mediaType = TYPE_IMAGE;
        pickOne(activity, options.copy(), callback);
    }

    public void pickVideo(BaseActivity activity, ResultCallback<String> callback) {
        options.mediaType = TYPE_VIDEO;
        pickOne(activity, options.copy(), callback);
    }

    /** A video or audio file of the configured type (video when none is set). */
    public void pickMedia(BaseActivity activity, ResultCallback<String> callback) {
        if (options.mediaType == TYPE_IMAGE) {
            options.mediaType = TYPE_VIDEO;
        }
        pickOne(activity, options.copy(), callback);
    }

    /** A photo from the camera. */
    public void takePhoto(BaseActivity activity, ResultCallback<String> callback) {
        final Options o = options.copy();
        CameraActivity.takePhoto(activity, 1, 100, o.crop ? path -> cropped(activity, path, callback) : callback);
    }

    // ---- several files -------------------------------------------------------------------

    /** Up to the configured count of files of the configured type. */
    public void pickMultiple(BaseActivity activity, ResultCallback<List<String>> callback) {
        pickMany(activity, options.copy(), callback);
    }

    public void pickImages(BaseActivity activity, ResultCallback<List<String>> callback) {
        options.mediaType = TYPE_IMAGE;
        pickMultiple(activity, callback);
    }

    public void pickPhotos(BaseActivity activity, ResultCallback<List<String>> callback) {
        pickImages(activity, callback);
    }

    // ---- audio on the device ---------------------------------------------------------------

    /** The audio files of the device's media store, each with its path and length (seconds). */
    public List<SongModel> scanAudio(Context context) {
        List<SongModel> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                SongModel song = new SongModel();
                song.setFileUrl(cursor.getString(0));
                song.setDuration((int) (cursor.getLong(1) / 1000));
                songs.add(song);
            }
        } catch (RuntimeException e) {
            // no permission to read the media store: no songs
        }
        return songs;
    }

    public List<SongModel> queryAudios(Context context) {
        return scanAudio(context);
    }

    // ---- the system chooser ------------------------------------------------------------------

    private static void cropped(BaseActivity activity, String path, ResultCallback<String> callback) {
        if (path == null) {
            callback.onFinish(null);
            return;
        }
        SmartCropImageActivity.cropper.crop(activity, path, (resultCode, result) -> callback.onFinish(result));
    }

    private static Intent chooser(Options o, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType(o.mediaType));
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (o.maxSeconds > 0 && o.mediaType != TYPE_IMAGE) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, o.maxSeconds);
        }
        return o.title == null ? intent : Intent.createChooser(intent, o.title);
    }

    static String mimeType(int mediaType) {
        switch (mediaType) {
            case TYPE_VIDEO:
                return "video/*";
            case TYPE_AUDIO:
                return "audio/*";
            case TYPE_ALL:
                return "*/*";
            default:
                return "image/*";
        }
    }

    private static void pickOne(BaseActivity activity, Options o, ResultCallback<String> callback) {
        activity.startForResult(chooser(o, false), (resultCode, data) -> {
            Uri uri = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            callback.onFinish(uri == null ? null : copyToCache(activity, uri));
        });
    }

    private static void pickMany(BaseActivity activity, Options o, ResultCallback<List<String>> callback) {
        activity.startForResult(chooser(o, o.maxCount > 1), (resultCode, data) -> {
            if (data == null || resultCode != Activity.RESULT_OK) {
                return;
            }
            List<String> paths = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && (o.maxCount <= 0 || paths.size() < o.maxCount); i++) {
                    String path = copyToCache(activity, clip.getItemAt(i).getUri());
                    if (path != null) {
                        paths.add(path);
                    }
                }
            } else if (data.getData() != null) {
                String path = copyToCache(activity, data.getData());
                if (path != null) {
                    paths.add(path);
                }
            }
            callback.onFinish(paths);
        });
    }

    /** Copies a picked file into the cache (a file path is used as it is); null when unreadable. */
    static String copyToCache(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File out = new File(context.getCacheDir(), "picked_" + System.nanoTime() + "." + (ext == null ? "dat" : ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
