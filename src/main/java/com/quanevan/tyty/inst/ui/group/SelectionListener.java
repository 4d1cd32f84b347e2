package com.quanevan.tyty.inst.ui.group;

/**
 * Told when the member grid's selection becomes empty or not.
 */
public interface SelectionListener {
    void onSelectionChanged(boolean hasSelection);
}
