/*
 * Value type enum with one constant, num.
 */
package com.quanevan.service.media.model;

public enum eConfigValueType {
    num;
}
