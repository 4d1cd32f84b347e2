/*
 * Single callback reporting whether a state became public or not.
 */
package com.quanevan.tyty.inst.ui.select.group;

public interface StateListener {
    void onStateChanged(boolean isPublic);
}
