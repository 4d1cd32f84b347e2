package com.quanevan.service.storage;

import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.Rpc;

/**
 * Uploads a local file (such as a zipped log) into a folder of the server's file storage.
 */
public class StorageClient {

    /** Uploads {@code path}; the callback gets (success, stored file's URL) on the main thread. */
    public void upload(String folder, String path, DownloadCallback<String> callback) {
        Rpc.upload("storage", folder, path, null, callback);
    }
}
