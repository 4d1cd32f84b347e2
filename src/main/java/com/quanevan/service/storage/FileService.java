package com.quanevan.service.storage;

import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.progress.ProgressListener;
import com.quanevan.service.common.Rpc;

/**
 * Client of the backend service "fileService" (reached as ServiceApi.fileService). Each method is one call through {@link Rpc}.
 */
public class FileService {

    public void uploadImage(String path, ProgressListener progress, DownloadCallback<String> callback) {
        Rpc.upload("fileService", "uploadImage", path, progress, callback);
    }
}
