package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public enum ePlayerStatus {
    Playing;
}
