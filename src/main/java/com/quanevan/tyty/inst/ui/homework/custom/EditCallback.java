package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * Takes over the "add content" area of a task page for one kind of step: the help text shown
 * there, whether the add controls are shown, and what a click on "add" does.
 */
public interface EditCallback {

    String getHelpText();

    boolean isEditable();

    void onAddClick();
}
