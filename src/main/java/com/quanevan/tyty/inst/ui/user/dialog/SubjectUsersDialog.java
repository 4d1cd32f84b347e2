/*
 * A dialog that lists a student's courses as tick boxes, for removing the student from the ticked
 * ones. The constructor fills courses and checked together as parallel lists, so index i of
 * checked says whether course i is ticked. Taps toggle only courses without remaining hours.
 * Confirm collects the ticked course names in list order into a UsersArgu with the student's
 * username, and passes it to the callback after the dialog closes.
 */
package com.quanevan.tyty.inst.ui.user.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UsersArgu;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Removes a student from some of the student's courses. Courses with hours left cannot be picked;
 * the ticked ones are handed back as a UsersArgu for the student.
 */
public class SubjectUsersDialog extends CommonDialog {

    private final List<StudentSubjectResponse.UserVos> courses = new ArrayList<>();
    /**
     * Same length and order as courses; every entry starts false.
     */
    private final List<Boolean> checked = new ArrayList<>();
    private final SUser user;
    private final ResultCallback<UsersArgu> callback;

    public SubjectUsersDialog(BaseActivity activity, List<StudentSubjectResponse.UserVos> userVos, SUser user, ResultCallback<UsersArgu> callback) {
        super(activity);
        this.user = user;
        this.callback = callback;
        // A null course list gives an empty dialog.
        if (userVos != null) {
            for (StudentSubjectResponse.UserVos vos : userVos) {
                courses.add(vos);
                checked.add(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_select_list);
        setTitle(h.c(R.string.tst_s_chu));
        GridView gridView = findViewById(R.id.select_list_grid);
        final CourseAdapter adapter = new CourseAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // A course with hours left ignores the tap and stays unticked; getView draws it gray.
            if (!courses.get(position).hasHour) {
                checked.set(position, !checked.get(position));
                adapter.notifyDataSetChanged();
            }
        });
        // Cancel just closes the dialog without calling the callback.
        setLeftButtonStyled(h.c(R.string.button_q_xiao), v -> dismiss());
        setRightButtonWithDivider(h.c(R.string.button_q_ding), v -> onConfirm());
    }

    private void onConfirm() {
        // For example, courses A (no hours), B (hours left) and C (no hours) with A and C ticked
        // give ["A", "C"].
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            if (checked.get(i)) {
                picked.add(courses.get(i).courseName);
            }
        }
        // With nothing ticked, a toast asks for a course and the dialog stays open.
        if (picked.isEmpty()) {
            ToastUtils.show(getContext(), h.c(R.string.title_financial_qxzkc));
            return;
        }
        dismiss();
        if (callback != null) {
            UsersArgu argu = new UsersArgu();
            // The username is null when no user was given.
            argu.username = user != null ? user.username : null;
            argu.courseNames = picked;
            callback.onFinish(argu);
        }
    }

    private class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            StudentSubjectResponse.UserVos course = courses.get(position);
            // A ticked or empty box mark comes before the course name.
            view.setText((checked.get(position) ? "\u2611 " : "\u2610 ") + course.courseName);
            view.setTextColor(h.a(course.hasHour ? R.color.ls_color_gray : R.color.ls_color_black));
            return view;
        }
    }
}
