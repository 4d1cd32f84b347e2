/*
 * Copies the failed students out of the message when built, then in onCreate inflates the list
 * layout, sets the title and the single closing button, and binds each student through an inline
 * adapter. The rows are fixed at construction; nothing adds to them afterward.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The students an action on users (removing them from a class or the institution) failed for,
 * one row each with the reason the backend gave. The button closes it.
 */
public class ActionUserFailListDialog extends CommonDialog {

    /**
     * Owned by the dialog: addAll copies the elements in, so changes to the message's list after
     * construction do not show here.
     */
    private final List<DeleteStudentMessage.StudentMessage> items = new ArrayList<>();

    public ActionUserFailListDialog(BaseActivity activity, DeleteStudentMessage message) {
        super(activity);
        // A null message or a null list leaves the dialog with no rows.
        if (message != null && message.studentMessageList != null) {
            items.addAll(message.studentMessageList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_fail_list);
        // The close mark is hidden and touches outside are turned off, so the right button is the
        // one control shown for closing.
        setCloseVisible(false);
        setTitle(h.c(R.string.title_t_shi));
        setRightButtonWithDivider(h.c(R.string.button_zdl), v -> dismiss());
        setCanceledOnTouchOutside(false);

        // The layout must hold failure_list as a RecyclerView, or this cast fails.
        RecyclerView list = (RecyclerView) findViewById(R.id.failure_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<ViewHolderBase>() {
            @Override
            public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolderBase(R.layout.item_fail_list, parent);
            }

            @Override
            public void onBindViewHolder(ViewHolderBase holder, int position) {
                // The row shows the raw userId, not a formatted name, beside the backend's
                // failMessage.
                DeleteStudentMessage.StudentMessage item = items.get(position);
                ((TextView) holder.findView(R.id.text_name)).setText(item.userId);
                ((TextView) holder.findView(R.id.text_reson)).setText(item.failMessage);
            }

            @Override
            public int getItemCount() {
                // The count comes from the list filled in the constructor, before onCreate runs.
                return items.size();
            }
        });
    }
}
