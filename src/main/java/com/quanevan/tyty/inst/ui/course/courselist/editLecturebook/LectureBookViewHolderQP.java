/*
 * Inflates the portrait lecture-book cell, keeps references to its views and assigns alias fields
 * that reuse the same view objects. Building a holder also sizes the review text by the app
 * language, gives the duration label its background and hides the controller container. bindPaper,
 * setEssentialLock and setStuReadable have the same bodies as in the landscape holder, and the
 * alias methods just delegate to them. Several aliases point at different views than their
 * namesakes in the landscape holder, so code shared between the two must not assume the same
 * mapping.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.drawable.DurationBackgroundDrawable;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * 课程绘本列表项（竖屏）
 */
public class LectureBookViewHolderQP extends ViewHolderBase {
    public View containerView;                          // 容器
    public TextView indexView;                          // 序号
    public ImageView coverView;                         // 背景图
    public TextView titleView;                          // 标题
    public View operateView;                            // 编辑布局
    public View operateArrowsView;
    public TextView reviewTextView;
    public ImageView doneFinishView;                    // 完成视图
    public TextView durationView;
    public ColorFiltButton videoButton;                 // 视频播放按钮
    public TextView redDotView;
    public TextView finishRedDotView;
    public TextView needRedoView;
    public View reviewView;                             // 评测布局
    public View controllerContainer;                    // 操作布局
    public View lockContainer;                          // 锁布局
    public ImageView stuReadableFlag;                   // 标志
    public View stuReadableContainer;                   // 标志布局
    public View essentialView;                          // 精学
    /**
     * extraView1 to extraView3 are not looked up in the constructor and stay null.
     */
    public View extraView1;                             // 额外1
    public View extraView2;                             // 额外2
    public View extraView3;                             // 额外3
    public TextView lectureTypeNameView;                //lecture name
    // The names LectureBookAdapterQP binds the same views by; the portrait cell has no tag icon
    // and no add entry, so tagView and addView stay null.
    public ImageView tagView;
    public View addView;
    public TextView typeText;
    public View contentView;
    public View editView;
    public TextView indexText;
    public ImageView coverImage;
    public TextView titleText;
    public View optionView;
    public View videoIcon;
    public View labelView;
    public View studentCheckLayout;
    public View lockView;
    public View relatedView;
    public View extraView;
    public View menuButton;
    public View menuArrow;

    public LectureBookViewHolderQP(ViewGroup parent, int viewType) {
        super(R.layout.cell_lecture_book_port, parent, viewType);
        containerView = findView(R.id.task_container_view);
        indexView = findView(R.id.task_index_tv);
        coverView = findView(R.id.task_cover_view);
        titleView = findView(R.id.task_title_view);
        operateView = findView(R.id.lectue_operate);
        operateArrowsView = findView(R.id.lectue_operate_arrows);
        reviewTextView = findView(R.id.task_task_review_view);
        // Chinese uses the normal content font dimension and any other language the smaller
        // button-name size; COMPLEX_UNIT_PX means the value is applied as raw pixels.
        reviewTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(reviewTextView.getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_normal_font : R.dimen.text_button_name_mini_font));
        doneFinishView = findView(R.id.task_done_finish);
        h.a(doneFinishView, R.drawable.ls_icon_yet_accomplish);
        durationView = findView(R.id.task_task_duration_tv);
        durationView.setBackground(DurationBackgroundDrawable.create());
        videoButton = findView(R.id.task_task_vedio);
        redDotView = findView(R.id.task_reddot);
        finishRedDotView = findView(R.id.task_finish_red_dot);
        needRedoView = findView(R.id.task_need_redo_tv);
        reviewView = findView(R.id.lesson_read_can_review);
        controllerContainer = findView(R.id.task_controller_container);
        // Every portrait cell starts with the controller container hidden.
        controllerContainer.setVisibility(View.GONE);
        lockContainer = findView(R.id.lock_view_container);
        stuReadableFlag = findView(R.id.task_stu_readable_flag);
        stuReadableContainer = findView(R.id.task_stu_readable_container);
        essentialView = findView(R.id.cfb_essential_course_view);
        lectureTypeNameView = findView(R.id.tv_lecture_type_name);
        typeText = lectureTypeNameView;
        contentView = containerView;
        // editView is the hidden controller container, while optionView (below) is the operate
        // layout; in the landscape holder optionView is the controller container instead.
        editView = controllerContainer;
        indexText = indexView;
        coverImage = coverView;
        titleText = titleView;
        // operateView backs both optionView and menuButton, so the two names always refer to one
        // view.
        optionView = operateView;
        videoIcon = videoButton;
        // labelView is the review text view here, not reviewView as in the landscape holder, so
        // bindPaper's visibility switch does not reach it.
        labelView = reviewTextView;
        studentCheckLayout = stuReadableContainer;
        lockView = lockContainer;
        relatedView = essentialView;
        // extraView is the duration label with the background set above.
        extraView = durationView;
        menuButton = operateView;
        // menuArrow is the arrows view next to the operate layout.
        menuArrow = operateArrowsView;
    }

    public void bindPapers(Paper paper) {
        // Second name for bindPaper, kept so callers using either name get the same result.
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
        // Replaces the essential view's background; true selects the lock drawable and false the
        // open one.
        essentialView.setBackground(h.b(locked ? R.drawable.btn_essential_lesson_right_lock : R.drawable.btn_essential_lesson_right_open));
    }

    public void setStuReadable(boolean visible) {
        // Uses the same phone drawables as the landscape holder, set on the flag view rather than
        // its container.
        stuReadableFlag.setBackground(h.b(visible ? R.drawable.btn_material_student_visible_phone : R.drawable.btn_material_student_invisible_phone));
    }
}
