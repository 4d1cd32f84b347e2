package com.quanevan.tyty.common.customView;

/**
 * Lets a listener close the dialog that called it once its work is done.
 */
public interface DialogHandle {
    void closeDialog();
}
