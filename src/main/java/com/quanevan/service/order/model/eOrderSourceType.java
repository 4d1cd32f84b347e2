package com.quanevan.service.order.model;

/**
 * Where an order item comes from. No source kind the app lists is known here, so the server's
 * value maps to none and no item is filtered.
 */
public enum eOrderSourceType {
    ;

    /** Whether items of this source are left out of a package course's purchase rows. */
    public static boolean isFilter(eOrderSourceType sourceType) {
        return false;
    }
}
