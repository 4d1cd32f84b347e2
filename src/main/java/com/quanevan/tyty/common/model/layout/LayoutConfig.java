package com.quanevan.tyty.common.model.layout;

/* generated-by-core */
public class LayoutConfig {
    public LayoutConfig(Object a0, Object a1) {
    }
}
