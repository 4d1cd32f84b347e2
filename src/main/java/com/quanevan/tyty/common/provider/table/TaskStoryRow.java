package com.quanevan.tyty.common.provider.table;

/* generated-by-core */
public class TaskStoryRow {
    public static boolean exist(Object a0) {
        return false;
    }
    public static int getDoneTiems(Object a0) {
        return 0;
    }
}
