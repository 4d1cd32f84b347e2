/*
 * Inflates a left-hand course detail panel from a ViewStub and fills its six title/value rows with
 * a course's data. The constructor must run first, because it inflates the layout and caches every
 * view that the setters later write to. bindCourse fills rows one to five for a full course.
 * bindAssistantCourse only refreshes the teacher value and the assistant row, leaving the other
 * rows as they were. Row six's views are cached here, but no method in this class writes to them.
 */
package com.quanevan.tyty.inst.ui.course;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListCell;
import com.zhy.autolayout.AutoLinearLayout;
import solid.ren.skinlibrary.b.h;

public class CourseDetailLeftView {
    private TextView leftOneTitle, leftOne;
    private TextView leftTwoTitle, leftTwo;
    private TextView leftThreeTitle, leftThree;
    private TextView leftFourTitle, leftFour;
    private TextView leftFiveTitle, leftFive;
    private TextView leftSixTitle, leftSix;
    private AutoLinearLayout leftFourContainer, leftFiveContainer, leftSixContainer;

    /**
     * The stub's layout is replaced before inflate(). Inflating removes the stub from its parent,
     * so each stub can back only one panel.
     */
    public CourseDetailLeftView(ViewStub stub) {
        stub.setLayoutResource(R.layout.view_left_course_detail_view);
        View leftView = stub.inflate();
        leftOneTitle = leftView.findViewById(R.id.view_left_one_title);
        leftOne = leftView.findViewById(R.id.view_left_one);
        leftTwoTitle = leftView.findViewById(R.id.view_left_two_title);
        leftTwo = leftView.findViewById(R.id.view_left_two);
        leftThreeTitle = leftView.findViewById(R.id.view_left_three_title);
        leftThree = leftView.findViewById(R.id.view_left_three);
        leftFourTitle = leftView.findViewById(R.id.view_left_four_title);
        leftFour = leftView.findViewById(R.id.view_left_four);
        leftFourContainer = leftView.findViewById(R.id.view_left_four_container);
        leftFiveTitle = leftView.findViewById(R.id.view_left_five_title);
        leftFive = leftView.findViewById(R.id.view_left_five);
        leftFiveContainer = leftView.findViewById(R.id.view_left_five_container);
        leftSixTitle = leftView.findViewById(R.id.view_left_six_title);
        leftSix = leftView.findViewById(R.id.view_left_six);
        leftSixContainer = leftView.findViewById(R.id.view_left_six_container);
    }

    public void setOneTitle(int resId) {
        leftOneTitle.setText(h.c(resId));
    }

    public void setOne(String one) {
        leftOne.setText(one);
    }

    public void setTwoTitle(int resId) {
        leftTwoTitle.setText(h.c(resId));
    }

    public void setTwo(String two) {
        leftTwo.setText(two);
    }

    public void setThreeTitle(int resId) {
        leftThreeTitle.setText(h.c(resId));
    }

    public void setThree(String three) {
        leftThree.setText(three);
    }

    /**
     * The value is the formatted user name, or a fixed string resource when user is null. The
     * whole row is hidden only when the current role is limited and there is no user. In every
     * other case the row stays visible, even when it shows the placeholder.
     */
    public void setFourValue(int resId, SUser user) {
        leftFourTitle.setText(resId);
        String s = user == null ? h.c(R.string.description_wu) : UserNameFormatter.format(user);
        leftFour.setText(s);
        leftFourContainer.setVisibility(AppContext.UserRole.isLimited() && user == null ? View.GONE : View.VISIBLE);

    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so both hide the title and value views. The text
     * is still set either way. Only the two text views are toggled, not leftFiveContainer.
     */
    public void setFiveValue(int resId, String five) {
        boolean hasValue = false;
        if (!TextUtils.isEmpty(five)) {
            hasValue = true;
        }
        leftFiveTitle.setVisibility(!hasValue ? View.GONE : View.VISIBLE);
        leftFive.setVisibility(!hasValue ? View.GONE : View.VISIBLE);
        leftFiveTitle.setText(h.c(resId));
        leftFive.setText(five);
    }

    /**
     * arrangedCourse must not be null. Rows one to three take their titles from fixed resources. A
     * null teacher or group becomes an empty string, and for the group that hides row five through
     * setFiveValue.
     */
    public void bindCourse(SArrangedCourse arrangedCourse) {
        setOneTitle(R.string.description_kclx_sub);
        setTwoTitle(R.string.description_kcmc_sub);
        setThreeTitle(R.string.description_zjls_sub);
        // The lecture type label comes from CourseListCell's static helper, so it matches the text
        // used in the course list.
        setOne(CourseListCell.getLectureTypeName(arrangedCourse.lectureType));
        setTwo(arrangedCourse.title);
        setThree(arrangedCourse.teacher == null ? "" : UserNameFormatter.format(arrangedCourse.teacher));
        setFiveValue(R.string.description_kcbj, arrangedCourse.group != null ? arrangedCourse.group.title : "");
        setFourValue(R.string.description_assistteacher_sub, arrangedCourse.assistant);
    }

    /**
     * Leaves every title and rows one, two and five untouched. Any text set on them earlier, for
     * example by bindCourse, stays on screen.
     */
    public void bindAssistantCourse(SArrangedCourse arrangedCourse) {
        setThree(arrangedCourse.teacher == null ? "" : UserNameFormatter.format(arrangedCourse.teacher));
        setFourValue(R.string.description_assistteacher_sub, arrangedCourse.assistant);
    }
}
