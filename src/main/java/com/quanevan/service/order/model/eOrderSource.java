/*
 * Order source enum with one constant, generalClassPeriod, used by SOrder and SOrderArgu.
 */
package com.quanevan.service.order.model;

public enum eOrderSource {
    generalClassPeriod;
}
