package com.quanevan.tyty.inst.ui.homework.dialog;

/**
 * Gets the title and dates confirmed in a homework date picker when assigning to a class; the
 * same callback as AssignCallback.
 */
public interface OnAssignListener extends AssignCallback {
}
