package com.quanevan.tyty.inst.ui.homework.dialog;

/**
 * Gets the title and the dates ("yyyy-MM-dd") confirmed in a homework date picker.
 */
public interface AssignCallback {
    void toAssign(String title, String startDate, String endDate);
}
