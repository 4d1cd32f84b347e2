package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public class AIChatParameter {
    public Object createPhotoshow() {
        return null;
    }
}
