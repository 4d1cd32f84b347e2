/*
 * Declares a separate activity class that inherits all behavior from ExamPapersSelectActivity.
 */
package com.quanevan.tyty.qpinst.ui.books;

import com.quanevan.tyty.inst.ui.books.ExamPapersSelectActivity;

public class ExamPapersSelectPortActivity extends ExamPapersSelectActivity {

}
