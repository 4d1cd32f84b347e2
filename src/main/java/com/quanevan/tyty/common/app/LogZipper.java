package com.quanevan.tyty.common.app;

/* generated-by-core */
public class LogZipper {
    public LogZipper() {
    }
    public void zip(Object a0, Object a1) {}
}
