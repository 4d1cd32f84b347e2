/*
 * Duration unit, either day or month.
 */
package com.quanevan.service.social.model;

public enum eTimeDurType {
    day, month
}
