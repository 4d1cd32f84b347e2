package com.quanevan.common.downloader;

/**
 * Download queues: priority downloads go ahead of the normal queue.
 */
public enum eDownloadQuene {
    priority,
    normal
}
