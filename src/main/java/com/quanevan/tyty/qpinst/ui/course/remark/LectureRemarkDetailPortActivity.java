/*
 * Makes LectureRemarkDetailActivity available in this package unchanged, adding no behaviour.
 */
package com.quanevan.tyty.qpinst.ui.course.remark;

import com.quanevan.tyty.inst.ui.course.remark.LectureRemarkDetailActivity;

public class LectureRemarkDetailPortActivity extends LectureRemarkDetailActivity {

}
