/*
 * Main modes manage and teach; in ordinal order manage comes first, then teach.
 */
package com.quanevan.service.user.model;

public enum eMainMode {
    manage, teach;
}
