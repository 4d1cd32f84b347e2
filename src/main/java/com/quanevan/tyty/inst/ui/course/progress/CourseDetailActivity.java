/*
 * Shows the details of one arranged course, identified by an id passed in the launching intent.
 * onCreate checks the id and builds the left panel and the detail views. It then shows a loading
 * state and requests the course from the course service. When the request succeeds, the callback
 * stores the course, fills the detail rows and installs a LectureCourseSection as the subview.
 * Later notifications carrying an SArrangedCourse refresh only the teacher and assistant rows.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.content.Intent;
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
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListCell;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseDetailActivityPort;
import com.zhy.autolayout.AutoLinearLayout;
import solid.ren.skinlibrary.b.h;

import java.text.ParseException;
import java.util.List;

public class CourseDetailActivity extends SubviewSplitActivity {
    /**
     * Intent extra key written by start and read back in onCreate; its value is the course id
     * string, not a serialized course.
     */
    static String arrangedCourseKey = "kArrangedCourse";

    public static void start(Context context, String arrangedCourseId) {
        // VersionSelector picks which activity class to launch, this one or
        // CourseDetailActivityPort; both receive the same extra.
        Intent intent = new Intent(context, VersionSelector.chooseClassWhenL(CourseDetailActivity.class, CourseDetailActivityPort.class));
        intent.putExtra(arrangedCourseKey, arrangedCourseId);
        context.startActivity(intent);
    }

    private View detailView;
    private TextView lectureTypeLabel;
    private TextView lectureTypeText;
    private TextView courseNameLabel;
    private TextView courseNameText;
    private TextView teacherLabel;
    private TextView teacherText;
    private TextView assistantLabel;
    private TextView assistantText;
    private TextView remarkLabel;
    private TextView remarkText;
    private TextView classroomText;
    private TextView classroomLabel;

    private String arrangedCourseId;
    /**
     * Stays null until the load callback succeeds; fillCourseInfo and shouldHideAssistant
     * dereference it, so they must only run after that point.
     */
    private SArrangedCourse arrangedCourse;
    private static String canAddKey = "kCanAdd";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arrangedCourseId = getIntent().getStringExtra(arrangedCourseKey);
        // An absent or empty id closes the activity before any layout is built or request is sent.
        if (TextUtils.isEmpty(arrangedCourseId)) {
            finish();
            return;
        }

        setLeftLayout(VersionSelector.chooseIntWhenL(R.layout.view_left_button_list_with_bg, R.layout.view_left_button_list_port));

        initLeftPanel();
        // Must run before the request, because the response callback writes into the TextViews
        // assigned here.
        initDetailViews();
        getHostActivity().showLoading();
        ServiceApi.courseService.getArrangedCourse(arrangedCourseId, (response, e) -> onArrangedCourseLoaded(response, e));
    }

    private void onArrangedCourseLoaded(ArrangedCourseResponse response, Exception e) {
        // Runs on every outcome, so the loading shown in onCreate is always cleared.
        getHostActivity().hideLoading();
        // On failure nothing is filled and no subview is set, so only the static labels remain.
        if (ResponseChecker.checkWithContext(getHostActivity(), response, e, h.c(R.string.message_tst_get_arranged_lectured_info))) {
            arrangedCourse = response.course;
            fillCourseInfo();
            LectureCourseSection leftSection = new LectureCourseSection(CourseDetailActivity.this, arrangedCourse);
            setSubview(leftSection);
        }
    }

    private void initDetailViews() {
        // A ViewStub can only be inflated once, so this method must run exactly once per activity;
        // the layout resource has to be set before inflate.
        ViewStub snapShotBand = (ViewStub) findView(R.id.snapShot_auto);
        snapShotBand.setLayoutResource(R.layout.view_left_course_detail_view);
        detailView = snapShotBand.inflate();
        // The layout uses numbered generic slots: one is lecture type, two is course name, three
        // is teacher, four is assistant, five is the group title and six holds the formatted
        // arrange times.
        lectureTypeLabel = detailView.findViewById(R.id.view_left_one_title);
        lectureTypeText = detailView.findViewById(R.id.view_left_one);
        courseNameLabel = detailView.findViewById(R.id.view_left_two_title);
        courseNameText = detailView.findViewById(R.id.view_left_two);
        teacherLabel = detailView.findViewById(R.id.view_left_three_title);
        teacherText = detailView.findViewById(R.id.view_left_three);
        assistantLabel = detailView.findViewById(R.id.view_left_four_title);
        assistantText = detailView.findViewById(R.id.view_left_four);
        remarkLabel = detailView.findViewById(R.id.view_left_five_title);
        remarkText = detailView.findViewById(R.id.view_left_five);
        classroomLabel = detailView.findViewById(R.id.view_left_six_title);
        classroomText = detailView.findViewById(R.id.view_left_six);
        setTextRes(lectureTypeLabel, R.string.description_kclx_sub);
        setTextRes(courseNameLabel, R.string.description_kcmc_sub);
        setTextRes(teacherLabel, R.string.description_zjls_sub);
        setTextRes(assistantLabel, R.string.description_assistteacher_sub);
        setTextRes(remarkLabel, R.string.description_kcbj);
        setTextRes(classroomLabel, R.string.description_title_classroom);
    }

    private void fillCourseInfo() {
        courseNameText.setText(arrangedCourse.title);

        // A missing teacher shows empty text, while a missing assistant shows the description_wu
        // string instead.
        teacherText.setText(arrangedCourse.teacher == null ? "" : UserNameFormatter.format(arrangedCourse.teacher));
        lectureTypeText.setText(CourseListCell.getLectureTypeName(arrangedCourse.lectureType));
        remarkText.setText(arrangedCourse.group != null ? arrangedCourse.group.title : "");
        assistantText.setText(arrangedCourse.assistant == null ? h.c(R.string.description_wu) : UserNameFormatter.format(arrangedCourse.assistant));

        AutoLinearLayout arrangeTimeContainer = detailView.findViewById(R.id.view_left_six_container);
        AutoLinearLayout assistantContainer = detailView.findViewById(R.id.view_left_four_container);

        // Hides the whole assistant container, label included, rather than just blanking its text.
        boolean hideAssistant = shouldHideAssistant();
        assistantContainer.setVisibility(hideAssistant ? View.GONE : View.VISIBLE);
        String arrangeTimeString = null;
        // If formatting throws, the stack trace is printed and the time container and text keep
        // their previous state.
        try {
            arrangeTimeString = formatArrangeTimes(arrangedCourse);
            // An empty result, such as a course with no arrange times, hides the slot-six
            // container.
            arrangeTimeContainer.setVisibility(!TextUtils.isEmpty(arrangeTimeString) ? View.VISIBLE : View.GONE);
            classroomText.setText(arrangeTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Listens for message 41 and reads the course from the param; the stored course and the
        // assistant visibility are updated from it.
        addNotifyListener(41, new NotifyListener() {
            @Override
            public void onNotifyMessage(int msgId, Object param) {
                if (param != null && param instanceof SArrangedCourse) {
                    SArrangedCourse arrangedCourse = (SArrangedCourse) param;
                    CourseDetailActivity.this.arrangedCourse = arrangedCourse;
                    assistantContainer.setVisibility(shouldHideAssistant() ? View.GONE : View.VISIBLE);
                    teacherText.setText(arrangedCourse.teacher == null ? "" : UserNameFormatter.format(arrangedCourse.teacher));
                    assistantText.setText(arrangedCourse.assistant == null ? h.c(com.quanevan.tyty.inst.R.string.description_wu) : UserNameFormatter.format(arrangedCourse.assistant));
                }
            }
        });
    }

    /**
     * With hideEmptyAssistant on, a live one-to-one course or a course with no assistant is
     * hidden; with it off, only the live one-to-one type hides the row, so an empty assistant
     * shows the none text.
     */
    private boolean shouldHideAssistant() {
        if (AppContext.UserRole.hideEmptyAssistant()) {
            return arrangedCourse.lectureType == eLectureType.one_to_one_live || arrangedCourse.assistant == null;
        } else {
            return arrangedCourse.lectureType == eLectureType.one_to_one_live;
        }
    }

    /**
     * Every branch prefixes the start and end times with the same fixed date so formatTimeRange
     * receives full date-time strings, and only the time of day and the weekday differ between
     * entries. Results are appended back to back with no separator between entries. A null or
     * empty list returns an empty string.
     */
    private String formatArrangeTimes(SArrangedCourse arrangedCourse) throws ParseException {
        eArrangeTimeType arrangeTimeType = arrangedCourse.arrangeTimeType;
        List<ArrangeTime> arrangeTimes = arrangedCourse.arrangeTimes;
        if (arrangeTimes == null || arrangeTimes.size() == 0) {
            return "";
        }
        StringBuilder arrangeTimeBld = new StringBuilder("");
        for (ArrangeTime arrangeTime : arrangeTimes) {
            if (arrangeTimeType == eArrangeTimeType.cycle_day) {
                arrangeTimeBld.append(DateUtils.formatTimeRange(DateUtils.getWeekdayName(arrangeTime.weekday),
                        String.format("%s %s", "2099-12-31", arrangeTime.startTime),
                        String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            } else if (arrangeTimeType == eArrangeTimeType.cycle_week) {
                arrangeTimeBld.append(DateUtils.formatTimeRange(DateUtils.getWeekdayName(arrangeTime.weekday),
                        String.format("%s %s", "2099-12-31", arrangeTime.startTime),
                        String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            } else {
                arrangeTimeBld.append(DateUtils.formatTimeRange(DateUtils.getWeekdayName(arrangeTime.weekday),
                        String.format("%s %s", "2099-12-31", arrangeTime.startTime),
                        String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            }


        }

        return arrangeTimeBld.toString();
    }
}
