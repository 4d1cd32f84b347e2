package com.quanevan.tyty.inst.ui.course.remark.template;

import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

/**
 * Picks one of the institution's remark templates for a lecture remark (portrait: SelectRemarkTemplatePortActivity).
 */
public class SelectRemarkTemplateActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.title_edit_remark_template));
    }
}
