package com.quanevan.tyty.common.model.bookview.task;

/**
 * TaskStatusStyles: written from the members its callers use (generated-by-core).
 */
public class TaskStatusStyles {
    public static int getLabelIcon(Object a0) {
        return 0;
    }

    public static int getBackgroundRes(Object a0) {
        return 0;
    }

    public static java.util.List<com.quanevan.tyty.common.model.bookview.task.TaskCategory> filter(Object a0, Object a1) {
        return null;
    }

    public static com.quanevan.tyty.common.model.bookview.task.BVTask create(Object a0, Object a1) {
        return null;
    }

    public static int getStatusColor(Object a0) {
        return 0;
    }

    public static int getStatusBackground(Object a0) {
        return 0;
    }

    public static int getTextColor(Object a0) {
        return 0;
    }

    public static int getDotRes(Object a0) {
        return 0;
    }

    public static String getLabelText(Object a0) {
        return null;
    }

    public static int getLabelColorRes(Object a0) {
        return 0;
    }

    public static java.util.List<com.quanevan.tyty.common.model.bookview.task.TaskCategory> getTabData(Object a0, Object a1) {
        return null;
    }
}
