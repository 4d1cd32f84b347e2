package com.quanevan.tyty.common.app;

/**
 * ZipHelper: written from the members its callers use (generated-by-core).
 */
public class ZipHelper {
    public ZipHelper() {
    }

    public void zip(Object a0, Object a1) {
    }
}
