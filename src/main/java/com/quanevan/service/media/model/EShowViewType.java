/*
 * Four side constants, right, left, top and bottom, in that ordinal order.
 */
package com.quanevan.service.media.model;

public enum EShowViewType {
    right, left, top, bottom;
}
