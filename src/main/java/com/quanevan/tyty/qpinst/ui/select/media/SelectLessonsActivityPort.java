/*
 * Subclass of SelectLessonsActivity whose onCreate runs the parent's setup first, then removes all
 * padding from the content layout.
 */
package com.quanevan.tyty.qpinst.ui.select.media;

import android.os.Bundle;

import com.quanevan.tyty.inst.ui.select.media.SelectLessonsActivity;

public class SelectLessonsActivityPort extends SelectLessonsActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentLayout().setPadding(0, 0, 0, 0);
    }
}
