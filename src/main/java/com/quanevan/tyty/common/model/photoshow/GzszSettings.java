package com.quanevan.tyty.common.model.photoshow;

/* generated-by-core */
public class GzszSettings {
    public GzszSettings(Object a0, Object a1) {
    }
    public void show() {}
}
