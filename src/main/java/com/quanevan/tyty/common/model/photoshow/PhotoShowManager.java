package com.quanevan.tyty.common.model.photoshow;

/* generated-by-core */
public class PhotoShowManager {
    public PhotoShowManager() {
    }
    public void init(Object a0) {}
}
