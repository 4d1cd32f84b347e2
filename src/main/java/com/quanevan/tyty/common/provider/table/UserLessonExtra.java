package com.quanevan.tyty.common.provider.table;

/**
 * UserLessonExtra: written from the members its callers use (generated-by-core).
 */
public class UserLessonExtra {
    public boolean isRelatedLock;
}
