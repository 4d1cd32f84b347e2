package com.quanevan.tyty.common.app;

/**
 * LogZipper: written from the members its callers use (generated-by-core).
 */
public class LogZipper {
    public LogZipper() {
    }

    public void zip(Object a0, Object a1) {
    }
}
