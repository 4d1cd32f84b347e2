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
    public View containerView = findViewById(R.id.task_container_view);
    public TextView indexView = findViewById(R.id.task_index_tv);
    public ImageView coverView = findViewById(R.id.task_cover_view);
    public TextView reviewView;
    public TextView titleView = findViewById(R.id.task_title_view);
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

        reviewView = findViewById(R.id.task_task_review_view);
        // Chinese uses the normal content font size and every other language the smaller mini
        // button-name size, applied as raw pixels.
        reviewView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(reviewView.getContext(),
                AppContext.settings.language == eLan.ch ? R.dimen.text_content_normal_font : R.dimen.text_button_name_mini_font));
        doneFinishIcon = findViewById(R.id.task_done_finish);
        h.a(doneFinishIcon, R.drawable.ls_icon_yet_accomplish);
        durationView = findViewById(R.id.task_task_duration_tv);
        durationView.setBackground(DurationBackgroundDrawable.create());

        videoView = findViewById(R.id.task_task_vedio);
        redDotView = findViewById(R.id.task_reddot);

        cyclerContainer = findViewById(R.id.task_task_cycler_container);
        doneTimesView = findViewById(R.id.task_task_done_times_view);
        leftTimesView = findViewById(R.id.task_task_left_times_view);
        finishRedDot = findViewById(R.id.task_finish_red_dot);
        needRedoView = findViewById(R.id.task_need_redo_tv);

        controllerContainer = findViewById(R.id.task_controller_container);
        // Starts hidden; the code that binds the card has to show it when needed.
        controllerContainer.setVisibility(View.GONE);
        checkButton = findViewById(R.id.task_check_btn);
        doTaskButton = findViewById(R.id.do_task_btn);
        doneFinishFlag = findViewById(R.id.task_done_finish_flag);
        redoRedDot = findViewById(R.id.task_reddot_redo);

        lockContainer = findViewById(R.id.lock_view_container);
        changeTitleView = findViewById(R.id.iv_change_title);
        essentialCourseView = findViewById(R.id.cfb_essential_course_view);
        separationLine = findViewById(R.id.vertical_separation_line);

        lessonTitleView =  findViewById(R.id.item_task_edit_lesson_title_tv);
        repeatContainer = findViewById(R.id.item_task_repeat_contaner);
        repeatTextView =  findViewById(R.id.item_task_edit_repeat_tv);
    }

    // hides the repeat container when the flag is set
    public void setRepeatVisible(boolean repeatVisible) {
        repeatContainer.setVisibility(repeatVisible ? View.GONE : View.VISIBLE);
    }
}
