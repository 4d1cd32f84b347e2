package com.quanevan.tyty.common.model.loader;

/**
 * PointDetailLoader: written from the members its callers use (generated-by-core).
 */
public class PointDetailLoader {
    public PointDetailLoader(Object a0, Object a1, Object a2) {
    }
}
