package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * The custom-homework panel the task view may hold; the task view only keeps and drops it.
 */
public interface TracerPicker {
}
