package com.quanevan.tyty.common.tools;

/** Told about an action on an item of a list: whether it went through, and the item. */
public interface ItemCallback {
    void onCallback(Boolean success, Object item);
}
