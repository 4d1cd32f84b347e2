/*
 * Period units; getTypeName returns the constant name, so renaming a constant changes it.
 */
package com.quanevan.service.order.model;

public enum ePeriodType {
    ordinary, month, day;

    public String getTypeName() {
        return name();
    }
}
