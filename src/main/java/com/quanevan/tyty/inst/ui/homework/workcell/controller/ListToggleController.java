package com.quanevan.tyty.inst.ui.homework.workcell.controller;

/**
 * Limits shared by the homework assign dialogs. The assign dialogs read only the longest title
 * a homework may be given (the same limit the task title editor uses).
 */
public class ListToggleController {

    public static final int MAX_TITLE_LENGTH = 100;

    private ListToggleController() {
    }
}
