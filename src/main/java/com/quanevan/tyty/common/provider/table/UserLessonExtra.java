package com.quanevan.tyty.common.provider.table;

/* generated-by-core */
public class UserLessonExtra {
    public boolean isRelatedLock;
}
