/*
 * Order states done, created and cancel, plus the value all.
 */
package com.quanevan.service.social.model;

public enum eOrderStatus {
    done, created, all, cancel
}
