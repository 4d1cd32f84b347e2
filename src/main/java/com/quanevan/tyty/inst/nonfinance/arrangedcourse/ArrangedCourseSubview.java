/*
 * Shows a paged, five-column table of the courses arranged for one user, and opens that user's
 * attendance record for a tapped course. initView builds the column header, the pull-to-refresh
 * list and a PagedListController that calls back into this class both to request pages and to bind
 * rows. Each page request first reports through the FinishCallback, then fetches arranged courses
 * for the user id; loadCourses passes either the rows or an error to the controller's receiver. A
 * two-value description panel sits above the list in portrait and below it otherwise, and outside
 * code fills it through setDescription.
 */
package com.quanevan.tyty.inst.nonfinance.arrangedcourse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.UserAttendanceRecordsResponse;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.AttendanceRecordActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as its own page source and cell binder; userId is fixed at construction and scopes every
 * request made here.
 */
public class ArrangedCourseSubview extends BaseListFragment implements PagedRequester<SArrangedCourse>, CellBinder<SArrangedCourse> {

    private TextView leftTitle, rightTitle;
    private TextView leftValue, rightValue;
    /**
     * Created in initView and set back to null in release, so it is null before the view is built
     * and after teardown.
     */
    private PagedListController<SArrangedCourse, ListView> courseList;

    /**
     * May be null; when set, it is told before every page request whether that request is for the
     * first page.
     */
    private FinishCallback finishCallback;
    private String userId;

    public ArrangedCourseSubview(BaseActivity baseActivity, String userId, FinishCallback finishCallback) {
        super(baseActivity);
        this.userId = userId;
        this.finishCallback = finishCallback;
    }

    @Override
    protected void initView() {
        super.initView();

        // Header widths come from the same array the row cells use, so header i lines up with cell
        // column i; columns are added in display order before finishColumns closes the header.
        addColumn(h.c(R.string.description_k_cheng), AttendanceSummaryCell.getColumnWidths()[0]);
        addColumn(h.c(R.string.description_b_ji_ban), AttendanceSummaryCell.getColumnWidths()[1]);
        addColumn(h.c(R.string.description_l_shi), AttendanceSummaryCell.getColumnWidths()[2]);
        addColumn(h.c(R.string.description_jdj), AttendanceSummaryCell.getColumnWidths()[3]);
        // The fifth header text is one of two string resources, chosen by VersionSelector; its
        // width stays at index 4 either way.
        addColumn(h.c(VersionSelector.chooseIntWhenLAlt(R.string.description_y_kouke, R.string.description_k_hao)), AttendanceSummaryCell.getColumnWidths()[4]);
        finishColumns();

        PullToRefreshListView _lv = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Only portrait sets the list's side padding, the table background and header visibility;
        // in landscape the header container keeps whatever state the base class gave it.
        if (AppContext.isPortrait()) {
            _lv.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.a(32), 0);
            _lv.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            getHeaderContainer().setVisibility(View.VISIBLE);
        }
        // This object fills both roles, so the controller asks onRequesterData for pages of 20
        // rows and builds and fills rows through createCellView and bindCell.
        courseList = new PagedListController<>(getBaseActivity(), this, this, _lv, 20);
        courseList.setOnItemClickListener((index, model) -> onCourseSelected(index, model));
        // reload starts the first request, which fires finishCallback with true.
        courseList.reload();

        courseList.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_infomation_yet), "", AppContext.isPortrait());

        // Runs last, so leftValue and rightValue stay null until here and any setDescription call
        // made earlier is dropped.
        initDescriptionViews();
    }

    private boolean onCourseSelected(int index, SArrangedCourse selectedCourse) {
        // Fetches the user's records for the selected course with the arguments 0 and 9, and
        // navigation happens only in the callback.
        ServiceApi.courseService.getUserAttendanceRecords(userId, String.valueOf(selectedCourse.id), 0, 9, (response, exception) -> openAttendanceRecord(selectedCourse, response, exception));
        return false;
    }

    private void openAttendanceRecord(SArrangedCourse selectedCourse, UserAttendanceRecordsResponse response, Exception exception) {
        // The response acts only as a gate: on a failed check nothing opens, and on success the
        // activity receives the course, the user id and the flag, not the records.
        if (ResponseChecker.checkResponse(getBaseActivity(), response, exception, h.c(R.string.description_hqsj))) {
            boolean enableRemoveLecture = false;
            // Lecture removal is enabled only for courses whose assignType is inst; every other
            // value, including null, leaves it false.
            if (selectedCourse.assignType == eAssignType.inst) {
                enableRemoveLecture = true;
            }

            AttendanceRecordActivity.start(getBaseActivity(), selectedCourse, userId, enableRemoveLecture);
        }
    }


    /**
     * Each side is updated only if its view exists; values passed before initDescriptionViews has
     * run are not stored.
     */
    public void setDescription(String leftValue, String rightValue) {
        if (this.leftValue != null) {
            this.leftValue.setText(leftValue);
        }
        if (this.rightValue != null) {
            this.rightValue.setText(rightValue);
        }
    }

    private void initDescriptionViews() {

        // Both layouts must define the same four ids, because the lookups below run unchanged in
        // either orientation.
        if (AppContext.isPortrait()) {
            addTopView(R.layout.layout_top_2_desc);
        } else {
            addBottomView(R.layout.layout_bottom_2_desc);
        }
        leftTitle = (TextView) findView(R.id.desc_2_left_title);
        setTextRes(leftTitle, R.string.title_zkss_sub);
        rightTitle = (TextView) findView(R.id.desc_2_right_title);
        setTextRes(rightTitle, R.string.title_syks_sub);
        leftValue = (TextView) findView(R.id.desc_2_left_tv);
        rightValue = (TextView) findView(R.id.desc_2_right_tv);

        leftValue.setFilters(InputFilterUtils.getDecimalFilters());
        rightValue.setFilters(InputFilterUtils.getDecimalFilters());
    }


    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<SArrangedCourse> receiver) {
        // Fires before the network request, with true only for page index 0, so the caller can
        // tell the initial load from later pages.
        if (finishCallback != null) {
            finishCallback.onFinish(pageIndex == 0);//在这里执行 初始化的时候 的回调
        }
        ServiceApi.courseService.getArrangedCourses(userId, pageIndex, pageSize, (response, exception) -> loadCourses(receiver, response, exception));
    }

    private void loadCourses(ArrayReceiver receiver, ArrangedCourseResponse response, Exception exception) {
        // A passing check delivers response.courses with no error; otherwise the receiver gets no
        // rows and a ResponseError wrapping the exception.
        if (ResponseChecker.checkResponse(getBaseActivity(), response, exception, h.c(R.string.description_hqsj))) {
            receiver.receiveArray(response.courses, null);
        } else {
            receiver.receiveArray(null, new ResponseError(exception));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return AttendanceSummaryCell.class;
    }

    @Override
    public View createCellView(ViewGroup container) {
        // Each created row view gets its own cell object, which bindCell later reads back from the
        // view's tag.
        AttendanceSummaryCell cell = new AttendanceSummaryCell();
        View view = cell.createView(LayoutInflater.from(getBaseActivity()), container);
        return view;
    }

    @Override
    public void bindCell(int index, View convertView, SArrangedCourse rowData) {
        // Expects the tag to hold an AttendanceSummaryCell. Fields are filled in header order:
        // course title, group title (empty when there is no group), teacher name, done over total
        // (doneNumber 3 and number 10 show as 3/10), and the done class period.
        AttendanceSummaryCell cell = (AttendanceSummaryCell) convertView.getTag();
        cell.attendanceView.setText(rowData.title);
        cell.leaveView.setText(rowData.group != null ? rowData.group.title : "");
        cell.absenteeismView.setText(UserNameFormatter.format(rowData.teacher));
        cell.consumingView.setText(String.format("%s/%s", rowData.doneNumber, rowData.number));
        cell.remarkView.setFilters(InputFilterUtils.getDecimalFilters());
        cell.remarkView.setText(rowData.getDoneClassPeriod());
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }


    @Override
    public void release() {
        // The controller is released and nulled before the base release, so a second call skips
        // it.
        if (courseList != null) {
            courseList.release();
            courseList = null;
        }
        super.release();
    }
}
