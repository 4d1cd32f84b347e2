package com.quanevan.tyty.common.model.bookview;

/**
 * eBookViewType: written from the members its callers use (generated-by-core).
 */
public enum eBookViewType {
    task;
}
