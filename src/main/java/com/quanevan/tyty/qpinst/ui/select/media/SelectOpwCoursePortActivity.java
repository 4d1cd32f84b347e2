/*
 * Subclass of SelectOpwCourseActivity that adds and overrides nothing.
 */
package com.quanevan.tyty.qpinst.ui.select.media;

import com.quanevan.tyty.inst.ui.select.media.SelectOpwCourseActivity;

public class SelectOpwCoursePortActivity extends SelectOpwCourseActivity {


}
