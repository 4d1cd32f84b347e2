/*
 * Order model statuses, distinct from the social model's eOrderStatus.
 */
package com.quanevan.service.order.model;

public enum eOrderStatus {
    invalid, all, created, done, cancel;
}
