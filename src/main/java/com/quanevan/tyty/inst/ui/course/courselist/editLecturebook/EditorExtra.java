package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import java.io.Serializable;

/**
 * Extra options handed to EditLectureBooksActivity next to its parameter (ShowBooksOptions is
 * one); carried in the intent, hence Serializable.
 */
public interface EditorExtra extends Serializable {
}
