/*
 * Exposes the inherited help lessons screen unchanged under its own activity class.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import com.quanevan.tyty.inst.ui.mine.HelpLessonsActivity;

public class HelpLessonsPortActivity extends HelpLessonsActivity {
}
