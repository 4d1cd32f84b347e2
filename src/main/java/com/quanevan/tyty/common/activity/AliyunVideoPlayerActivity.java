package com.quanevan.tyty.common.activity;

/* generated-by-core */
public class AliyunVideoPlayerActivity {
    public static void start(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6) {}
}
