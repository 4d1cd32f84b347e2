package com.quanevan.service.storage;

import com.quanevan.common.ali.oss.eUploadFileType;
import com.quanevan.common.callback.ProgressCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.Rpc;

/**
 * Client of the backend service "ossService" (reached as ServiceApi.ossService). Each method is one call through {@link Rpc}.
 */
public class OssService {

    public void uploadFile(eUploadFileType imgType, String arg1, String localPath, ProgressCallback progress, DownloadCallback<String> callback) {
        Rpc.upload("ossService", "uploadFile", localPath, progress, callback);
    }
}
