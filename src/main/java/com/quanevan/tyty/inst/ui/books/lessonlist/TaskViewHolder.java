/*
 * Holds the views of one task cell from cell_task and binds a task's lock state and cover. The
 * constructor looks up every view, sizes the review text by app language, sets the done icon
 * resource and hides the controller row. bindTask acts only on a BookItem that is also a TaskItem.
 * It sets the lock overlay and the essential-course lock, then loads either the cover URL or a
 * default image for the task type. The other fields are public for the adapter to fill.
 */
package com.quanevan.tyty.inst.ui.books.lessonlist;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.task.TaskItem;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class TaskViewHolder extends ViewHolderBase {


    public TextView indexView;
    private ImageView coverView;
    public TextView lessonTitleView;
    public TextView reviewView;
    public TextView titleView;
    public ImageView doneFinishIcon;
    public View doneFinishFlag;
    public TextView reddotView;
    public ColorFiltImageView videoView;
    public View cyclerContainer;
    public TextView doneTimesView;
    public TextView leftTimesView;
    public View controllerContainer;
    public Button checkButton;
    public Button doTaskButton;

    public AutoLinearLayout punchCardContainer;
    public Button instructionButton;
    public Button practiceButton;
    public Button shareButton;

    public TextView punchFlagView;
    public View lockContainer;
    public TextView durationView;

    public TextView finishRedDot;

    public View essentialCourseView;

    public AutoLinearLayout reviewStatisticalContainer;
    public TextView submitCountView;
    public TextView submitRedDot;
    public TextView remarkCountView;

    public TaskViewHolder(ViewGroup parent, int type) {
        super(R.layout.cell_task, parent, type);

        indexView = findView(R.id.task_index_tv);

        coverView = findView(R.id.task_cover_view);

        lessonTitleView = findView(R.id.item_task_edit_lesson_title_tv);
        reviewView = findView(R.id.task_task_review_view);
        // Chinese uses the normal content font size and other languages the smaller mini size,
        // applied as raw pixels.
        reviewView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(reviewView.getContext(),
                AppContext.settings.language == eLan.ch ? R.dimen.text_content_normal_font : R.dimen.text_button_name_mini_font));
        titleView = findView(R.id.task_title_view);
        reddotView = findView(R.id.task_reddot);
        doneFinishIcon = findView(R.id.task_done_finish);
        h.a(doneFinishIcon, R.drawable.ls_icon_yet_accomplish);
        durationView = findView(R.id.task_task_duration_tv);

        finishRedDot = findView(R.id.task_finish_red_dot);

        videoView = findView(R.id.task_task_vedio);
        cyclerContainer = findView(R.id.task_task_cycler_container);
        doneTimesView = findView(R.id.task_task_done_times_view);
        leftTimesView = findView(R.id.task_task_left_times_view);

        controllerContainer = findView(R.id.task_controller_container);
        // Starts hidden; code that binds the task must make it visible.
        controllerContainer.setVisibility(View.GONE);
        checkButton = findView(R.id.task_check_btn);
        doTaskButton = findView(R.id.do_task_btn);
        doneFinishFlag = findView(R.id.task_done_finish_flag);

        punchCardContainer = findView(R.id.task_punch_card_container);
        instructionButton = findView(R.id.punch_card_instruction_btn);
        practiceButton = findView(R.id.punch_card_practise_btn);
        shareButton = findView(R.id.punch_card_share_btn);

        punchFlagView = findView(R.id.tv_punch_card_flag);
        lockContainer = findView(R.id.lock_view_container);

        essentialCourseView = findView(R.id.cfb_essential_course_view);

        reviewStatisticalContainer = findView(R.id.task_review_statistical_container);
        submitCountView = findView(R.id.task_review_submit_count_view);
        submitRedDot = findView(R.id.task_review_submit_reddot);
        remarkCountView = findView(R.id.task_review_remark_count_view);
    }

    public void bindTask(int index, Object data, boolean isReview) {
        // Data that is not a BookItem leaves every view as it was.
        if(data instanceof BookItem) {
            BookItem bookItemData = (BookItem) data;
            // Uses INVISIBLE rather than GONE, so the lock overlay keeps its space in the layout
            // when hidden.
            lockContainer.setVisibility(bookItemData.isLocked() ? View.VISIBLE : View.INVISIBLE);
            setEssentialLock(bookItemData.isRelatedLock());

            // The BookItem must also be a TaskItem, or this cast throws ClassCastException.
            TaskItem entity = (TaskItem) bookItemData;
            // A null or zero-length URL makes isEmpty true, so the cell falls back to the default
            // image for the task type.
            if(TextUtils.isEmpty(entity.getCoverUrl())) {
                AppContext.imageLoader.display(null, coverView, false,
                        eTaskType.getDefaultImageId(entity.getTaskType()), null);
            } else {
                // cover
                AppContext.imageLoader.displayCover(entity.getCoverUrl(), coverView, !isTaskDownloaded(bookItemData));
            }
        }
    }

    public Boolean isTaskDownloaded(BookItem bookItem) {
        return bookItem.isDownloaded();
    }

    public void setEssentialLock(boolean locked){
        // Chooses the lock drawable when locked and the open one otherwise, and sets it as the
        // essential-course view's background.
        essentialCourseView.setBackground(h.b(locked ? R.drawable.btn_essential_lesson_right_lock : R.drawable.btn_essential_lesson_right_open));
    }

}
