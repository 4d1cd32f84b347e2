/*
 * Order list owners; name() returns the capitalised Inst and Mine.
 */
package com.quanevan.service.social.model;

public enum eOrdersType {
    Inst, Mine
}
