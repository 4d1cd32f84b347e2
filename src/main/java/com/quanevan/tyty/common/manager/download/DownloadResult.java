package com.quanevan.tyty.common.manager.download;

/* generated-by-core */
public class DownloadResult {
    public String localPath;
    public String path;
    public boolean downloaded;
    public String url;
}
