/*
 * Open types; open_2 keeps its digit suffix in name().
 */
package com.quanevan.service.social.model;

public enum eOpenType {
    open_2, open, openAccess
}
