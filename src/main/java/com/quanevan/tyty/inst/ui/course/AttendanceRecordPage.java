/*
 * Shows one student's attendance records for a single arranged course as a paged list, with a
 * footer that totals attendance, leave and absence and describes consumed and exceeded periods and
 * durations. Setup fetches the student first, and only once that user arrives does it build the
 * paged controller, which calls back into onRequesterData for each page and bindCell for each row;
 * both paths read the user field. The first page's response also fills the footer. Row buttons and
 * a sheet menu open lesson detail, remark pages, or leave and consumption dialogs, and successful
 * changes, returned lesson screens and notify event 41 refresh the list.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.AttendanceRecordResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListCell;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

import java.math.BigDecimal;

/**
 * Serves as both the page requester and the cell binder for its own list controller, so loading
 * and row binding both run through this fragment.
 */
public class AttendanceRecordPage extends BaseListFragment implements PagedRequester<SUserAttendanceRecord>,
        CellBinder<SUserAttendanceRecord> {

    /**
     * Id of the student whose records are listed; setupViews compares it with the logged-in
     * profile, so it must not be null.
     */
    private final String userId;
    /**
     * String form of the course id, passed unchanged to each page request.
     */
    private final String arrangedCourseId;

    /**
     * Stays null until onUserLoaded runs; refreshList checks for this because event 41 can arrive
     * before the user fetch completes.
     */
    private PagedListController<SUserAttendanceRecord, ListView> recordList;
    /**
     * Bound in initBottomBar and left null in compact mode, which is why showCounts also returns
     * early in that mode.
     */
    private TextView attendanceCountText,leaveCountText,absenteeismCountText;
    private TextView consumingCountText;
    private SArrangedCourse arrangedCourse;
    /**
     * Set before recordList is created, so rows and the footer text built from loaded pages can
     * read isAudition from it.
     */
    private SUser user;

    /**
     * The course must not be null because its id is read at once; the object is kept for the
     * course-wide fields shown on each row.
     */
    public AttendanceRecordPage(BaseActivity activity, String userId, SArrangedCourse course) {
        super(activity);
        this.userId = userId;
        this.arrangedCourseId = String.valueOf(course.id);
        arrangedCourse = course;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // The title uses one string resource when the viewed student is the logged-in user and
        // another when they are someone else.
        setTitleBar(new ButtonBar(solid.ren.skinlibrary.b.h.c(userId.equals(AppContext.UserRole.profile.userId) ? R.string.title_wdcqjl : R.string.title_xycqjl)));

        PullToRefreshListView listView = (PullToRefreshListView) setContentStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // Card layout removes dividers and pads the list; table layout adds five headers instead,
        // reading widths at indexes 0 to 4, so getColumnWidths must return at least five entries.
        if (AppContext.isCardLayout()) {
            listView.setDividerHeight(0);
            setListPadding(20,0,20,20);
        } else {
            addColumnHeader(R.string.description_k_jie, AttendanceRecordCell.getColumnWidths()[0]);
            addColumnHeader(R.string.description_sksj, AttendanceRecordCell.getColumnWidths()[1]);
            addColumnHeader(R.string.description_z_tai, AttendanceRecordCell.getColumnWidths()[2]);
            addColumnHeader(R.string.description_k_hao, AttendanceRecordCell.getColumnWidths()[3]);
            addColumnHeader(R.string.description_c_zuo_cao, AttendanceRecordCell.getColumnWidths()[4]);
            showColumnHeaders();
        }


        // No page is requested until the user arrives; if the fetch fails or returns no user, the
        // controller is never created and the list stays empty.
        fetchUser(user -> onUserLoaded(listView, user));

        initBottomBar();

        // reload the list when event 41 is posted
        addNotifyListener(41, (messageId, data) -> refreshList(messageId, data));
    }

    /**
     * Builds the controller with a page size of 20 and this fragment as requester and binder;
     * reload then requests the first page at start 0.
     */
    private void onUserLoaded(PullToRefreshListView listView, SUser user) {
        this.user = user;

        recordList = new PagedListController<>(getHostActivity(), this, this, listView, 20);
        recordList.reload();
    }

    private void refreshList(int messageId, Object data) {
        if (recordList != null){
            recordList.refresh();
        }
    }

    private void fetchUser(ResultCallback<SUser> callback) {
        ServiceApi.userService.getUser(userId, (r, e) -> onUserFetched(callback, r, e));
    }

    /**
     * The callback runs only when ResponseChecker accepts the response and it carries a user;
     * otherwise nothing further happens.
     */
    private void onUserFetched(ResultCallback callback, GetUserResponse r, Exception e) {
        if (ResponseChecker.check(getHostActivity(), r, e)) {
            if (null != r.user) {
                callback.onFinish(r.user);
            }
        }
    }

    /**
     * Compact mode shows no footer, so the count views are never looked up and stay null.
     */
    private void initBottomBar() {

        if (AppContext.isCompactMode()) {
            return;
        }

        // VersionSelector.chooseIntWhenL picks one of two footer layouts; both must contain every
        // view id looked up below.
        setBottomLayout(VersionSelector.chooseIntWhenL(R.layout.bottom_attendence_record,R.layout.bottom_attendence_record_port));

        TextView attendanceTv=(TextView) findView(R.id.attendenece_tv);
        TextView leaveTv=(TextView) findView(R.id.leave_tv);
        TextView absenteeismTv=(TextView) findView(R.id.absenteeism_tv);
        TextView consumingTv =(TextView) findView(R.id.consuming_tv);
        attendanceCountText=(TextView) findView(R.id.attendenece_count_tv);
        leaveCountText=(TextView) findView(R.id.leave_count_tv);
        absenteeismCountText=(TextView) findView(R.id.absenteeism_count_tv);
        consumingCountText = (TextView) findView(R.id.consuming_count_tv);


        setLocalizedText(attendanceTv, R.string.description_c_qin_sub);
        setLocalizedText(leaveTv, R.string.description_q_jia_sub);
        setLocalizedText(absenteeismTv,R.string.description_k_ke_sub);
        setLocalizedText(consumingTv,R.string.description_h_ke_sub);

        // Decimal filters are applied because the consuming text holds fractional period and
        // duration values.
        consumingCountText.setFilters(InputFilterUtils.getDecimalFilters());
    }

    //刷新底部特殊状态
    private void showCounts(int attendanceCount,int leaveCount,int kuangkeCount,
                            BigDecimal consumePeriod,BigDecimal exceedPeriod,BigDecimal consumeDuration,BigDecimal exceedDuration) {

        if (AppContext.isCompactMode()) {
            return;
        }

        attendanceCountText.setText(String.valueOf(attendanceCount));
        leaveCountText.setText(String.valueOf(leaveCount));
        absenteeismCountText.setText(String.valueOf(kuangkeCount));
        consumingCountText.setText(buildWarningText(consumePeriod,exceedPeriod,consumeDuration,exceedDuration,attendanceCount,leaveCount,kuangkeCount));
    }

    /**
     * Picks the footer text from the four totals, compared through doubleValue. If all four are
     * zero, it shows "—" when every count is also zero, and otherwise a zero "left" message.
     * Otherwise it joins the period and day messages with "/" when both apply. For example, period
     * 3, exceeded period 2 and both durations 0 take the second branch and give only the period
     * text with its exceed suffix. Period 0, exceeded period 0, duration 5 and exceeded duration 1
     * take the third branch and give only the day text.
     */
    private SpannableString buildWarningText(BigDecimal consumePeriod, BigDecimal exceedPeriod, BigDecimal consumeDuration,
                                             BigDecimal exceedDuration, int attendanceCount, int leaveCount, int kuangkeCount) {
        SpannableString retStr;

        if (consumePeriod.doubleValue() == 0 &&
                consumeDuration.doubleValue() == 0 && exceedDuration.doubleValue() == 0 &&
                exceedPeriod.doubleValue() == 0) {
            if (attendanceCount == 0 && leaveCount == 0 && kuangkeCount == 0) {
                retStr = new SpannableString("—");
            } else {
                retStr = colorizeWarning(formatWarning(R.string.description_course_warn_left, 0, R.string.description_chaoshang_x_keshi, 0)
                        , consumePeriod, exceedPeriod, consumeDuration, exceedDuration);
            }
        } else {
            String consumePeriodResult = "";
            String consumeDayResult = "";

            if (exceedPeriod.doubleValue() > 0 && exceedDuration.doubleValue() > 0) {
                consumePeriodResult = formatWarning(R.string.description_course_warn_left, consumePeriod.doubleValue(),
                        R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());

                consumeDayResult = formatWarning(R.string.description_course_warn_left_day, consumeDuration.doubleValue(),
                        R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

                consumePeriodResult += ("/" + consumeDayResult);
            } else if (exceedPeriod.doubleValue() > 0 && exceedDuration.doubleValue() == 0) {
                consumePeriodResult = formatWarning(R.string.description_course_warn_left, consumePeriod.doubleValue(),
                        R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());

                consumeDayResult = formatWarning(R.string.description_course_warn_left_day, consumeDuration.doubleValue(),
                        R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

                if (consumeDuration.doubleValue() > 0)
                    consumePeriodResult = String.format("%s/%s", consumePeriodResult, consumeDayResult);
            } else if (exceedPeriod.doubleValue() == 0 && exceedDuration.doubleValue() > 0) {
                consumePeriodResult = formatWarning(R.string.description_course_warn_left, consumePeriod.doubleValue(),
                        R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());

                consumeDayResult = formatWarning(R.string.description_course_warn_left_day, consumeDuration.doubleValue(),
                        R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

                if (consumePeriod.doubleValue() > 0)
                    consumePeriodResult = String.format("%s/%s", consumePeriodResult, consumeDayResult);
                else
                    consumePeriodResult = consumeDayResult;
            } else {
                consumePeriodResult = formatWarning(R.string.description_course_warn_left, consumePeriod.doubleValue(),
                        R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());

                consumeDayResult = formatWarning(R.string.description_course_warn_left_day, consumeDuration.doubleValue(),
                        R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

                if (consumeDuration.doubleValue() > 0 && consumePeriod.doubleValue() > 0)
                    consumePeriodResult = String.format("%s/%s", consumePeriodResult, consumeDayResult);
                else if (consumeDuration.doubleValue() > 0)
                    consumePeriodResult = consumeDayResult;
            }

            retStr = colorizeWarning(consumePeriodResult, consumePeriod, exceedPeriod, consumeDuration, exceedDuration);
        }
        // For audition users, the computed text is replaced by one fixed string resource with no
        // highlighting.
        if (user.isAudition()) {
            return new SpannableString(solid.ren.skinlibrary.b.h.c(R.string.description_stbkks));
        }
        return retStr;
    }

    /**
     * Formats the remaining amount into the first resource and appends the exceeded part only when
     * exceed is above zero. For example, left 3 with exceed 0 returns the left text alone.
     */
    private String formatWarning(int leftId, double left, int exceedId, double exceed) {
        String formatLeft = String.format(solid.ren.skinlibrary.b.h.c(leftId), CourseMoneyFormat.PriceFormatter.format(left));
        if (exceed > 0) {
            String formatExceed = String.format(solid.ren.skinlibrary.b.h.c(exceedId), CourseMoneyFormat.PriceFormatter.format(exceed));
            return String.format("%s%s", formatLeft, formatExceed);
        } else {
            return formatLeft;
        }
    }

    /**
     * Each value goes through the same PriceFormatter used in formatWarning, so the strings handed
     * to SpanHelper.highlight match the numbers that appear in the warning text.
     */
    private SpannableString colorizeWarning(String warning, BigDecimal consumePeriod, BigDecimal exceedPeriod, BigDecimal consumeDuration, BigDecimal exceedDuration) {
        String p1 = CourseMoneyFormat.PriceFormatter.format(consumePeriod.doubleValue());
        String p2 = CourseMoneyFormat.PriceFormatter.format(exceedPeriod.doubleValue());
        String p3 = CourseMoneyFormat.PriceFormatter.format(consumeDuration.doubleValue());
        String p4 = CourseMoneyFormat.PriceFormatter.format(exceedDuration.doubleValue());

        return SpanHelper.highlight(warning, solid.ren.skinlibrary.b.h.a(R.color.bottom_text_black_color), new String[]{p1, p2, p3, p4});
    }

    @Override
    public void onRequesterData(int start, final int pageSize, final ArrayReceiver<SUserAttendanceRecord> arrayReceiver) {
        // The controller supplies the offset and the page size; start is also captured so the
        // response handler can tell whether this is the first page.
        ServiceApi.courseService.getAttendanceRecords(userId, arrangedCourseId, start, pageSize, (r, e) -> onRecordsLoaded(arrayReceiver, start, r, e));
    }

    /**
     * On success the records go to the receiver, and the footer is refreshed only when start is 0,
     * so later pages leave the totals alone. On failure the receiver gets a null array and a
     * ResponseError that wraps the exception.
     */
    private void onRecordsLoaded(ArrayReceiver arrayReceiver, int start, AttendanceRecordResponse r, Exception e) {
        if (ResponseChecker.checkWithMessage(getHostActivity(), r,e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
            arrayReceiver.receiveArray(r.records, null);
            if (start == 0)
                showCounts(r.attendence,r.leave,r.absenteeism,
                        r.consumingPeriod,r.exceedPeriod,r.consumingDuration,r.exceedDuration);
        }
        else {
            arrayReceiver.receiveArray(null, new ResponseError(e));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return AttendanceRecordCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // bindCell later reads the cell holder back through getTag, so the inflated view must
        // carry an AttendanceRecordCell as its tag.
        return AttendanceRecordCell.inflateView(android.view.LayoutInflater.from(getContext()), parent);
    }

    @Override
    public void bindCell(final int index, View cell, final SUserAttendanceRecord item) {
        // Rows are reused, so every listener and visibility below is set on each bind rather than
        // left over from an earlier item.
        final AttendanceRecordCell recordCell = (AttendanceRecordCell) cell.getTag();

        recordCell.bindData(index, item, false);
        recordCell.bindConsumeText(item, user.isAudition());

        // Leave is offered only when the feature is enabled, the lecture time still allows it, and
        // the record is not already a leave; the same value later goes to the lesson detail
        // screen.
        boolean canLeave = AppContext.isLeaveEnabled() && LectureTimeUtils.isLeaveAllowed(item.studentLectureTime) && item.lectureStatus != eLectureStatus.leave;

        if (recordCell.bookButton != null) {

            // In card layout, editors get a modify button that is disabled with a "finished" label
            // once the course has ended. Others get a leave button only when canLeave is true, and
            // the button is hidden otherwise.
            if (AppContext.isCardLayout()) {
                if (isEditable()) {

                    recordCell.bookButton.setVisibility(View.VISIBLE);
                    //下课课程不可编辑
                    if (item.hasCourseEnd) {
                        recordCell.bookButton.setEnabled(false);
                        recordCell.bookButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.description_finish_not_update));
                    } else {
                        recordCell.bookButton.setEnabled(true);
                        recordCell.bookButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.button_x_gai));
                    }

                    // The listener is cleared for ended courses so a reused row cannot keep a
                    // handler bound to an earlier item.
                    recordCell.bookButton.setOnClickListener(item.hasCourseEnd ? null : view -> onModifyClicked(item, view));
                } else {

                    if (canLeave) {
                        recordCell.bookButton.setVisibility(View.VISIBLE);
                        recordCell.bookButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.description_q_jia));
                        recordCell.bookButton.setOnClickListener(v -> onLeaveClicked(item, v));
                    } else {
                        recordCell.bookButton.setVisibility(View.GONE);
                    }
                }

            } else {
                // In table layout the text colour, label and drawable follow the ended state, and
                // the button's parent container is hidden for users who cannot edit.
                if (item.hasCourseEnd) {
                    recordCell.bookButton.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_gray));
                    recordCell.bookButton.setEnabled(false);
                    recordCell.bookButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.description_finish_not_update), R.drawable.ls_new_style_edit_detail_disable);
                } else {
                    recordCell.bookButton.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme));
                    recordCell.bookButton.setEnabled(true);
                    recordCell.bookButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.button_x_gai), R.drawable.ls_new_style_edit_detail);
                }

                recordCell.bookButton.setOnClickListener(item.hasCourseEnd ? null : view -> onEditClicked(item, view));

                ((ViewGroup) recordCell.bookButton.getParent()).setVisibility(isEditable() ? View.VISIBLE : View.GONE);

            }
        }

        if (recordCell.detailButton != null) {
            // The detail button is enabled only when the record belongs to the current user, and
            // its container is shown in exactly the cases where the edit container is hidden.
            ViewUtils.setEnabled(recordCell.detailButton, AppContext.UserRole.isSelf(String.valueOf(item.userId)));
            recordCell.detailButton.setOnClickListener(view -> onMoreClicked(item, recordCell, view));

            ((ViewGroup) recordCell.detailButton.getParent()).setVisibility(isEditable() ? View.GONE : View.VISIBLE);
        }

        if (null != recordCell.lectureTitleText) {
            // The title, type, class, teacher and assistant come from the arranged course, so
            // every row shows the same values. A missing group or teacher shows an empty string,
            // and a missing assistant shows a fallback resource.
            recordCell.lectureTitleText.setText(arrangedCourse.title);
        }

        if (null != recordCell.lectureTypeText) {
            recordCell.lectureTypeText.setText(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_l_xing_sub), CourseListCell.getLectureTypeName(arrangedCourse.lectureType)));
        }

        if (null != recordCell.courseClassText) {
            recordCell.courseClassText.setText(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_kcbj), arrangedCourse.group != null ? arrangedCourse.group.title : ""));
        }

        if (null != recordCell.teacherText) {
            recordCell.teacherText.setText(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_zjls_sub), arrangedCourse.teacher != null ? UserNameFormatter.format(arrangedCourse.teacher) : ""));
        }

        if (null != recordCell.assTeacherText) {
            recordCell.assTeacherText.setText(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_assistteacher_sub), arrangedCourse.assistant != null ? UserNameFormatter.format(arrangedCourse.assistant) : solid.ren.skinlibrary.b.h.c(R.string.description_wu)));
        }

        if (null != recordCell.detailLabel) {

            // canLeave is captured at bind time, so the detail screen gets the leave state from
            // when the row was last bound.
            recordCell.detailLabel.setOnClickListener(v -> onEnterLesson(item, canLeave, v));
        }

        if (null != recordCell.evaluateButton) {
            recordCell.evaluateButton.setOnClickListener(v -> openRemarkDetail(item, v));
        }


    }

    /**
     * Intentionally does nothing; rows need no per-visibility work.
     */
    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    /**
     * The modify and edit handlers both lead to the consumption dialog through submitLeave.
     */
    private void onModifyClicked(SUserAttendanceRecord record, View v) {
        submitLeave(record);
    }

    private void onEditClicked(SUserAttendanceRecord record, View v){
        submitLeave(record);
    }

    private void onLeaveClicked(SUserAttendanceRecord record, View v) {
        // lectureId is a string parsed as a long, so a value that is not numeric throws
        // NumberFormatException here.
        requestLeave(Long.parseLong(record.lectureId), record.leaveDuration);
    }

    private void onMoreClicked(SUserAttendanceRecord record, final AttendanceRecordCell cell, View v) {
        showActionMenu(record, cell);
    }

    /**
     * Delay is the whole number of minutes since the lecture start, using integer division. For
     * example, a start 15 minutes ago gives 15, which counts as a late teacher when the course
     * teacher is the current user. At 10 minutes 59 seconds the delay truncates to 10, which is
     * not above 10.
     */
    private void onEnterLesson(SUserAttendanceRecord item, boolean canLeave, View view) {
        long lectureTime = DateUtils.toMillis(item.lectureStartTime);
        long delay = (System.currentTimeMillis() - lectureTime) / (1000 * 60);
        boolean isDelayTeacher = arrangedCourse.teacher != null && AppConfig.isCurrentUser(arrangedCourse.teacher.userId) && delay > 10 ? true : false;
        CourseLessonDetailActivity.launchWithOptions(getHostActivity().getActivityLauncher(), String.valueOf(item.lectureId),
                canLeave, item.leaveDuration, isDelayTeacher, (resultCode, data) -> onLessonReturn(resultCode, data));
    }

    /**
     * Refreshes for any result code, so changes made on the detail screen show up on return.
     */
    private void onLessonReturn(int resultCode, Intent data) {
        recordList.refresh();
    }

    private void openRemarkDetail(SUserAttendanceRecord item, View v) {
        RemarkDetailWebActivity.start(getHostActivity(),false,String.valueOf(item.userId),item.studentName,item.courseTitle,String.valueOf(item.lectureId),item.lessonIndex);
    }

    /**
     * The menu offers view details, leave only when canLeave is true, and remark. It is 180 wide
     * for Chinese and 200 otherwise, and it is anchored to the row's detail button, so it is shown
     * only from rows that have one.
     */
    private void showActionMenu(SUserAttendanceRecord record, final AttendanceRecordCell cell) {

        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();

        boolean canLeave = AppContext.isLeaveEnabled() && LectureTimeUtils.isLeaveAllowed(record.studentLectureTime) && record.lectureStatus != eLectureStatus.leave;

        menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_ckxq), v -> onViewLesson(record, canLeave, v));
        if (canLeave) {
            menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.description_q_jia), v -> onLeaveRequestClicked(record, v));
        }
        menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_khdp), v -> onRemarkClicked(record, v));

        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);

        menuBuilder.setWidth(AppContext.settings.language == eLan.ch ? 180 : 200);
        menuBuilder.attach(getHostActivity(), cell.detailButton);
        menuBuilder.show();
    }

    /**
     * Uses the same late-teacher rule as onEnterLesson: the current user must be the course
     * teacher and more than 10 whole minutes must have passed since the start.
     */
    private void onViewLesson(SUserAttendanceRecord r, boolean canLeave, View v) {
        long lectureTime = DateUtils.toMillis(r.lectureStartTime);
        long delay = (System.currentTimeMillis() - lectureTime) / (1000 * 60);
        boolean isDelayTeacher = arrangedCourse.teacher != null && AppConfig.isCurrentUser(arrangedCourse.teacher.userId) && delay > 10 ? true : false;

        CourseLessonDetailActivity.launchWithOptions(getHostActivity().getActivityLauncher(), String.valueOf(r.lectureId), canLeave,
                r.leaveDuration, isDelayTeacher, (result, data) -> onLessonDetailResult(result, data));
    }

    private void onLessonDetailResult(int result, Intent data) {
        recordList.refresh();
    }

    private void onLeaveRequestClicked(SUserAttendanceRecord r, View v) {
        requestLeave(Long.parseLong(r.lectureId), r.leaveDuration);
    }

    private void onRemarkClicked(SUserAttendanceRecord r, View v) {
        RemarkDetailWebActivity.start(getHostActivity(),false,String.valueOf(r.userId),r.studentName,r.courseTitle,String.valueOf(r.lectureId),r.lessonIndex);
    }

    //修改考勤出口
    private boolean isEditable() {
        if (AppContext.isCompactMode()) {
           return AppContext.UserRole.isManager()|| (arrangedCourse.teacher != null && AppContext.UserRole.isSelf(arrangedCourse.teacher.userId));
        } else {
            return AppContext.UserRole.canEditAttendance();
        }
    }

    /**
     * Opens the leave dialog for the lecture and passes the argument it builds on to
     * onLeaveSubmitted.
     */
    private void requestLeave(long id, String Leave) {
        CourseLectureHelper.showCommentLeaveDialog(getHostActivity(), id,Leave, argu -> onLeaveSubmitted(argu));
    }

    private void onLeaveSubmitted(SLectureLeaveArgu argu) {
        // The loading indicator shown here is hidden in onLeaveResult whether or not the request
        // succeeded.
        showLoading();
        CourseLectureHelper.modifyLectureLeave(argu, success -> onLeaveResult(success));
    }

    private void onLeaveResult(boolean success) {
        hideLoading();

        // Only a successful leave refreshes the list and shows a toast; a failure just hides
        // loading.
        if (success) {
            recordList.refresh();
            ToastUtils.show(getHostActivity(), R.string.description_q_jia);
        }
    }


    private void submitLeave(SUserAttendanceRecord record) {

        // Opens the consumption dialog prefilled from the record, together with the loaded user; a
        // confirmed argument goes on to submitLeaveWithHandler.
        CourseLectureHelper.showConsumePeriodDialog(getHostActivity(),buildConsumePeriod(record),user,(argu) -> submitLeaveWithHandler(argu));

    }

    private void submitLeaveWithHandler(SLectureLeaveArgu argu){
        showLoading();
        // The Handler is created on the calling thread for the retrying request. The first
        // callback hides loading and refreshes on success; the second refreshes whenever its flag
        // is true.
        CourseLectureHelper.modifyLectureLeaveWithRetry(new Handler(),argu, success -> onLeaveSuccess(success),fetch -> onRefreshResult(fetch));
    }

    private void onLeaveSuccess(boolean success) {
        hideLoading();
        if (success) {
            recordList.refresh();
        }
    }

    private void onRefreshResult(boolean fetch){
        if (fetch){
            recordList.refresh();
        }
    }

    /**
     * Copies the record's fields into the dialog model. Both classPeriod and consumePeriod are set
     * from item.classPeriod, so the dialog starts with consumption equal to the class period.
     */
    private SConsumePeriod buildConsumePeriod(SUserAttendanceRecord item){
        SConsumePeriod consumePeriod = new SConsumePeriod();
        consumePeriod.setLectureId(item.lectureId);
        consumePeriod.setAutoConsume(item.autoConsume);
        consumePeriod.setHasGratis(item.hasGratis);
        consumePeriod.setClassPeriod(String.valueOf(item.classPeriod));
        consumePeriod.setConsumePeriod(String.valueOf(item.classPeriod));
        consumePeriod.setLectureStatus(item.lectureStatus);
        consumePeriod.setRecordMessage(item.message);
        consumePeriod.setExceedPeriod(String.valueOf(item.exceedPeriod));
        consumePeriod.setExceedPeriodStatus(item.exceedPeriodStatus);

        return consumePeriod;
    }
}
