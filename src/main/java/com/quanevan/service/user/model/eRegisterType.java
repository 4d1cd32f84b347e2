/*
 * Register types; Guest is capitalized, so valueOf needs that exact case.
 */
package com.quanevan.service.user.model;

public enum eRegisterType {
    username, mobile, Guest;
}
