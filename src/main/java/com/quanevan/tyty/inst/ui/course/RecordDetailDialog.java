/*
 * Shows a single period record as four labelled lines in one text view, built once in onCreate
 * from the record given to the constructor. A missing period count or time prints as "-", and a
 * missing note prints as nothing.
 */
package com.quanevan.tyty.inst.ui.course;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SUserPeriodRecord;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * One period record of a user in detail: the operation, the periods it changed, when it was made
 * and its note. The button closes it.
 */
public class RecordDetailDialog extends CommonDialog {

    /**
     * Read only in onCreate, so the text shows the record as it is when the dialog is first
     * created.
     */
    private final SUserPeriodRecord record;

    public RecordDetailDialog(BaseActivity activity, SUserPeriodRecord record) {
        super(activity);
        this.record = record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById at the end, which looks up the text view in this
        // layout.
        inflateContent(R.layout.dialog_record_detail);
        setTitle(h.c(R.string.button_x_qing));
        setCancelOnBlank(true);
        setRightButtonWithDivider(h.c(R.string.button_zdl), v -> dismiss());

        StringBuilder text = new StringBuilder();
        text.append(h.c(R.string.description_c_zuo_cao)).append(": ").append(CourseStatusFormatter.getDataOperText(record.dataOper)).append('\n');
        // stripTrailingZeros drops zero decimals, so 2.50 prints as 2.5 and 3.00 as 3.
        // toPlainString matters for whole tens: 10.0 strips to 1E+1 but prints as 10.
        text.append(h.c(R.string.description_k_shi)).append(": ").append(record.classPeriod == null ? "-" : record.classPeriod.stripTrailingZeros().toPlainString()).append('\n');
        text.append(h.c(R.string.description_s_jian)).append(": ").append(record.dateCreated == null ? "-" : record.dateCreated).append('\n');
        text.append(h.c(R.string.description_b_zhu)).append(": ").append(record.message == null ? "" : record.message);
        ((TextView) findViewById(R.id.record_detail_text)).setText(text);
    }
}
