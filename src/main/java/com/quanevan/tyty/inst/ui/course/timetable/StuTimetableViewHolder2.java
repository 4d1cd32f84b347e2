/*
 * Holds the views of one student timetable card, plus two helpers that set the day label and the
 * side connector lines. Most fields are found in field initializers, which Java runs after the
 * super constructor returns and before the rest of the constructor body; the constructor then
 * handles views that some layouts may lack. VersionSelector picks one of two cell layouts, and
 * both helpers, along with the placeholder lookup, behave differently depending on
 * AppContext.isLandscape.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class StuTimetableViewHolder2 extends ViewHolderBase {

    public AutoLinearLayout itemHeader = (AutoLinearLayout) findView(R.id.stu_timetable_item_header);

    public ViewGroup courseCardContainer = (ViewGroup) findView(R.id.course_card_container);

    //课程封面信息
    public ImageView coverImage = (ImageView) findView(R.id.stu_timetable_cover);   //封面
    public ImageView coverOverlay = (ImageView) findView(R.id.stu_timetable_cover_opw);
    public TextView periodTv = (TextView) findView(R.id.stu_timetable_period);
    public TextView titleTv = (TextView) findView(R.id.stu_timetable_title_tv);       //课程名字
    public TextView subTitleTv = (TextView) findView(R.id.stu_timetable_sub_title_tv);    //课程名称
    public TextView teacherTv = (TextView) findView(R.id.stu_timetable_teacher_tv);
    public TextView assTeacherTv = (TextView) findView(R.id.stu_timetable_ass_teacher_tv);
    public AutoLinearLayout assTeacherContainer = (AutoLinearLayout) findView(R.id.stu_timetable_ass_teacher_container);
    public AutoLinearLayout classContainer = (AutoLinearLayout) findView(R.id.stu_timetable_class_container);
    public TextView classTv = (TextView) findView(R.id.stu_timetable_class_tv);
    public TextView lessonFlag = (TextView) findView(R.id.stu_timetable_lesson_flag);
    public ColorFiltImageView liveReviewFlag = (ColorFiltImageView) findView(R.id.stu_timetable_live_review_flag);

    //时间信息
    public ImageView clockIcon = (ImageView) findView(R.id.stu_timetable_clock);
    public TextView timeTv = (TextView) findView(R.id.stu_timetable_time);
    public AutoLinearLayout dayContainer = (AutoLinearLayout) findView(R.id.stu_timetable_day_container);
    public AutoLinearLayout dayParentView = (AutoLinearLayout) findView(R.id.stu_timetable_day_parent_view);
    public TextView todayTv = (TextView) findView(R.id.stu_timetable_today_tv);
    public TextView otherDayTv = (TextView) findView(R.id.stu_timetable_other_day_tv);

    //操作按钮
    public AutoRelativeLayout buttonContainer;
    public ColorFilterTextView button1;

    public View leftLineBg = findView(R.id.stu_timetable_left_line_bg);
    public View rightLineBg = findView(R.id.stu_timetable_right_line_bg);

    /**
     * Looked up only when not landscape, so it stays null in landscape.
     */
    public View placeholderView;

    /**
     * The parent and itemType go to the base class along with the chosen layout; class_name_tv is
     * null-checked because not every layout has it.
     */
    public StuTimetableViewHolder2(ViewGroup parent, int itemType) {
        super(VersionSelector.chooseIntWhenL(R.layout.cell_student_timeable_2, R.layout.cell_student_timeable_2_port), parent, itemType);

        TextView class_name_tv = findView(R.id.class_name_tv);
        if(class_name_tv != null) {
            class_name_tv.setText(solid.ren.skinlibrary.b.h.c(R.string.description_buy_course_join_clz_sub));
        }

        // When present, the button container starts hidden.
        buttonContainer = findView(R.id.stu_timetable_button_container0);
        if (buttonContainer != null) {
            buttonContainer.setVisibility(View.GONE);
        }
        button1 = findView(R.id.stu_timetable_button1);
        if (!AppContext.isLandscape()) {
            placeholderView = findView(R.id.view_placeholder);
        }
    }

    /**
     * A null or empty dayText hides the day area; otherwise todayTime picks which of the two text
     * views shows the label, and the other is hidden. dayContainer's visibility is changed only in
     * landscape.
     */
    public void setDayText(String dayText, boolean todayTime) {
        if (!TextUtils.isEmpty(dayText)) {
            dayParentView.setVisibility(View.VISIBLE);
            if (AppContext.isLandscape()) {
                dayContainer.setVisibility(View.VISIBLE);
            }
            if (todayTime) {
                todayTv.setText(dayText);
                todayTv.setVisibility(View.VISIBLE);
                otherDayTv.setVisibility(View.GONE);
            } else {
                otherDayTv.setText(dayText);
                otherDayTv.setVisibility(View.VISIBLE);
                todayTv.setVisibility(View.GONE);
            }
        } else {
            dayParentView.setVisibility(View.GONE);
            if (AppContext.isLandscape()) {
                dayContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has no effect in landscape. For today both sides get the solid line_whitle drawable; for
     * another day the first card gets solid left and dashed right, and later cards dashed on both
     * sides. Example: isToday false, isFirst true gives left solid, right dashed.
     */
    public void setLineBackground(boolean isToday, boolean isFirst) {
        if (AppContext.isLandscape()) {
            return;
        }
        if (isToday) {
            leftLineBg.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.line_whitle));
            rightLineBg.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.line_whitle));
        } else {
            if (isFirst) {
                leftLineBg.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.line_whitle));
                rightLineBg.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.dash_line_white));
            } else {
                leftLineBg.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.dash_line_white));
                rightLineBg.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.dash_line_white));
            }
        }
    }
}
