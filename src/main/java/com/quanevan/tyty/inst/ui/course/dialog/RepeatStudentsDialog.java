/*
 * Lists the students who already take the courses just bound to a class. The constructor joins the
 * course titles once. onCreate inflates the layout, sets the title and a single right button,
 * builds an adapter over users, and asks groupService for the first PAGE_SIZE repeat students. A
 * successful response replaces users and refreshes the list. Every row shows the same joined title
 * string next to the student's name.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The students of a class who already take the courses just bound to it (the first page of the
 * repeat-student query), one row each with the courses' titles. Its button closes it and tells the
 * finish callback.
 */
public class RepeatStudentsDialog extends CommonDialog {

    /**
     * Only the first page of 20 is requested; later pages are never loaded.
     */
    private static final int PAGE_SIZE = 20;

    private final String groupId;
    private final String courseIds;
    private final String courseTitles;
    private final List<SUser> users = new ArrayList<>();
    private FinishCallback finishCallback;
    private RecyclerView.Adapter<ViewHolderBase> adapter;

    public RepeatStudentsDialog(BaseActivity activity, String groupId, List<SCourseArgu> courses, String courseIds) {
        super(activity);
        this.groupId = groupId;
        this.courseIds = courseIds;
        // Titles are joined with ", ", so two courses A and B give "A, B". A null course list
        // gives empty text.
        StringBuilder titles = new StringBuilder();
        if (courses != null) {
            for (SCourseArgu course : courses) {
                if (titles.length() > 0) {
                    titles.append(", ");
                }
                titles.append(course.title);
            }
        }
        this.courseTitles = titles.toString();
    }

    public void setFinishCallback(FinishCallback callback) {
        this.finishCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_fail_list);
        // The close icon is hidden and outside touches are ignored, so the right button is the
        // dialog's own way to close.
        setCloseVisible(false);
        setTitle(h.c(R.string.title_t_shi));
        setRightButtonWithDivider(h.c(R.string.button_zdl), v -> {
            // The dialog closes before the callback runs, and the callback always receives true.
            dismiss();
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        });
        setCanceledOnTouchOutside(false);

        RecyclerView list = (RecyclerView) findViewById(R.id.failure_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads users live, so refilling the list and calling notifyDataSetChanged is
        // enough to update the rows.
        adapter = new RecyclerView.Adapter<ViewHolderBase>() {
            @Override
            public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolderBase(R.layout.item_fail_list, parent);
            }

            @Override
            public void onBindViewHolder(ViewHolderBase holder, int position) {
                ((TextView) holder.findView(R.id.text_name)).setText(UserNameFormatter.format(users.get(position)));
                ((TextView) holder.findView(R.id.text_reson)).setText(courseTitles);
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        list.setAdapter(adapter);

        // The request starts at offset 0.
        ServiceApi.groupService.getRepeatStudents(groupId, courseIds, 0, PAGE_SIZE, (response, e) -> {
            // users is replaced only when ResponseChecker.check passes and the response carries
            // users. Otherwise the list stays empty.
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_czxy)) && response.users != null) {
                users.clear();
                users.addAll(response.users);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
