package com.quanevan.tyty.common.manager;

/**
 * Media files downloaded for the app (pictures, audio and video of homework and lessons).
 */
public final class MediaDownloader {

    private MediaDownloader() {
    }

    /** A finished download: the URL it came from. */
    public static class DownloadResult {
        public String url;
    }
}
