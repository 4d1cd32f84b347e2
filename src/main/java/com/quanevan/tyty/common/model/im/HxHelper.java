package com.quanevan.tyty.common.model.im;

/* generated-by-core */
public class HxHelper {
    public HxHelper() {
    }
}
