package com.quanevan.tyty.common.model.data;

/**
 * DataFile: written from the members its callers use (generated-by-core).
 */
public class DataFile {
    public DataFile(Object a0) {
    }

    public String getString(Object a0, Object a1) {
        return null;
    }
}
