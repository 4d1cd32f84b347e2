/*
 * The two outcomes of a choice: ok or cancel.
 */
package com.quanevan.common.cominterface;

public enum eChoice {
    ok,
    cancel
}
