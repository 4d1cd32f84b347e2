package com.quanevan.tyty.common.app;

/**
 * Zips a log folder for upload (see ZipHelper).
 */
public class LogZipper extends ZipHelper {
    public LogZipper() {
    }
}
