package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * The helper of a custom task the portrait task view may hold; the task view only keeps and drops
 * it.
 */
public interface CustomTaskHelper {
}
