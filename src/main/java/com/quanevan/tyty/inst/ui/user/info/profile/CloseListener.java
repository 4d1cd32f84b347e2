/*
 * Told when a subview's close button is pressed.
 */
package com.quanevan.tyty.inst.ui.user.info.profile;

public interface CloseListener {
    void onClose();
}
