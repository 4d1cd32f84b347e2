package com.quanevan.tyty.common.model;

/**
 * How long a membership is valid.
 */
public enum eValidityType {
    noLimit;

    /** The name shown for the validity (no text is known for it, so its constant name). */
    public String getName() {
        return name();
    }
}
