/*
 * Token type enum with a single constant, username2.
 */
package com.quanevan.service.user.model;

public enum eTokenType {
    username2;
}
