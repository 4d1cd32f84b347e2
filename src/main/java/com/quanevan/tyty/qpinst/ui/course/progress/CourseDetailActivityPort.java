/*
 * Shows the details of one arranged course on a split-view screen. onCreate reads a course id from
 * the intent extra and asks courseService for that course while a loading indicator is shown. When
 * the response passes its check, the course is stored, and on screens that are not small a left
 * panel is filled by inflateLeftDetailView; an ArrangedCoursePage subview is then added. The panel
 * fills six label and value rows from the stored course, hiding the assistant row per
 * shouldHideAssistant and the classroom row when formatArrangeTimes yields empty. A notify
 * listener later swaps the stored course and refreshes the teacher and assistant rows.
 */
package com.quanevan.tyty.qpinst.ui.course.progress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListCell;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CourseDetailActivityPort extends SubviewSplitActivityPort {

    /**
     * Package-visible key whose extra is read back as a String course id, not as a course object.
     */
    static String arrangedCourseKey = "kArrangedCourse";
    private static String canAddKey = "kCanAdd";

    private String courseId;
    /**
     * Set only from the service response or a notify message; inflateLeftDetailView and
     * shouldHideAssistant read it, so they must run after a successful response.
     */
    private SArrangedCourse arrangedCourse;

    /**
     * Left panel rows; they stay null on small screens, where the panel is never inflated.
     */
    private TextView leftOneTitle, leftTwoTitle, leftThreeTitle, leftFourTitle, leftFiveTitle, leftSixTitle;
    private TextView leftOneValue, leftTwoValue, leftThreeValue, leftFourValue, leftFiveValue,leftSixValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra(arrangedCourseKey);
        // A missing or empty id closes the activity, and the return skips both the request and the
        // title and background setup.
        if (TextUtils.isEmpty(courseId)) {
            finish();
            return;
        }

        getHostActivity().showLoading();
        ServiceApi.courseService.getArrangedCourse(courseId, (ArrangedCourseResponse response, Exception exception) -> {
            // Loading is hidden before the check, so it is dismissed on failure as well as on
            // success.
            getHostActivity().hideLoading();
            // Only a response that passes ResponseChecker goes on; otherwise nothing is stored and
            // no subview is added.
            if (ResponseChecker.check(getHostActivity(), response, exception, h.c(R.string.message_tst_get_arranged_lectured_info))) {
                arrangedCourse = response.course;

                // On small screens the left panel is hidden, so its views and the notify listener
                // are never set up.
                if (!AppContext.isSmallScreen()) {
                    showLeftButtonList();
                    inflateLeftDetailView();
                } else {
                    hideLeftLayout();
                }
                addSubview(new ArrangedCoursePage(this, arrangedCourse));
            }
        });
        setTitle(h.c(R.string.description_x_qing));
        setClientBackground(R.color.ls_new_color_bg);
        getViewHelper().setPadding(0, 0, 0, 0);

    }

    private void inflateLeftDetailView() {
        // A ViewStub can be inflated only once, so this method must run at most once per activity.
        ViewStub snapShot = (ViewStub) findViewById(R.id.snapShot_auto);
        snapShot.setLayoutResource(R.layout.view_left_course_detail_view);
        View view = snapShot.inflate();

        leftOneTitle = view.findViewById(R.id.view_left_one_title);
        leftOneValue = view.findViewById(R.id.view_left_one);
        leftTwoTitle = view.findViewById(R.id.view_left_two_title);
        leftTwoValue = view.findViewById(R.id.view_left_two);
        leftThreeTitle = view.findViewById(R.id.view_left_three_title);
        leftThreeValue = view.findViewById(R.id.view_left_three);
        leftFourTitle = view.findViewById(R.id.view_left_four_title);
        leftFourValue = view.findViewById(R.id.view_left_four);
        leftFiveTitle = view.findViewById(R.id.view_left_five_title);
        leftFiveValue = view.findViewById(R.id.view_left_five);
        leftSixTitle = view.findViewById(R.id.view_left_six_title);
        leftSixValue = view.findViewById(R.id.view_left_six);

        setLabelText(leftOneTitle, R.string.description_kclx_sub);
        setLabelText(leftTwoTitle, R.string.description_kcmc_sub);
        setLabelText(leftThreeTitle, R.string.description_zjls_sub);
        setLabelText(leftFourTitle, R.string.description_assistteacher_sub);
        setLabelText(leftFiveTitle, R.string.description_kcbj);
        setLabelText(leftSixTitle, R.string.description_title_classroom);


        leftTwoValue.setText(arrangedCourse.title);
        // A missing teacher shows empty text, while a missing assistant below shows the
        // description_wu string instead.
        leftThreeValue.setText(arrangedCourse.teacher == null ? "" : UserNameFormatter.format(arrangedCourse.teacher));
        leftOneValue.setText(CourseListCell.getLectureTypeName(arrangedCourse.lectureType));
        leftFiveValue.setText(arrangedCourse.group != null ? arrangedCourse.group.title : "");
        leftFourValue.setText(arrangedCourse.assistant == null ?
                h.c(R.string.description_wu) :
                UserNameFormatter.format(arrangedCourse.assistant));

        AutoLinearLayout view_left_six_container = view.findViewById(R.id.view_left_six_container);
        AutoLinearLayout view_left_four_container = view.findViewById(R.id.view_left_four_container);
        // Local containers are captured by the listener below so it can toggle the same row later.
        view_left_four_container.setVisibility(shouldHideAssistant() ? View.GONE : View.VISIBLE);

        // A ParseException is only logged; the classroom row then keeps its layout-default
        // visibility and text.
        try {
            String classRoom = formatArrangeTimes(arrangedCourse);
            view_left_six_container.setVisibility(TextUtils.isEmpty(classRoom) ? View.GONE : View.VISIBLE);
            leftSixValue.setText(classRoom);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Refresh teacher and assistant after the course has been edited
        addNotifyListener(41, new NotifyListener() {
            @Override
            public void onNotifyMessage(int tag, Object data) {
                if (data != null && data instanceof SArrangedCourse) {
                    // The stored course, which shouldHideAssistant reads, is replaced.
                    arrangedCourse = (SArrangedCourse) data;
                    view_left_four_container.setVisibility(shouldHideAssistant() ? View.GONE : View.VISIBLE);
                    leftThreeValue.setText(arrangedCourse.teacher == null ? "" : UserNameFormatter.format(arrangedCourse.teacher));
                    leftFourValue.setText(arrangedCourse.assistant == null ?
                            h.c(R.string.description_wu)
                            : UserNameFormatter.format(arrangedCourse.assistant));
                }
            }
        });
    }

    /**
     * One-to-one live courses always hide the row; otherwise it hides only when the assistant role
     * is enabled and the course has no assistant. Example: a group course with a null assistant
     * gives true with the role on and false with it off.
     */
    private boolean shouldHideAssistant() {
        if (AppContext.settings.hasAssistantRole()) {

            return arrangedCourse.lectureType == eLectureType.one_to_one_live ? true : (arrangedCourse.assistant == null);
        } else {
            return arrangedCourse.lectureType == eLectureType.one_to_one_live;
        }
    }


    /**
     * Each arrange time becomes its weekday name plus start and end times, both prefixed with the
     * same fixed date string, passed to DateUtils.formatTimeRange; results are joined with no
     * separator, and every arrange time type takes the same call.
     */
    private String formatArrangeTimes(SArrangedCourse arrangedCourse) throws ParseException {
        eArrangeTimeType arrangeTimeType = arrangedCourse.arrangeTimeType;
        List<ArrangeTime> arrangeTimes = arrangedCourse.arrangeTimes;
        // A null or empty list gives an empty string, which hides the classroom row.
        if (arrangeTimes == null || arrangeTimes.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");

        for (ArrangeTime arrangeTime : arrangeTimes) {
            if (arrangeTimeType == eArrangeTimeType.cycle_day) {
                sb.append(DateUtils.formatTimeRange(DateUtils.getWeekdayName(arrangeTime.weekday), String.format("%s %s", "2099-12-31", arrangeTime.startTime), String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            } else if (arrangeTimeType == eArrangeTimeType.cycle_week) {
                sb.append(DateUtils.formatTimeRange(DateUtils.getWeekdayName(arrangeTime.weekday), String.format("%s %s", "2099-12-31", arrangeTime.startTime), String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            } else {
                sb.append(DateUtils.formatTimeRange(DateUtils.getWeekdayName(arrangeTime.weekday), String.format("%s %s", "2099-12-31", arrangeTime.startTime), String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            }
        }
        return sb.toString();
    }

}
