/*
 * Inflates the landscape lecture-book cell and keeps references to its views. Each view is
 * reachable under two names: the original field and an alias assigned after it that points at the
 * same object. bindPaper shows the assessment entry based on the current user's role and the
 * paper's voice-assess type, while setEssentialLock and setStuReadable swap backgrounds for the
 * lock and student-visible flag. bindPapers, setRelatedLock and setStudentVisible only delegate to
 * those three.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

/**
 * 课程绘本列表项
 */
public class LectureBookViewHolder extends ViewHolderBase {
    public View containerView;
    public TextView indexView;
    public ImageView coverView;
    public TextView titleView;
    public ImageView doneFinishView;
    public AutoRelativeLayout videoLayout;                                                  // 视频布局
    public ColorFilterTextView videoTextView;                                               // 视频
    public View reviewView;                                                                 // 评测背景
    public View controllerContainer;
    public ColorFiltButton checkButton;
    public ColorFiltButton doTaskButton;
    public View lockContainer;
    public ImageView stuReadableFlag;
    public View stuReadableContainer;
    public View essentialView;
    public View addContainer;
    public TextView contentFlag;
    // The names LectureBookAdapter binds the same views by.
    public TextView indexText;
    public TextView titleText;
    public ImageView coverImage;
    public TextView tagText;
    public View contentView;
    public View studentCheckLayout;
    public View studentCheckButton;
    public View relatedView;
    public View addView;
    public View lockView;
    public ColorFiltButton editButton;
    public ColorFiltButton deleteButton;
    public View optionView;
    public View videoIcon;
    public View labelView;

    public LectureBookViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.cell_lecture_book, parent, viewType);
        containerView = findView(R.id.task_container_view);
        indexView = findView(R.id.task_index_tv);
        coverView = findView(R.id.task_cover_view);
        titleView = findView(R.id.task_title_view);
        doneFinishView = findView(R.id.task_done_finish);
        h.a(doneFinishView, R.drawable.ls_icon_yet_accomplish);
        videoLayout = findView(R.id.task_task_vedio);
        videoTextView = findView(R.id.tv_task_task_vedio);
        reviewView = findView(R.id.lesson_read_can_review);
        controllerContainer = findView(R.id.task_controller_container);
        // Every cell starts with the controller container hidden, whatever the view type.
        controllerContainer.setVisibility(View.GONE);
        checkButton = findView(R.id.task_check_btn);
        doTaskButton = findView(R.id.do_task_btn);
        lockContainer = findView(R.id.lock_view_container);
        stuReadableFlag = findView(R.id.task_stu_readable_flag);
        stuReadableContainer = findView(R.id.task_stu_readable_container);
        essentialView = findView(R.id.cfb_essential_course_view);
        addContainer = findView(R.id.task_add_iv_container);
        contentFlag = findView(R.id.content_flag);
        // Aliases hold the same view instances, so configuring either name affects one widget;
        // reassigning one field later would not update its alias.
        indexText = indexView;
        titleText = titleView;
        coverImage = coverView;
        tagText = contentFlag;
        contentView = containerView;
        studentCheckLayout = stuReadableContainer;
        studentCheckButton = stuReadableFlag;
        relatedView = essentialView;
        addView = addContainer;
        lockView = lockContainer;
        // The pairing follows the ids: the edit alias is the check button and the delete alias is
        // the do-task button.
        editButton = checkButton;
        deleteButton = doTaskButton;
        optionView = controllerContainer;
        // videoIcon points at the whole video layout, not at videoTextView.
        videoIcon = videoLayout;
        // labelView is the assessment background, the same view bindPaper shows or hides.
        labelView = reviewView;
    }

    public void bindPapers(Paper paper) {
        // Kept as a second name for bindPaper, so both entry points behave identically.
        bindPaper(paper);
    }

    /** The related entry's lock. */
    public void setRelatedLock(boolean locked) {
        setEssentialLock(locked);
    }

    public void setStudentVisible(boolean visible) {
        setStuReadable(visible);
    }


    public void bindPaper(Paper paper) {
        //是否显示评测入口：用户条件满足、有评测权限，并且内容可评测
        boolean showAssessEntrance = AppContext.UserRole.isTeacher() && AppContext.UserRole.profile.canEvaluate() && eVoiceAssessType.ok == paper.voiceAssess;
        reviewView.setVisibility(showAssessEntrance ? View.VISIBLE : View.GONE);
    }

    public void setEssentialLock(boolean locked) {
        // Replaces the whole background of the essential view; true picks the lock drawable and
        // false the open one.
        essentialView.setBackground(h.b(locked ? R.drawable.btn_essential_lesson_right_lock : R.drawable.btn_essential_lesson_right_open));
    }

    public void setStuReadable(boolean visible) {
        // Uses the phone variants of the visible and invisible drawables on the flag itself,
        // leaving stuReadableContainer untouched.
        stuReadableFlag.setBackground(h.b(visible ? R.drawable.btn_material_student_visible_phone : R.drawable.btn_material_student_invisible_phone));
    }
}
