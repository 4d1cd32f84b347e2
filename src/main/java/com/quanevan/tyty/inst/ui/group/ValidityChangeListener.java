package com.quanevan.tyty.inst.ui.group;

/**
 * Told when the member grid leaves or enters its read-only (normal) mode.
 */
public interface ValidityChangeListener {
    void onChanged(boolean readonly);
}
