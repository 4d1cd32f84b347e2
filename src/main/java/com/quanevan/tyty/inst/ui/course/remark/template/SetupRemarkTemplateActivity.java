/*
 * Creates the template setup screen and gives it the add-template header title; it reads no extras
 * and sets no result.
 */
package com.quanevan.tyty.inst.ui.course.remark.template;

import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

/**
 * Sets up a remark template (portrait: SetupRemarkTemplatePortActivity).
 */
public class SetupRemarkTemplateActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.title_add_remark_template));
    }
}
