/*
 * Uploads a local audio, generic or image file. All three methods pass the path, a progress
 * listener and a String-result callback to Rpc.upload unchanged, and differ only in the remote
 * method name they give, so that name alone selects the kind of upload.
 */
package com.quanevan.service.storage;

import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.progress.ProgressListener;
import com.quanevan.service.common.Rpc;

/**
 * Client of the backend service "uploadService" (reached as ServiceApi.uploadService). Each method is one call through {@link Rpc}.
 */
public class UploadService {

    public void uploadAudio(String localPath, ProgressListener progress, DownloadCallback<String> callback) {
        Rpc.upload("uploadService", "uploadAudio", localPath, progress, callback);
    }

    public void uploadFile(String photoPath, ProgressListener progress, DownloadCallback<String> callback) {
        Rpc.upload("uploadService", "uploadFile", photoPath, progress, callback);
    }

    public void uploadImage(String filePath, ProgressListener progress, DownloadCallback<String> callback) {
        Rpc.upload("uploadService", "uploadImage", filePath, progress, callback);
    }
}
