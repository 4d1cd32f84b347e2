/*
 * Binds each SAssignment to a row in a student homework list, using only the first element of the
 * assignment. A row shows the student's name, the commit time and a status text from
 * TaskStatusHelper. The status key sets the text colour, partly by user role, and the status text
 * sets the operate button's label and icon. Tapping the button goes through isTaskTypeAllowed
 * before opening the student's review through HomeworkLauncher, and the callback from the
 * constructor is passed on so the caller hears back when that screen returns.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.TaskStatusHelper;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CheckSingleHomeworkAdapter extends BaseQuickAdapter<SAssignment, BaseViewHolder> {

    /**
     * Passed unchanged to every review screen opened from a row.
     */
    private ActivityLauncher.ActivityResultCallback callback;

    public CheckSingleHomeworkAdapter(List<SAssignment> data, ActivityLauncher.ActivityResultCallback callback) {
        super(R.layout.item_check_single_homework, data);
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, SAssignment item) {
        List<SElement> elements = item.elements;
        // Every assignment must carry at least one element, because get(0) on an empty list
        // throws. Any further elements are ignored.
        SElement element = elements.get(0);

        helper.setText(R.id.item_student_name, item.toUser.getShowName());
        // Elements that are not started show "-" instead of a done date.
        helper.setText(R.id.item_homework_commit_time, element.taskStatus == eTaskStatus.no_start ? "-" : element.task.dateDone);

        TextView stateView = helper.getView(R.id.item_homework_state);
        // state[0]: display text, state[1]: status key
        String[] state = TaskStatusHelper.resolveTaskStatus(element);
        stateView.setText(state[0]);

        // Teachers see check and review in the stress colour and done in gray, and other roles see
        // the reverse. No-start is always the stress colour and redo always red. Other keys set no
        // colour.
        if (state[1].equals("check")) {
            h.b(stateView, AppContext.UserRole.isTeacher() ? R.color.text_stress_color : R.color.ls_color_gray);
        } else if (state[1].equals("done")) {
            h.b(stateView, AppContext.UserRole.isTeacher() ? R.color.ls_color_gray : R.color.text_stress_color);
        } else if (state[1].equals("no_start")) {
            h.b(stateView, R.color.text_stress_color);
        } else if (state[1].equals("redo")) {
            h.b(stateView, R.color.text_stress_color_red);
        } else if (state[1].equals("review")) {
            h.b(stateView, AppContext.UserRole.isTeacher() ? R.color.text_stress_color : R.color.ls_color_gray);
        }

        // 按钮位置
        VerticalImageButton functionButton = helper.getView(R.id.item_homework_operate);
        TextView functionButtonNull = helper.getView(R.id.item_homework_operate_null);
        // Rows are recycled, so both views are reset to their default visibility on every bind
        // before the rules below hide one.
        functionButton.setVisibility(View.VISIBLE);
        functionButtonNull.setVisibility(View.GONE);

        // The button style is chosen by comparing the displayed status text with resource strings,
        // so it depends on TaskStatusHelper returning exactly these strings.
        if (state[0].equals(h.c(R.string.description_djc))) {
            functionButton.setStyle(h.c(R.string.button_j_cha), R.drawable.ls_check_cell_icon);
        } else if (state[0].equals(h.c(R.string.description_dcz))) {
            functionButton.setStyle(h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);
        } else if (state[0].equals(h.c(R.string.description_ydp))) {
            functionButton.setStyle(h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);
        } else if (state[0].equals(h.c(R.string.description_yjc))) {
            functionButton.setStyle(h.c(R.string.button_d_ping), R.drawable.ls_comment_edit_icon);
        } else if (state[0].equals(h.c(R.string.description_wtj))) {
            functionButton.setVisibility(View.GONE);
            functionButtonNull.setVisibility(View.VISIBLE);
        }

        // This runs after the status rules, so listen, read and lecture tasks never show the
        // button, whatever their status.
        if (element.task.taskType == eTaskType.listen || element.task.taskType == eTaskType.read || element.task.taskType == eTaskType.lecture) {
            functionButton.setVisibility(View.GONE);
            functionButtonNull.setVisibility(View.VISIBLE);
        }

        // Every row gets the listener here; the done-element rule below may remove it again.
        functionButton.setOnClickListener(view -> onItemOperate(element, item, view));

        // A done element stays clickable only when it can be reviewed and its answer content id is
        // valid. Otherwise the background and listener are removed. The rail text appears only
        // when review is possible but the answer id is invalid.
        if (element.isDone()) {
            boolean enableClick = false;
            if (element.canReview()) {
                if (element.isAnswerContentIdValid()) {
                    enableClick = true;
                }
            }

            if (!enableClick) {
                functionButton.setBackground(null);
                if (element.canReview()) {
                    functionButton.setRail(h.c(R.string.description_work_deleted));
                }
                functionButton.setOnClickListener(null);
            }
        }
    }

    private void onItemOperate(SElement element, SAssignment item, View view) {
        // 进入学生作业检查页面
        if (isTaskTypeAllowed(element.task.taskType)) {
            // mContext is cast to BaseActivity, so the adapter must sit in a BaseActivity.
            HomeworkLauncher.openReviewForUser((BaseActivity) mContext, element, item.toUser, item.assignmentId, callback);
        }
    }


    /**
     * In limited mode only read and chatProduction pass, and others show a coming-soon toast.
     * Outside limited mode chatProduction is refused with its own toast, and every other type
     * passes.
     */
    private boolean isTaskTypeAllowed(eTaskType taskType) {
        if (AppContext.isLimitedMode()) {
            boolean isAllowed = taskType == eTaskType.read || taskType == eTaskType.chatProduction;
            if (!isAllowed) ToastUtils.show(mContext, R.string.message_tst_not_support_this_type_coming_soon);
            return isAllowed;

        } else if (taskType == eTaskType.chatProduction) {

            ToastUtils.show(mContext, R.string.message_tst_qysjbck);
            return false;
        }

        return true;
    }
}
