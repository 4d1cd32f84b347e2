package com.quanevan.tyty.common.model;

/* generated-by-core */
public class Dimension {
    public Object width;
    public Object height;
    public Dimension(Object a0, Object a1) {
    }
}
