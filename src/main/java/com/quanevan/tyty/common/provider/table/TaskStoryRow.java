package com.quanevan.tyty.common.provider.table;

/**
 * How many times a task's story was done on this device, by task id. Nothing in the app records
 * such a count, so no task has a row (exist is false, the count 0).
 */
public class TaskStoryRow {
    public static boolean exist(String taskId) {
        return false;
    }

    public static int getDoneTiems(String taskId) {
        return 0;
    }
}
