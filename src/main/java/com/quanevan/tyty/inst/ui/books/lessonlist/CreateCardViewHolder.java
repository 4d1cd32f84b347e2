/*
 * Holds the views of one card in the cell_create_card layout so an adapter can fill them through
 * the public fields. The constructor looks up every view once, sets the review text size by app
 * language, gives the duration label its background drawable and hides the controller row. Binding
 * data to the card is left to the code that uses the holder, while setRepeatVisible switches the
 * repeat row.
 */
package com.quanevan.tyty.inst.ui.books.lessonlist;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.drawable.DurationBackgroundDrawable;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class CreateCardViewHolder extends ViewHolderBase {

    /**
     * Field initializers like this one run right after super(...) returns, before the rest of the
     * constructor body.
     */
    public View containerView = findView(R.id.task_container_view);
    public TextView indexView = findView(R.id.task_index_tv);
    public ImageView coverView = findView(R.id.task_cover_view);
    public TextView reviewView;
    public TextView titleView = findView(R.id.task_title_view);
    public ImageView doneFinishIcon;
    public TextView durationView;
    public ColorFiltImageView videoView;
    public TextView redDotView;

    public View cyclerContainer;
    public TextView doneTimesView;
    public TextView leftTimesView;
    public TextView finishRedDot;
    public TextView needRedoView;

    public View controllerContainer;
    public ColorFiltButton checkButton;
    public ColorFiltButton doTaskButton;
    public View doneFinishFlag;
    public TextView redoRedDot;

    public View lockContainer;
    public View changeTitleView;

    public View essentialCourseView;
    public View separationLine;

    public TextView lessonTitleView;
    public View repeatContainer;
    public TextView repeatTextView;

    public CreateCardViewHolder(ViewGroup parent, int type) {
        super(R.layout.cell_create_card, parent, type);

        reviewView = findView(R.id.task_task_review_view);
        // Chinese uses the normal content font size and every other language the smaller mini
        // button-name size, applied as raw pixels.
        reviewView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(reviewView.getContext(),
                AppContext.settings.language == eLan.ch ? R.dimen.text_content_normal_font : R.dimen.text_button_name_mini_font));
        doneFinishIcon = findView(R.id.task_done_finish);
        h.a(doneFinishIcon, R.drawable.ls_icon_yet_accomplish);
        durationView = findView(R.id.task_task_duration_tv);
        durationView.setBackground(DurationBackgroundDrawable.create());

        videoView = findView(R.id.task_task_vedio);
        redDotView = findView(R.id.task_reddot);

        cyclerContainer = findView(R.id.task_task_cycler_container);
        doneTimesView = findView(R.id.task_task_done_times_view);
        leftTimesView = findView(R.id.task_task_left_times_view);
        finishRedDot = findView(R.id.task_finish_red_dot);
        needRedoView = findView(R.id.task_need_redo_tv);

        controllerContainer = findView(R.id.task_controller_container);
        // Starts hidden; the code that binds the card has to show it when needed.
        controllerContainer.setVisibility(View.GONE);
        checkButton = findView(R.id.task_check_btn);
        doTaskButton = findView(R.id.do_task_btn);
        doneFinishFlag = findView(R.id.task_done_finish_flag);
        redoRedDot = findView(R.id.task_reddot_redo);

        lockContainer = findView(R.id.lock_view_container);
        changeTitleView = findView(R.id.iv_change_title);
        essentialCourseView = findView(R.id.cfb_essential_course_view);
        separationLine = findView(R.id.vertical_separation_line);

        lessonTitleView =  findView(R.id.item_task_edit_lesson_title_tv);
        repeatContainer = findView(R.id.item_task_repeat_contaner);
        repeatTextView =  findView(R.id.item_task_edit_repeat_tv);
    }

    // hides the repeat container when the flag is set
    public void setRepeatVisible(boolean repeatVisible) {
        repeatContainer.setVisibility(repeatVisible ? View.GONE : View.VISIBLE);
    }
}
