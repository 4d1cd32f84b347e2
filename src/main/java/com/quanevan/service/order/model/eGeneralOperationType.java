/*
 * Operation kinds for SOrderArgu; clear is the only one.
 */
package com.quanevan.service.order.model;

public enum eGeneralOperationType {
    clear;
}
