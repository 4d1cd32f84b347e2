package com.quanevan.tyty.inst.ui.books;

/**
 * All the exercises and exam papers of the school as their H5 entrance page (the "enterUrl"
 * extra) shows them, in a web view, as ExamPreviewH5Activity shows a page.
 */
public class ExamPapersSelectH5Activity extends ExamPreviewH5Activity {
}
