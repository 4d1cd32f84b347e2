package com.quanevan.tyty.common.tools;

/** Told about an action on an item of a list. */
public interface ItemCallback {
    void onCallback(int position, Object item);
}
