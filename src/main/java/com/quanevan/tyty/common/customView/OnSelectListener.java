package com.quanevan.tyty.common.customView;

/**
 * Told which entry of a choice dialog was picked ("close" when it was closed).
 */
public interface OnSelectListener {
    void onSelect(String category);
}
