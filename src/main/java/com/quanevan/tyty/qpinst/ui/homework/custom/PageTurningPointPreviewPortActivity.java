/*
 * Subclass that adds nothing; all behavior is inherited from PageTurningPointPreviewActivity.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import com.quanevan.tyty.inst.ui.homework.custom.PageTurningPointPreviewActivity;

public class PageTurningPointPreviewPortActivity extends PageTurningPointPreviewActivity {

}
