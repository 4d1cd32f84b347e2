/*
 * Subclass of SelectMusicCourseActivity that adds and overrides nothing.
 */
package com.quanevan.tyty.qpinst.ui.select.media;

import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;

public class SelectMusicCoursePortActivity extends SelectMusicCourseActivity {

}
