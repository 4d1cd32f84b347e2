/*
 * Shows one student's attendance records for one arranged course as a paged pull-to-refresh list,
 * with a bottom summary of attendance, leave, absenteeism and consumed amounts. Startup first
 * fetches the user, and only then builds and reloads the paged controller, so `student` is set
 * before any page loads or cell binds. Each page request goes to the course service, and the first
 * page's response also carries the totals that feed the summary. Rows offer edit, leave,
 * lesson-detail and remark actions, and a successful change, a return from lesson detail or event
 * 41 makes the list refresh.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListCell;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

import java.math.BigDecimal;

/**
 * Serves as both the PagedRequester and the CellBinder of its own list controller, since `this` is
 * passed for both at construction.
 */
public class CourseAttendanceRecordPage extends BaseListFragment implements PagedRequester<SUserAttendanceRecord>, CellBinder<SUserAttendanceRecord> {

    /**
     * Id of the student whose records are listed; it is also compared with the logged-in profile
     * to pick the page title.
     */
    private final String userId;
    /**
     * String form of the course id, sent with every page request.
     */
    private final String arrangedCourseId;
    /**
     * Supplies title, lecture type, group, teacher and assistant to every row, and the teacher
     * checks used by isEditable and the detail launch.
     */
    private SArrangedCourse arrangedCourse;
    /**
     * Null until fetchUser succeeds. Both updateSummary and bindCell call isAudition on it, and
     * both run only after the controller exists.
     */
    private SUser student;

    /**
     * Assigned only outside compact mode. updateSummary returns early in compact mode, so these
     * are never read while unassigned.
     */
    private TextView attendanceCountView;
    private TextView leaveCountView;
    private TextView absenteeismCountView;
    private TextView consumingCountView;

    /**
     * Null until the user arrives. refreshList guards against that, while the click handlers that
     * refresh can only run from rows the controller has already bound.
     */
    private PagedListController<SUserAttendanceRecord, ListView> recordListLoader;

    /**
     * `course` must be non-null because its id is read here.
     */
    public CourseAttendanceRecordPage(BaseActivity context, String userId, SArrangedCourse course) {
        super(context);

        this.userId = userId;
        this.arrangedCourseId = String.valueOf(course.id);
        this.arrangedCourse = course;
    }

    @Override
    protected void initView() {
        super.initView();

        // Picks one of two title strings, depending on whether the listed user is the logged-in
        // profile.
        setButtonBar(new ButtonBar(solid.ren.skinlibrary.b.h.c(userId.equals(AppContext.UserRole.profile.userId) ? R.string.title_wdcqjl : R.string.title_xycqjl)));

        PullToRefreshListView listView = (PullToRefreshListView)createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        listView.setDividerHeight(0);

        setContentPadding(20, 0, 20, 20);

        // The list controller is created only inside this callback. If the user request fails or
        // returns no user, the list is never loaded.
        fetchUser(user -> loadRecordsForUser(listView, user));

        initBottomBar();

        // Any event 41 triggers a refresh. The event id and params are ignored.
        listenEvent(41, (eventId, params) -> refreshList(eventId, params));
    }


    /**
     * Stores the student before creating the controller, with a page size of 20, so reload's first
     * request and the bindings that follow can read it.
     */
    private void loadRecordsForUser(PullToRefreshListView listView, SUser user) {
        this.student = user;
        recordListLoader = new PagedListController<>(getBaseActivity(), this, this, listView, 20);
        recordListLoader.reload();
    }

    private void refreshList(int eventId, Object params) {
        if(recordListLoader != null) {
            recordListLoader.refresh();
        }
    }

    /**
     * Calls resultCallback only when ResponseChecker.check passes and the response holds a user.
     * In every other case the callback is simply never invoked.
     */
    private void fetchUser(ResultCallback<SUser> resultCallback) {
        ServiceApi.userService.getUser(userId, (resp, error) -> {
            if(ResponseChecker.check(getBaseActivity(), resp, error)) {
                if(resp.user != null) {
                    resultCallback.onFinish(resp.user);
                }
            }
        });
    }

    /**
     * Compact mode has no summary bar at all. Otherwise, VersionSelector.chooseIntWhenL picks one
     * of two bottom layouts.
     */
    private void initBottomBar() {
        if (AppContext.isCompactMode()) return;

        setBottomLayout(VersionSelector.chooseIntWhenL(R.layout.bottom_attendence_record, R.layout.bottom_attendence_record_port));

        TextView attendenceTv = (TextView) findView(R.id.attendenece_tv);
        TextView leaveTv = (TextView) findView(R.id.leave_tv);
        TextView absenteeismTv = (TextView) findView(R.id.absenteeism_tv);
        TextView consumingTv = (TextView) findView(R.id.consuming_tv);

        // Fixed labels for the four summary columns. The count views are looked up separately
        // below.
        setViewText(attendenceTv, R.string.description_c_qin_sub);
        setViewText(leaveTv, R.string.description_q_jia_sub);
        setViewText(absenteeismTv, R.string.description_k_ke_sub);
        setViewText(consumingTv, R.string.description_h_ke_sub);

        attendanceCountView = (TextView) findView(R.id.attendenece_count_tv);
        leaveCountView = (TextView) findView(R.id.leave_count_tv);
        absenteeismCountView = (TextView) findView(R.id.absenteeism_count_tv);
        consumingCountView = (TextView) findView(R.id.consuming_count_tv);
        // The consumption view is given the decimal input filters from InputFilterUtils.
        consumingCountView.setFilters(InputFilterUtils.getDecimalFilters());
    }

    /**
     * Runs only for the first page's response. It shows the three integer counts directly and
     * composes the consumption text from the four BigDecimal amounts, all compared through
     * doubleValue().
     */
    private void updateSummary(int attendance, int leave, int absenteeism,
                               BigDecimal consumingPeriod, BigDecimal exceedPeriod,
                               BigDecimal consuetingDuration, BigDecimal exceedDuration) {
        if (AppContext.isCompactMode()) return;

        attendanceCountView.setText(String.valueOf(attendance));
        leaveCountView.setText(String.valueOf(leave));
        absenteeismCountView.setText(String.valueOf(absenteeism));

        SpannableString displayText;

        // All four amounts are zero. With no attendance, leave or absenteeism either, a dash is
        // shown. Otherwise the warning text is built with 0.0 consumed and, because the exceed
        // value is 0.0, no exceed suffix.
        if (consumingPeriod.doubleValue() == 0 && consuetingDuration.doubleValue() == 0
                && exceedDuration.doubleValue() == 0 && exceedPeriod.doubleValue() == 0) {
            if (attendance == 0 && leave == 0 && absenteeism == 0) {
                displayText = new SpannableString("\u2014");
            } else {
                String consumingStr = formatWarning(R.string.description_course_warn_left, 0.0, R.string.description_chaoshang_x_keshi, 0.0);
                displayText = buildWarningSpannable(consumingStr, consumingPeriod, exceedPeriod, consuetingDuration, exceedDuration);
            }
        }

        else {
            // Both periods and duration exceed, so both parts are built with their exceed suffixes
            // and joined as "period/duration".
            if (exceedPeriod.doubleValue() > 0 && exceedDuration.doubleValue() > 0) {
                String consumingPeriodStr = formatWarning(R.string.description_course_warn_left, consumingPeriod.doubleValue(), R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());
                String consumingDurationStr = formatWarning(R.string.description_course_warn_left_day, consuetingDuration.doubleValue(), R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

                String consumingStr = String.format("%s/%s", consumingPeriodStr, consumingDurationStr);
                displayText = buildWarningSpannable(consumingStr, consumingPeriod, exceedPeriod, consuetingDuration, exceedDuration);
            }

            else if (exceedPeriod.doubleValue() > 0  && exceedDuration.doubleValue() == 0)

            {
                // Only periods exceed. The duration part is appended after a slash only when some
                // duration was consumed. For example, consumed 5 and exceeded 2 with zero duration
                // gives just the period text with its exceed suffix.
                String consumingPeriodStr = formatWarning(R.string.description_course_warn_left, consumingPeriod.doubleValue(), R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());
                String consumingDurationStr = formatWarning(R.string.description_course_warn_left_day, consuetingDuration.doubleValue(), R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

                if(consuetingDuration.doubleValue() > 0)
                    consumingPeriodStr = String.format("%s/%s", consumingPeriodStr, consumingDurationStr);

                displayText = buildWarningSpannable(consumingPeriodStr, consumingPeriod, exceedPeriod, consuetingDuration, exceedDuration);
            }

            else if (exceedPeriod.doubleValue() == 0 && exceedDuration.doubleValue() > 0)

            {
                // Only duration exceeds. The period part is put in front, after a slash, only when
                // some periods were consumed.
                String consumingPeriodStr = formatWarning(R.string.description_course_warn_left, consumingPeriod.doubleValue(), R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());
                String consumingDurationStr = formatWarning(R.string.description_course_warn_left_day, consuetingDuration.doubleValue(), R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

                if(consumingPeriod.doubleValue() > 0)
                    consumingDurationStr = String.format("%s/%s", consumingPeriodStr, consumingDurationStr);
                
                displayText = buildWarningSpannable(consumingDurationStr, consumingPeriod, exceedPeriod, consuetingDuration, exceedDuration);
            }

            else

            {
                // Neither exceeds, but at least one amount is nonzero. If both consumed amounts
                // are positive, the result is "period/duration". If only duration is positive, the
                // duration text alone is used. Otherwise, the period text alone is used.
                String consumingPeriodStr = formatWarning(R.string.description_course_warn_left, consumingPeriod.doubleValue(), R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());
                String consumingDurationStr = formatWarning(R.string.description_course_warn_left_day, consuetingDuration.doubleValue(), R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

                if (consuetingDuration.doubleValue() > 0 && consumingPeriod.doubleValue() > 0) {
                    consumingPeriodStr = String.format("%s/%s", consumingPeriodStr, consumingDurationStr);
                    consumingDurationStr = consumingPeriodStr;
                } else if (consuetingDuration.doubleValue() > 0) {
                    consumingPeriodStr = consumingDurationStr;
                }

                displayText = buildWarningSpannable(consumingPeriodStr, consumingPeriod, exceedPeriod, consuetingDuration, exceedDuration);
            }
        }


        // For an audition student, a fixed string replaces whatever text was composed above.
        if(student.isAudition()) {
            displayText = new SpannableString(solid.ren.skinlibrary.b.h.c(R.string.description_stbkks));
        }

        consumingCountView.setText(displayText);
    }

    /**
     * Formats the consumed amount into the consumingRes string. The exceedRes text is appended
     * only when exceed > 0. For example, consuming 3 with exceed 0 yields only the first part,
     * while exceed 1.5 adds the second part directly after it, with no separator.
     */
    private String formatWarning(int consumingRes, double consuming, int exceedRes, double exceed) {
        String consumingStr = String.format(solid.ren.skinlibrary.b.h.c(consumingRes), CourseMoneyFormat.PriceFormatter.format(consuming));
        if (exceed > 0) {
            String exceedStr = String.format(solid.ren.skinlibrary.b.h.c(exceedRes), CourseMoneyFormat.PriceFormatter.format(exceed));
            consumingStr = String.format("%s%s", consumingStr, exceedStr);
        }
        return consumingStr;
    }

    /**
     * Formats all four amounts with the same PriceFormatter that formatWarning uses, so each
     * string matches how that amount appears inside `content`. Then it passes them to
     * SpanHelper.highlight with the summary's black text color.
     */
    private SpannableString buildWarningSpannable(String content, BigDecimal consumingPeriod, BigDecimal exceedPeriod,
                                                  BigDecimal consuetingDuration, BigDecimal exceedDuration) {
        String consumingPeriodText = CourseMoneyFormat.PriceFormatter.format(consumingPeriod.doubleValue());
        String exceedPeriodText = CourseMoneyFormat.PriceFormatter.format(exceedPeriod.doubleValue());
        String consumingDurationText = CourseMoneyFormat.PriceFormatter.format(consuetingDuration.doubleValue());
        String exceedDurationText = CourseMoneyFormat.PriceFormatter.format(exceedDuration.doubleValue());

        return SpanHelper.highlight(content, solid.ren.skinlibrary.b.h.a(R.color.bottom_text_black_color),
                new String[]{consumingPeriodText, exceedPeriodText, consumingDurationText, exceedDurationText});
    }

    // PagedRequester
    @Override
    public void onRequesterData(final int start, int count, ArrayReceiver<SUserAttendanceRecord> receiver) {
        // Records from every successful page go to the receiver. Only the page at start 0 also
        // refreshes the summary, so later pages leave the totals alone.
        ServiceApi.courseService.getAttendanceRecords(userId, arrangedCourseId, start, count, (resp, error) -> {
            // This check passes a message string resource, unlike the user fetch.
            if(ResponseChecker.check(getBaseActivity(), resp, error, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))){
                receiver.receiveArray(resp.records, null);

                if (start == 0) {
                    updateSummary(resp.attendence, resp.leave, resp.absenteeism,
                            resp.consumingPeriod, resp.exceedPeriod,
                            resp.consumingDuration, resp.exceedDuration);
                }
            }else{
                // On failure, the receiver gets no records and a ResponseError that wraps the
                // service error.
                receiver.receiveArray(null, new ResponseError(error));
            }
        });
    }

    //CellBinder
    @Override
    public void setCellVisible(View view, boolean visible) {
    }

    @Override
    public Class<?> getCellClass() {
        // Tells the controller which cell type the rows use. createCellView builds the matching
        // view.
        return LectureAttendanceCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return LectureAttendanceCell.createView(getContext(), parent);
    }

    @Override
    public void bindCell(final int pos, View view, SUserAttendanceRecord record) {

        // Relies on the view's tag holding the LectureAttendanceCell that createView set up.
        LectureAttendanceCell cell = (LectureAttendanceCell) view.getTag();
        cell.bindData(pos, record, false);
        // Consumption text for the row depends on whether the student is an audition student.
        cell.updateConsumeText(record, student.isAudition());

        // Leave is offered only in the student app, only when LectureTimeUtils allows leave for
        // the lecture time, and only when the lecture is not already marked as leave.
        boolean isLeaveEnabled = AppContext.isStudentApp()
                && LectureTimeUtils.isLeaveAllowed(record.studentLectureTime) && record.lectureStatus != eLectureStatus.leave;

        // The book button's role is chosen in order: an editor gets a modify button, then a leave
        // request if allowed, and otherwise the button is hidden. For a record whose course has
        // ended, the modify button stays visible but disabled, with a different label and no click
        // listener.
        if (cell.bookButton != null) {
            if (isEditable()) {
                cell.bookButton.setVisibility(View.VISIBLE);
                if (record.hasCourseEnd) {
                    cell.bookButton.setEnabled(false);
                    cell.bookButton.setText(solid.ren.skinlibrary.b.h.c(R.string.description_finish_not_update));
                } else {
                    cell.bookButton.setEnabled(true);
                    cell.bookButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_x_gai));
                }
                cell.bookButton.setOnClickListener(record.hasCourseEnd ? null : v -> {
                    onEditClick(record, v);
                });
            } else if (isLeaveEnabled) {
                cell.bookButton.setVisibility(View.VISIBLE);
                cell.bookButton.setText(solid.ren.skinlibrary.b.h.c(R.string.description_q_jia));
                cell.bookButton.setOnClickListener(v -> {
                    onLeaveClick(record, v);
                });
            } else {
                cell.bookButton.setVisibility(View.GONE);
            }
        }

        // The menu button is visible only on the logged-in user's own records. Its whole parent
        // row is hidden when the viewer can edit, so editors never reach the menu.
        if (cell.filterButton != null) {
            ViewUtils.setVisible(cell.filterButton, AppContext.UserRole.isSelf(String.valueOf(record.userId)));
            cell.filterButton.setOnClickListener(v -> {
                onItemMenuClick(record, cell, v);
            });

            ((ViewGroup) cell.filterButton.getParent()).setVisibility(isEditable() ? View.GONE : View.VISIBLE);
        }

        // The title, type, class and teacher lines come from the arranged course, so they are the
        // same on every row.
        if (cell.lectureTitleText != null) {
            cell.lectureTitleText.setText(arrangedCourse.title);
        }

        if (cell.lectureTypeText != null) {
            String lectureTypeName = CourseListCell.getLectureTypeName(arrangedCourse.lectureType);
            cell.lectureTypeText.setText(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_l_xing_sub), lectureTypeName));
        }


        if (cell.courseClassText != null) {
            // A missing group or teacher produces an empty name after the label.
            String className = arrangedCourse.group != null ? arrangedCourse.group.title : "";
            cell.courseClassText.setText(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_kcbj), className));
        }

        if (cell.teacherText != null) {
            String teacherName = arrangedCourse.teacher != null ? UserNameFormatter.format(arrangedCourse.teacher) : "";
            cell.teacherText.setText(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_zjls_sub), teacherName));
        }

        if (cell.assTeacherText != null) {
            // A missing assistant shows a placeholder string resource instead of a name.
            String assTeacherName = arrangedCourse.assistant == null ?
                    solid.ren.skinlibrary.b.h.c(R.string.description_wu) : UserNameFormatter.format(arrangedCourse.assistant);
            cell.assTeacherText.setText(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_assistteacher_sub), assTeacherName));
        }

        // Uses the leave flag computed at bind time, not at click time.
        if (cell.detailButton != null) {
            cell.detailButton.setOnClickListener(v -> {
                onLessonDetailClick(record, isLeaveEnabled, v);
            });
        }

        if (cell.evaluateButton != null) {
            cell.evaluateButton.setOnClickListener(v -> {
                onRemarkClick(record, v);
            });
        }
    }

    /**
     * Editing opens the consume-period dialog for this record.
     */
    private void onEditClick(SUserAttendanceRecord record, View v) {
        showLeaveDialog(record);
    }

    private void onLeaveClick(SUserAttendanceRecord record, View view) {
        // The record's lectureId is a String here. Long.parseLong throws NumberFormatException if
        // it is not numeric.
        long lectureId = Long.parseLong(record.lectureId);
        openLeaveDialog(lectureId, record.leaveDuration);
    }

    private void onItemMenuClick(SUserAttendanceRecord record, LectureAttendanceCell cell, View v) {
        showActionMenu(record, cell);
    }

    /**
     * Integer division by 60000 counts whole minutes since the lecture start, so "started" means
     * more than 10 full minutes have passed. For example, 11 minutes gives 660000 / 60000 = 11 >
     * 10, while 10.9 minutes gives 10, which is false. The extra flag is passed only when the
     * teacher is also locked in AppConfig.
     */
    private void onLessonDetailClick(SUserAttendanceRecord record, boolean isLeaveEnabled, View v) {
        boolean isLectureStarted = DateUtils.getElapsedMillis(record.lectureStartTime) / 60000L > 10;
        boolean isWarned = arrangedCourse.teacher != null && AppConfig.isTeacherLocked(arrangedCourse.teacher.userId);
        CourseLessonDetailActivity.launchWithOptions(getBaseActivity().getLauncher(), String.valueOf(record.lectureId),
                isLeaveEnabled, record.leaveDuration, isWarned && isLectureStarted, (resultCode, data) -> {
                    onLessonDetailResult(resultCode, data);
                });
    }

    /**
     * The list refreshes whatever result code comes back.
     */
    private void onLessonDetailResult(int activityResult, Intent intent) {
        recordListLoader.refresh();
    }

    private void onRemarkClick(SUserAttendanceRecord record, View v) {
        // Opens the remark page for this student, course, lecture and lesson index.
        RemarkDetailWebActivity.start(getBaseActivity(), false,
                String.valueOf(record.userId), record.studentName, record.courseTitle,
                String.valueOf(record.lectureId), String.valueOf(record.lessonIndex));
    }


    /**
     * Builds the row's popup menu. Detail and remark entries are always added, and the leave entry
     * is added only when leave is allowed, using the same rule as bindCell. The width is 180 when
     * the language is Chinese and 200 otherwise, and the menu is anchored to the row's menu
     * button.
     */
    private void showActionMenu(SUserAttendanceRecord record, LectureAttendanceCell cell) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();

        boolean isLeaveEnabled = AppContext.isStudentApp()
                && LectureTimeUtils.isLeaveAllowed(record.studentLectureTime) && record.lectureStatus != eLectureStatus.leave;

        menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_ckxq), v -> {
            onViewDetailClick(record, isLeaveEnabled, v);
        });
        if (isLeaveEnabled) {
            menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.description_q_jia), v -> {
                onLeaveMenuClick(record, v);
            });
        }
        menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_khdp), v -> {
            onRemarkMenuClick(record, v);
        });

        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(AppContext.settings.language == eLan.ch ? 180 : 200);
        menuBuilder.setAnchor(getBaseActivity(), cell.filterButton);
        menuBuilder.show();
    }

    /**
     * Applies the same started-for-over-10-minutes and locked-teacher checks as
     * onLessonDetailClick.
     */
    private void onViewDetailClick(SUserAttendanceRecord record, boolean isLeaveEnabled, View v) {
        boolean isLectureStarted = DateUtils.getElapsedMillis(record.lectureStartTime) / 60000L > 10;
        boolean isWarned = arrangedCourse.teacher != null && AppConfig.isTeacherLocked(arrangedCourse.teacher.userId);
        CourseLessonDetailActivity.launchWithOptions(getBaseActivity().getLauncher(), String.valueOf(record.lectureId),
                isLeaveEnabled, record.leaveDuration, isWarned && isLectureStarted, (resultCode, data) -> {
                    onViewDetailResult(resultCode, data);
                });
    }

    /**
     * Refreshes regardless of the result code or data.
     */
    private void onViewDetailResult(int activityResult, Intent intent) {
        recordListLoader.refresh();
    }

    private void onLeaveMenuClick(SUserAttendanceRecord record, View v) {
        // Also parses the lectureId string, with the same NumberFormatException risk.
        long lectureId = Long.parseLong(record.lectureId);
        openLeaveDialog(lectureId, record.leaveDuration);
    }

    private void onRemarkMenuClick(SUserAttendanceRecord record, View v) {
        RemarkDetailWebActivity.start(getBaseActivity(), false,
                String.valueOf(record.userId), record.studentName, record.courseTitle,
                String.valueOf(record.lectureId), String.valueOf(record.lessonIndex));
    }


    /**
     * In compact mode, only an admin or this course's own teacher may edit. Otherwise the role's
     * general edit permission decides.
     */
    private boolean isEditable() {
        if (AppContext.isCompactMode()) {
            return AppContext.UserRole.isAdmin() || (arrangedCourse.teacher != null && AppContext.UserRole.isSelf(arrangedCourse.teacher.userId));
        }
        return AppContext.UserRole.hasEditPermission();
    }

    /**
     * Opens the leave dialog for the lecture and forwards the submitted argument.
     */
    private void openLeaveDialog(long lectureId, String leaveDuration) {
        CourseLectureHelper.showCommentLeaveDialog(getBaseActivity(), lectureId, leaveDuration, argu -> {
            onLeaveArguSubmitted(argu);
        });
    }

    /**
     * The loading indicator shown here is hidden in onLeaveSubmitted, whether or not the change
     * succeeded.
     */
    private void onLeaveArguSubmitted(SLectureLeaveArgu argu) {
        showLoading();
        CourseLectureHelper.modifyLectureLeave(argu, success -> {
            onLeaveSubmitted(success);
        });
    }

    /**
     * Only success refreshes the list and shows the toast.
     */
    private void onLeaveSubmitted(boolean success) {
        hideLoading();
        if (success) {
            recordListLoader.refresh();
            ToastUtils.show(getBaseActivity(), R.string.description_q_jia);
        }
    }

    /**
     * Seeds the dialog from the record and passes the student along with it.
     */
    private void showLeaveDialog(SUserAttendanceRecord data) {
        CourseLectureHelper.showConsumePeriodDialog(getBaseActivity(), buildConsumePeriod(data), student, (arg) -> {
            submitLeave(arg);
        });
    }

    /**
     * new Handler() binds to the calling thread's looper, which here is the thread running the
     * click handler. Of the two callbacks, the first also hides the loading indicator, and both
     * refresh only on success.
     */
    private void submitLeave(SLectureLeaveArgu arg) {
        showLoading();
        CourseLectureHelper.modifyLectureLeaveWithRetry(new Handler(), arg, (success) -> {
            onLeaveDone(success);
        }, (success) -> {
            refreshIfNeeded(success);
        });
    }

    private void onLeaveDone(boolean success) {
        hideLoading();
        if (success) {
            recordListLoader.refresh();
        }
    }

    private void refreshIfNeeded(boolean success) {
        if (success) {
            recordListLoader.refresh();
        }
    }

    /**
     * Copies the record into the dialog model. The class period is used for both the scheduled and
     * the consumed value, so the dialog starts with consumed equal to scheduled.
     */
    private SConsumePeriod buildConsumePeriod(SUserAttendanceRecord record) {
        SConsumePeriod consumePeriod = new SConsumePeriod();
        consumePeriod.setLectureId(record.lectureId);
        consumePeriod.setAutoConsume(record.autoConsume);
        consumePeriod.setHasGratis(record.hasGratis);
        consumePeriod.setClassPeriod(String.valueOf(record.classPeriod));
        consumePeriod.setConsumePeriod(String.valueOf(record.classPeriod));
        consumePeriod.setLectureStatus(record.lectureStatus);
        consumePeriod.setRecordMessage(record.message);
        consumePeriod.setExceedPeriod(String.valueOf(record.exceedPeriod));
        consumePeriod.setExceedPeriodStatus(record.exceedPeriodStatus);
        return consumePeriod;
    }
}
