package com.quanevan.tyty.inst.customView.MedialSelector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.cominterface.ResultCallback;

import java.io.File;

/**
 * Takes a photo or records a video with the device's camera app and hands the caller the path of
 * the file (in the app's cache), or null when the user cancelled. Videos are limited to the
 * longest length the caller names (seconds).
 */
public class CameraActivity {

    /** Shortest and longest video a recording step asks for (seconds). */
    public static final int MIN_SECONDS = 3;
    public static final int MAX_SECONDS = 180;

    public static final int MODE_CAPTURE = 1;
    public static final int MODE_RECORD = 2;

    public static int getMinSeconds() {
        return MIN_SECONDS;
    }

    public static int getMaxSeconds() {
        return MAX_SECONDS;
    }

    /** Same as getMinSeconds. */
    public static int getWidth() {
        return MIN_SECONDS;
    }

    /** Same as getMaxSeconds. */
    public static int getHeight() {
        return MAX_SECONDS;
    }

    public static int captureMode() {
        return MODE_CAPTURE;
    }

    public static int getRecordMode() {
        return MODE_RECORD;
    }

    public static int videoType() {
        return MediaPicker.TYPE_VIDEO;
    }

    /** One image from the gallery. */
    public static MediaPicker.Options pickerConfig() {
        return MediaPicker.defaultOptions();
    }

    /** A video up to the longest length. */
    public static MediaPicker.Options getMediaOption() {
        MediaPicker.Options options = new MediaPicker.Options(MediaPicker.TYPE_VIDEO, 1, false);
        options.maxSeconds = MAX_SECONDS;
        return options;
    }

    /** A photo from the camera (count and quality are those of the camera app). */
    public static void takePhoto(BaseActivity activity, int count, int quality, ResultCallback<String> callback) {
        capture(activity, MODE_CAPTURE, 0, callback);
    }

    /** A video between minSeconds and maxSeconds long. */
    public static void launch(BaseActivity activity, int minSeconds, int maxSeconds, ResultCallback<String> callback) {
        capture(activity, MODE_RECORD, maxSeconds, callback);
    }

    /** A video between minSeconds and maxSeconds long; title and description belong to the step. */
    public static void launch(BaseActivity activity, int minSeconds, int maxSeconds, String title, String description, ResultCallback<String> callback) {
        capture(activity, MODE_RECORD, maxSeconds, callback);
    }

    public static void start(BaseActivity activity, int minSeconds, int maxSeconds, String title, String description, ResultCallback<String> callback) {
        launch(activity, minSeconds, maxSeconds, title, description, callback);
    }

    /** A photo (capture mode) or a video (record mode or video type). */
    public static void start(BaseActivity activity, int mode, int mediaType, ResultCallback<String> callback) {
        boolean video = mode == MODE_RECORD || mediaType == MediaPicker.TYPE_VIDEO;
        capture(activity, video ? MODE_RECORD : MODE_CAPTURE, video ? MAX_SECONDS : 0, callback);
    }

    public static void startRecord(BaseActivity activity, int mode, MediaPicker.Options options, ResultCallback<String> callback) {
        int limit = options == null || options.maxSeconds <= 0 ? MAX_SECONDS : options.maxSeconds;
        capture(activity, mode == MODE_CAPTURE ? MODE_CAPTURE : MODE_RECORD, limit, callback);
    }

    private static void capture(BaseActivity activity, int mode, int maxSeconds, ResultCallback<String> callback) {
        Intent intent = new Intent(mode == MODE_RECORD ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (mode == MODE_RECORD && maxSeconds > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);
        }
        activity.startForResult(intent, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onFinish(null);
                return;
            }
            Uri uri = data.getData();
            if (uri != null) {
                callback.onFinish(MediaPicker.copyToCache(activity, uri));
                return;
            }
            // Without an output file the camera app hands the photo back as a bitmap.
            Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
            String path = new File(activity.getCacheDir(), "camera_" + System.nanoTime() + ".jpg").getAbsolutePath();
            callback.onFinish(bitmap instanceof Bitmap ? FileUtils.saveBitmap((Bitmap) bitmap, path) : null);
        });
    }
}
