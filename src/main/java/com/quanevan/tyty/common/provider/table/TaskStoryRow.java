package com.quanevan.tyty.common.provider.table;

/**
 * TaskStoryRow: written from the members its callers use (generated-by-core).
 */
public class TaskStoryRow {
    public static boolean exist(Object a0) {
        return false;
    }

    public static int getDoneTiems(Object a0) {
        return 0;
    }
}
