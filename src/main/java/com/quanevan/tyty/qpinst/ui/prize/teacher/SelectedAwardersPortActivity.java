/*
 * Adds nothing to SelectedAwardersActivity; it only gives this package its own activity class.
 */
package com.quanevan.tyty.qpinst.ui.prize.teacher;

import com.quanevan.tyty.inst.ui.prize.teacher.SelectedAwardersActivity;

public class SelectedAwardersPortActivity extends SelectedAwardersActivity {
}
