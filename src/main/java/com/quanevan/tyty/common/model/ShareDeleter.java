package com.quanevan.tyty.common.model;

/* generated-by-core */
public class ShareDeleter {
    public static void delete(Object a0, Object a1, Object a2, Object a3) {}
    public static void confirmDelete(Object a0, Object a1, Object a2, Object a3) {}
}
