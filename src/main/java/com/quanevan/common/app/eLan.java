package com.quanevan.common.app;

/**
 * Interface languages.
 */
public enum eLan {
    ch,
    en,
    jp
}
