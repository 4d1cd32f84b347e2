package com.quanevan.tyty.common.app;

/* generated-by-core */
public class ZipHelper {
    public ZipHelper() {
    }
    public void zip(Object a0, Object a1) {}
}
