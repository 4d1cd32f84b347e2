package com.quanevan.tyty.common.model.im;

/* generated-by-core */
public class RedoHelper {
    public static void showRedoDot(Object a0, Object a1) {}
}
