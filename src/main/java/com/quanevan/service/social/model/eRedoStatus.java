/*
 * Redo state of a piece of work, either redo or done.
 */
package com.quanevan.service.social.model;

public enum eRedoStatus {
    redo, done
}
