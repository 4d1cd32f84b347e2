package com.quanevan.tyty.common.model;

/**
 * eValidityType: written from the members its callers use (generated-by-core).
 */
public enum eValidityType {
    noLimit;

    public String getName() {
        return null;
    }
}
