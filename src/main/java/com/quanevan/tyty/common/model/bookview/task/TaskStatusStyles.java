package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class TaskStatusStyles {
    public static Object getLabelIcon(Object a0) {
        return null;
    }
    public static Object getBackgroundRes(Object a0) {
        return null;
    }
    public static Object filter(Object a0, Object a1) {
        return null;
    }
    public static Object create(Object a0, Object a1) {
        return null;
    }
    public static Object getStatusColor(Object a0) {
        return null;
    }
    public static Object getStatusBackground(Object a0) {
        return null;
    }
    public static Object getTextColor(Object a0) {
        return null;
    }
    public static Object getDotRes(Object a0) {
        return null;
    }
    public static String getLabelText(Object a0) {
        return null;
    }
    public static Object getLabelColorRes(Object a0) {
        return null;
    }
    public static Object getTabData(Object a0, Object a1) {
        return null;
    }
}
