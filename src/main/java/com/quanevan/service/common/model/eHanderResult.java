/*
 * Single-constant enum, unHandle, with no fields or methods.
 */
package com.quanevan.service.common.model;

public enum eHanderResult {
    unHandle;
}
