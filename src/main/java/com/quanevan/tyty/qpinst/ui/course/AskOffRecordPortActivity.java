/*
 * Subclasses AskOffRecordActivity with an empty body, so all behavior is inherited unchanged.
 */
package com.quanevan.tyty.qpinst.ui.course;

import com.quanevan.tyty.inst.ui.course.AskOffRecordActivity;

public class AskOffRecordPortActivity extends AskOffRecordActivity{
}
