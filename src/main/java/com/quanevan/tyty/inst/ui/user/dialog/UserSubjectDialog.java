/*
 * Builds a tick list of rows, either from the campus subjects for a batch of students or from one
 * student's courses, and lets the user toggle rows in a grid. On confirm it collects the ids of
 * the rows ticked in this dialog. Rows for courses the student already has are created ticked and
 * fixed, so taps leave them alone and confirm skips them. The constructor that ran decides which
 * callback is set; onConfirm tries the batch callback first, then the single-user one. The rows
 * list is shared by the click handler, the adapter and onConfirm, and the grid redraws from it
 * after every toggle.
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
import com.quanevan.service.user.model.CreateSubjectUserArgu;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UserSubjectArgu;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Adds subjects (courses) to students. For one student it lists the student's courses, those the
 * student already has marked, and hands the newly ticked ones back as a UserSubjectArgu; for a
 * batch of students it lists the campus subjects to add to all of them and hands back a
 * CreateSubjectUserArgu. Nothing ticked, nothing is handed back.
 */
public class UserSubjectDialog extends CommonDialog {

    /**
     * A grid entry. A fixed row starts checked and stays so, and onConfirm never returns it. id is
     * what onConfirm hands back: a subject's serverId in batch mode, or the course name for one
     * student.
     */
    private static class Row {
        final String id;
        final String name;
        final boolean fixed;
        boolean checked;

        Row(String id, String name, boolean fixed) {
            this.id = id;
            this.name = name;
            this.fixed = fixed;
            this.checked = fixed;
        }
    }

    /**
     * Filled once by a constructor, then read by the adapter, the click handler and onConfirm. Its
     * order is the grid's order, so a grid position indexes it directly.
     */
    private final List<Row> rows = new ArrayList<>();
    private SUser user;
    private List<SUser> users;
    /**
     * Only one of the two callbacks is set, by whichever constructor is used; the other stays
     * null.
     */
    private ResultCallback<UserSubjectArgu> userCallback;
    private ResultCallback<CreateSubjectUserArgu> batchCallback;

    /** Adds the ticked subjects to every user of the batch. */
    public UserSubjectDialog(BaseActivity activity, boolean batch, List<SUser> users, List<SSubject> subjects, ResultCallback<CreateSubjectUserArgu> callback) {
        super(activity);
        this.users = users;
        this.batchCallback = callback;
        // A null subject list gives an empty grid, and confirm then only shows the toast and keeps
        // the dialog open.
        if (subjects != null) {
            for (SSubject subject : subjects) {
                // The label falls back to courseName when title is null, but the row still returns
                // serverId. For example, title null and courseName set shows the course name and
                // returns the subject's serverId.
                rows.add(new Row(subject.serverId, subject.title != null ? subject.title : subject.courseName, false));
            }
        }
    }

    /** Adds the ticked courses to one user; the courses the user has are shown ticked. */
    public UserSubjectDialog(BaseActivity activity, List<StudentSubjectResponse.UserVos> userVos, SUser user, ResultCallback<UserSubjectArgu> callback) {
        super(activity);
        this.user = user;
        this.userCallback = callback;
        if (userVos != null) {
            for (StudentSubjectResponse.UserVos vos : userVos) {
                // The course name serves as both the id and the label. vos.check marks a course
                // the student already has, which makes the row fixed and ticked.
                rows.add(new Row(vos.courseName, vos.courseName, vos.check));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_select_list);
        setTitle(h.c(R.string.title_batch_add_course));
        GridView gridView = findViewById(R.id.select_list_grid);
        final RowAdapter adapter = new RowAdapter();
        gridView.setAdapter(adapter);
        // The position matches the rows index because getCount and getView read the same list.
        // Fixed rows ignore taps, so a course the student has cannot be unticked.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Row row = rows.get(position);
            if (!row.fixed) {
                row.checked = !row.checked;
                // Redraws the cells so the tapped row's box symbol changes.
                adapter.notifyDataSetChanged();
            }
        });
        setLeftButtonStyled(h.c(R.string.button_q_xiao), v -> dismiss());
        setRightButtonWithDivider(h.c(R.string.button_q_ding), v -> onConfirm());
    }

    /**
     * Keeps only rows that are ticked and not fixed. For example, rows A (fixed), B (ticked) and C
     * (unticked) give [B]. With nothing picked it shows a toast, keeps the dialog open and makes
     * no callback.
     */
    private void onConfirm() {
        List<String> picked = new ArrayList<>();
        for (Row row : rows) {
            if (row.checked && !row.fixed) {
                picked.add(row.id);
            }
        }
        if (picked.isEmpty()) {
            ToastUtils.show(getContext(), h.c(R.string.title_financial_qxzkc));
            return;
        }
        // The dialog is dismissed before either callback runs.
        dismiss();
        if (batchCallback != null) {
            CreateSubjectUserArgu argu = new CreateSubjectUserArgu();
            argu.usernames = new ArrayList<>();
            // A null users list still sends an empty usernames list, not null.
            if (users != null) {
                for (SUser one : users) {
                    argu.usernames.add(one.username);
                }
            }
            argu.subjectIds = picked;
            batchCallback.onFinish(argu);
        } else if (userCallback != null) {
            UserSubjectArgu argu = new UserSubjectArgu();
            // username stays null when no user was given.
            argu.username = user != null ? user.username : null;
            argu.courseNames = picked;
            userCallback.onFinish(argu);
        }
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView, which is what this adapter
            // returns.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            Row row = rows.get(position);
            // A ticked box or an empty box before the name shows the row's state.
            view.setText((row.checked ? "\u2611 " : "\u2610 ") + row.name);
            // Fixed rows are drawn grey, ticked-or-not rows black.
            view.setTextColor(h.a(row.fixed ? R.color.ls_color_gray : R.color.ls_color_black));
            return view;
        }
    }
}
