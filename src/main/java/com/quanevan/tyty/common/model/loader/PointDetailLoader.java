package com.quanevan.tyty.common.model.loader;

/* generated-by-core */
public class PointDetailLoader {
    public PointDetailLoader(Object a0, Object a1, Object a2) {
    }
}
