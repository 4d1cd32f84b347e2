package com.quanevan.tyty.common.model.photoshow;

/**
 * GzszSettings: written from the members its callers use (generated-by-core).
 */
public class GzszSettings {
    public GzszSettings(Object a0, Object a1) {
    }

    public void show() {
    }
}
