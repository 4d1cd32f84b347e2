package com.quanevan.tyty.common.model.devUtil;

/* generated-by-core */
public class DevUtils {
    public DevUtils() {
    }
}
