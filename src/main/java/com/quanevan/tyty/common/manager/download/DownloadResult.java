package com.quanevan.tyty.common.manager.download;

import com.quanevan.tyty.common.manager.MediaDownloader;

/**
 * A finished download: the URL, the local file (localPath and path name the same file) and whether
 * the file is complete.
 */
public class DownloadResult extends MediaDownloader.DownloadResult {
    public String localPath;
    public String path;
    public boolean downloaded;
}
