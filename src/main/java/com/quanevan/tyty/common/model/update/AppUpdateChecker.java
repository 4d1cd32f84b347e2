package com.quanevan.tyty.common.model.update;

/* generated-by-core */
public class AppUpdateChecker {
    public AppUpdateChecker() {
    }
    public Object check(Object a0, Object a1) {
        return null;
    }
}
