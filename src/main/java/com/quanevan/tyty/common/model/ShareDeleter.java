package com.quanevan.tyty.common.model;

/**
 * ShareDeleter: written from the members its callers use (generated-by-core).
 */
public class ShareDeleter {
    public static void delete(com.quanevan.common.UI.activity.BaseActivity a0, String a1, String a2, com.quanevan.common.cominterface.FinishCallback a3) {
    }

    public static void confirmDelete(com.quanevan.common.UI.activity.BaseActivity a0, String a1, String a2, com.quanevan.common.cominterface.FinishCallback a3) {
    }
}
