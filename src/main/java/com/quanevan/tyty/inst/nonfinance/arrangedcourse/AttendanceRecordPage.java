/*
 * Shows one user's attendance records for an arranged course as a paged list, with a totals
 * footer. initContent builds the header columns from AttendanceRecordCell's shared width table. It
 * then creates a PagedListController, which calls onRequesterData for each page and createCellView
 * and bindCell for each row. The response for the first page also fills the footer totals. Each
 * row's button opens the status editor for users who may edit; for everyone else it opens a sheet
 * menu leading to lesson detail or remark detail. A saved edit, a return from lesson detail, or
 * notification 41 refreshes the pager.
 */
package com.quanevan.tyty.inst.nonfinance.arrangedcourse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;

import solid.ren.skinlibrary.b.h;

import java.math.BigDecimal;

public class AttendanceRecordPage extends BaseListFragment implements PagedRequester<SUserAttendanceRecord>, CellBinder<SUserAttendanceRecord> {
    private String userId;
    private String courseId;
    private SArrangedCourse course;

    private TextView attendanceCountTv, leaveCountTv, absenteeismCountTv, consumingCountTv;

    private PagedListController<SUserAttendanceRecord, ListView> recordPager;

    public AttendanceRecordPage(BaseActivity activity, String userId, SArrangedCourse course) {
        super(activity);

        this.userId = userId;
        // The id is kept as a string for the service request. The course object is still kept
        // because permission checks and lesson detail need its teacher's user id.
        this.courseId = String.valueOf(course.id);
        this.course = course;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The title resource depends on whether the records belong to the signed-in user's own
        // profile.
        setTitleBar(new ButtonBar(h.c(userId.equals(AppContext.UserRole.profile.userId) ? R.string.title_wdcqjl : R.string.title_xycqjl)));

        addColumnTitle(R.string.description_k_jie, AttendanceRecordCell.getColumnWidths()[0]);
        addColumnTitle(R.string.description_sksj, AttendanceRecordCell.getColumnWidths()[1]);
        addColumnTitle(R.string.description_z_tai, AttendanceRecordCell.getColumnWidths()[2]);
        addColumnTitle(R.string.description_kkks, AttendanceRecordCell.getColumnWidths()[3]);
        // The last header matches the cell's button column only when the user may edit or course
        // mode is on. Otherwise a text header sized by width index 5 is added. bindCell uses the
        // same condition to choose the button label.
        if (canEditRecords() || AppContext.isCourseMode()) {
            addColumnTitle(R.string.description_c_zuo_cao, AttendanceRecordCell.getColumnWidths()[4]);
        }
        else {
            addColumnText(h.c(R.string.description_kjxq), AttendanceRecordCell.getColumnWidths()[5]);
        }

        completeColumns();

        PullToRefreshListView recordListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Page size is 20, and the controller passes it back as pageSize in onRequesterData.
        recordPager = new PagedListController<>(getActivity(), this, this, recordListView, 20);
        recordPager.reload();

        initBottomStats();

        // Any notification with id 41 refreshes the list through refreshRecords; the message data
        // is ignored.
        addNotifyListener(41, this::refreshRecords);
    }

    private void refreshRecords(int messageId, Object data) {
        // Guards against a notification that arrives while the pager has not been created.
        if (recordPager != null)
            recordPager.refresh();
    }

    private boolean canEditRecords() {
        // In course mode only an admin or the course's own teacher may edit. Outside course mode,
        // any user with the teacher role may edit.
        if (AppContext.isCourseMode()) {
            return AppContext.UserRole.isAdmin() || AppContext.UserRole.isCurrentUser(course.teacher.userId);
        }
        else {
            return AppContext.UserRole.isTeacher();
        }
    }

    private void initBottomStats() {
        setBottomLayout(R.layout.bottom_attendence_record);
        TextView attendenceTv = (TextView) findBottomView(R.id.attendenece_tv);
        TextView leaveTv = (TextView) findBottomView(R.id.leave_tv);
        TextView absenteeismTv = (TextView) findBottomView(R.id.absenteeism_tv);
        TextView consumingTv = (TextView) findBottomView(R.id.consuming_tv);

        setSkinText(attendenceTv, R.string.description_c_qin_sub);
        setSkinText(leaveTv, R.string.description_q_jia_sub);
        setSkinText(absenteeismTv, R.string.description_k_ke_sub);
        setSkinText(consumingTv, R.string.description_h_ke_sub);


        this.attendanceCountTv = (TextView) findBottomView(R.id.attendenece_count_tv);
        this.leaveCountTv = (TextView) findBottomView(R.id.leave_count_tv);
        this.absenteeismCountTv = (TextView) findBottomView(R.id.absenteeism_count_tv);
        this.consumingCountTv = (TextView) findBottomView(R.id.consuming_count_tv);

        // Only the consumed total is a decimal, so only that view gets the decimal input filters.
        consumingCountTv.setFilters(InputFilterUtils.getDecimalFilters());
    }

    private void showSummary(int attendance, int leave, int absenteeism, BigDecimal consuming) {
        attendanceCountTv.setText(String.valueOf(attendance));
        leaveCountTv.setText(String.valueOf(leave));
        absenteeismCountTv.setText(String.valueOf(absenteeism));
        // Consumed periods are truncated to two decimals, as in the row cells; for example, 7.456
        // shows as 7.45.
        consumingCountTv.setText(String.valueOf(consuming.setScale(2, BigDecimal.ROUND_DOWN)));
    }

    @Override
    public void onRequesterData(int pageNum, int pageSize, ArrayReceiver<SUserAttendanceRecord> receiver) {
        // On success the records go to the receiver. On failure the receiver gets null together
        // with a ResponseError, so the controller can handle the failed page.
        ServiceApi.courseService.getUserAttendanceRecords(userId, courseId, pageNum, pageSize, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqsj))) {
                receiver.receiveArray(response.userAttendanceRecords, null);
                // Totals cover the whole record set, so only the response for page 0 updates the
                // footer. Later pages only append rows.
                if (pageNum == 0) {
                    showSummary(response.attendence, response.leave, response.absenteeism, response.consuming);
                }
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });

    }

    @Override
    public Class<?> getCellClass() {
        return AttendanceRecordCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return AttendanceRecordCell.inflateView(getInflater(), parent);
    }

    @Override
    public void bindCell(int index, View view, SUserAttendanceRecord item) {
        // The tag was set in AttendanceRecordCell.inflateView, so recycled views still carry their
        // holder.
        AttendanceRecordCell cell = (AttendanceRecordCell) view.getTag();
        cell.bindData(index, item, false);

        boolean buttonCanEdit = canEditRecords();
        // The label follows the same condition as the last header column. The button is disabled
        // only for non-editors in course mode, who see the edit label on a disabled button.
        cell.actionButton.setStyle(h.c((buttonCanEdit || AppContext.isCourseMode()) ? R.string.button_x_gai : R.string.button_c_zuo));

        if (cell.actionButton != null) {
            // The button is disabled only for a user without edit rights in course mode. Outside
            // course mode, non-editors can still click through to the view menu.
            ViewUtils.setEnabled(cell.actionButton, buttonCanEdit || !AppContext.isCourseMode());
            cell.actionButton.setOnClickListener(v -> onRecordClick(item, cell, v));
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean selected) {

    }

    private void onRecordClick(SUserAttendanceRecord item, AttendanceRecordCell cell, View view) {
        // Editors go straight to the status editor. Everyone else gets the view menu, anchored on
        // the row's button.
        if (canEditRecords())
            openStatusEditor(item);
        else
            showRecordMenu(item, cell);
    }

    private void showRecordMenu(SUserAttendanceRecord item, AttendanceRecordCell cell) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();

        builder.addItem(h.c(R.string.button_ckxq), v -> openLessonDetail(item, v));
        builder.addItem(h.c(R.string.button_khdp), v -> openRemarkDetail(item, v));

        builder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu width is 180 for eLan.ch and 200 for every other language.
        int width = AppContext.settings.language == eLan.ch ? 180 : 200;
        builder.setWidth(width);
        builder.build(getActivity(), cell.actionButton);
        builder.show();
    }

    private void openLessonDetail(SUserAttendanceRecord item, View view) {
        long millions = DateUtils.getElapsedMillis(item.lectureStartTime);
        // askleave is true only when the current user is the course teacher and more than 10 whole
        // minutes have passed since the lecture start. Because of integer division, 660000 ms
        // gives 11 minutes and true, while 600000 ms gives exactly 10 and false.
        boolean askleave = AppConfig.isTeacherSelf(course.teacher.userId) && ((millions / (1000 * 60)) > 10);
        // Whatever the result code, coming back from the detail screen refreshes the list through
        // onLessonDetailResult.
        CourseLessonDetailActivity.launchForLessonId(getActivity().getLauncher(), String.valueOf(item.arrangeCourseLessonId), askleave, this::onLessonDetailResult);
    }

    private void onLessonDetailResult(int resultCode, Intent data) {
        recordPager.refresh();
    }

    private void openRemarkDetail(SUserAttendanceRecord item, View view) {
        RemarkDetailWebActivity.start(getActivity(), false, String.valueOf(item.userId), item.studentName, item.courseTitle, String.valueOf(item.arrangeCourseLessonId), String.valueOf(item.lessonIndex));
    }

    private void openStatusEditor(SUserAttendanceRecord item) {
        long lessonId = item.arrangeCourseLessonId;
        long studentId = item.userId;

        BigDecimal classPeriod = item.classPeriod;
        SUser operator = item.operator;
        String message = item.message;

        // Maps the record's state to the dialog's lecture status. Any dataOper value without a
        // case keeps not_start.
        eLectureStatus status = eLectureStatus.not_start;
        switch (item.dataOper) {
            case consuming:
                status = eLectureStatus.done;
                break;
            case leave:
                status = eLectureStatus.leave;
                break;
            case absenteeism:
                status = eLectureStatus.absent;
                break;

            case leave_extra_done:
                status = eLectureStatus.leave_extra_done;
                break;

            case absent_extra_done:
                status = eLectureStatus.absent_extra_done;
                break;

        }

        // The first argument is a zero period at two decimals. The record's own period, operator
        // and message prefill the dialog, and the argument the user confirms comes back through
        // submitLeaveArgu.
        CourseLectureHelper.showLectureLeaveDialog(getActivity(),
                new BigDecimal(0).setScale(2, BigDecimal.ROUND_DOWN),
                lessonId,
                String.valueOf(studentId),
                classPeriod,
                status,
                operator,
                message,
                this::submitLeaveArgu);
    }

    private void submitLeaveArgu(SLectureLeaveArgu leaveArgu) {
        // The loading indicator stays up until onStatusSaved, which hides it whether the save
        // succeeded or failed.
        showLoading();
        CourseLectureHelper.modifyLectureLeave(leaveArgu, this::onStatusSaved);
    }

    private void onStatusSaved(boolean success) {
        hideLoading();

        // A failed save leaves the list as it is.
        if (success) {
            recordPager.refresh();
        }
    }
}
