package com.quanevan.tyty.common.model;

/* generated-by-core */
public enum eValidityType {
    noLimit;
    public String getName() { return null; }
}
