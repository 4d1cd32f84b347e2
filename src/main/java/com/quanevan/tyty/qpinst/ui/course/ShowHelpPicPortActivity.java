/*
 * Reuses ShowHelpPicActivity unchanged under its own class name.
 */
package com.quanevan.tyty.qpinst.ui.course;

import com.quanevan.tyty.inst.ui.course.ShowHelpPicActivity;

public class ShowHelpPicPortActivity extends ShowHelpPicActivity {
}
