package com.quanevan.tyty.inst.customView;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Chooses the courses a remark template is the default for: the template's courses with their
 * select marks, ticked and unticked in place (the template dialog sends the ticked ones when it
 * is saved). A new template opened for the first time starts with no course ticked.
 */
public class HszController {

    private final BaseActivity activity;
    private final SRemarkTemplate template;
    private final boolean addMode;
    private final boolean shownBefore;

    public HszController(BaseActivity activity, SRemarkTemplate template, boolean addMode, boolean shownBefore) {
        this.activity = activity;
        this.template = template;
        this.addMode = addMode;
        this.shownBefore = shownBefore;
    }

    public void show() {
        List<SRemarkTemplate.CoursesBean> courses = template.courses;
        if (courses == null || courses.isEmpty()) {
            ToastUtils.show(activity, h.c(R.string.nodata_message_header_no_course_infomation_yet));
            return;
        }
        if (addMode && !shownBefore) {
            for (SRemarkTemplate.CoursesBean course : courses) course.select = false;
        }
        String[] titles = new String[courses.size()];
        boolean[] checked = new boolean[courses.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = courses.get(i).courseTitle;
            checked[i] = courses.get(i).select;
        }
        new AlertDialog.Builder(activity)
                .setTitle(h.c(R.string.title_select_course))
                .setMultiChoiceItems(titles, checked, (d, which, isChecked) -> courses.get(which).select = isChecked)
                .setPositiveButton(h.c(R.string.button_q_ding), null)
                .show();
    }
}
