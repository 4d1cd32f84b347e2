package com.quanevan.tyty.common.tools;

import android.content.Context;

import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.storage.StorageClient;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.ZipHelper;
import com.quanevan.tyty.common.ui.LectureTimeUtils;

import java.io.File;

/**
 * Uploads the logs the live-class engine leaves under the app's files/log/liteav folder: the
 * folder is zipped under the storage root, the zip is sent to the log storage and then deleted.
 * Started once per app start by the splash; it runs off the main thread and reports nothing.
 */
public class UploadLiveLog {

    /** Reached from Java as {@code UploadLiveLog.Companion.getInstance()}. */
    public static final Companion Companion = new Companion();

    private static UploadLiveLog instance;

    private boolean running;

    public static final class Companion {
        private Companion() {
        }

        public synchronized UploadLiveLog getInstance() {
            if (instance == null) {
                instance = new UploadLiveLog();
            }
            return instance;
        }
    }

    public void start(Context context) {
        if (context == null || running) {
            return;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            return;
        }
        File liveFolder = new File(base, "log" + File.separator + "liteav");
        if (!liveFolder.isDirectory()) {
            return;
        }
        running = true;
        AppContext.AppModules.executor.execute(() -> upload(liveFolder));
    }

    private void upload(File liveFolder) {
        String zipPath = AppContext.AppModules.storageRoot + "live_" + LectureTimeUtils.timestamp() + ".zip";
        try {
            new ZipHelper().zip(liveFolder.getAbsolutePath(), zipPath);
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            return;
        }
        new StorageClient().upload("log", zipPath, new DownloadCallback<String>() {
            @Override
            public void onFinish(boolean success, String message) {
                new File(zipPath).delete();
                running = false;
            }
        });
    }
}
