/*
 * Enum with no constants, so a field of this type can hold only null.
 */
package com.quanevan.service.social.model;

public enum eScoreTipType {
    
}
