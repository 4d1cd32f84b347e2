/*
 * Shows a fixed information screen about live-lesson charging and timing: onCreate inflates the
 * layout, wires the back button, then fills the title and six text views from string resources,
 * and nothing updates them later.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

public class CourseChargeActivity extends ViewBaseActivity {

    TextView titleTv;
    TextView noteDescTv;
    TextView noteTv;
    TextView notifyTv;
    TextView webTv;
    TextView countTimeDescTv;
    TextView countTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findView call, because every view lookup below reads
        // from this inflated content.
        setContentView(R.layout.activity_course_charge);
        bindBackButton(R.id.back_iv);
        titleTv = findView(R.id.title_course_charge);
        setTextRes(titleTv, R.string.title_live_charge);
        noteDescTv = findView(R.id.charge_note_desc_tv);
        noteTv = findView(R.id.charge_note_tv);
        notifyTv = findView(R.id.charge_notify_tv);
        webTv = findView(R.id.charge_web_tv);
        countTimeDescTv = findView(R.id.count_time_desc_tv);
        countTimeTv = findView(R.id.count_time_tv);
        // Text is assigned only after all seven views are found; the note and timing sections each
        // pair a heading view with a detail view, while the notify and web views each hold a
        // single text.
        setTextRes(noteDescTv, R.string.description_charge_introduction);
        setTextRes(noteTv, R.string.description_charge_introduction_detail);
        setTextRes(notifyTv, R.string.description_live_time_warning);
        setTextRes(webTv, R.string.description_manager_web);
        setTextRes(countTimeDescTv, R.string.description_timing_introduction);
        setTextRes(countTimeTv, R.string.description_timing_introduction_detail);
    }
}
