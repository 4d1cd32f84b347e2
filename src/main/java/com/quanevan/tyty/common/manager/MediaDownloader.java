package com.quanevan.tyty.common.manager;

/* generated-by-core */
public class MediaDownloader {
    public static class DownloadResult {
        public String url;
    }
}
