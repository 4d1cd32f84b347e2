/*
 * Starts the remark-template picker for a result and, when the screen is created, sets its header
 * title.
 */
package com.quanevan.tyty.inst.ui.course.remark.template;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.qpinst.ui.course.remark.template.SelectRemarkTemplatePortActivity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

/**
 * Picks one of the institution's remark templates for a lecture remark (portrait: SelectRemarkTemplatePortActivity).
 */
public class SelectRemarkTemplateActivity extends ViewBaseActivity {

    /** The template picked comes back as an SRemarkTemplate with RESULT_OK. */
    public static void start(BaseActivity activity, ActivityLauncher.ActivityResultCallback callback) {
        // No extras are passed, so the screen opens the same way every time.
        // VersionSelector.chooseClassWhenL picks which of the two classes is started, and the
        // callback receives whatever result that screen sets.
        activity.startForResult(new Intent(activity, VersionSelector.chooseClassWhenL(SelectRemarkTemplateActivity.class, SelectRemarkTemplatePortActivity.class)), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.title_edit_remark_template));
    }
}
