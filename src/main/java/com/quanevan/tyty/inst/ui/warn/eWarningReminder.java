package com.quanevan.tyty.inst.ui.warn;

/**
 * Whether the user of a warning was reminded; value is the filter's remind value sent to the
 * backend.
 */
public enum eWarningReminder {
    INFORMED("1"),
    UNINFORMED("0");

    public final String value;

    eWarningReminder(String value) {
        this.value = value;
    }
}
