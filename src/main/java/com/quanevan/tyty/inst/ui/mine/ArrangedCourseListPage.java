/*
 * Shows a paged, pull-to-refresh list of one user's arranged courses under a header bar and a row
 * of five column titles. initContent builds the header and titles, then creates a
 * PagedListController with a page size of 20 and loads the first page. The controller calls back
 * into this class: onRequesterData fetches each page, and createCellView and bindCell build and
 * fill each row. AppContext.isQpVersion() picks the row type (LectureRowCell or
 * CourseAttendanceCell), so getCellClass, createCellView and bindCell must give the same answer.
 * onRelease releases the controller and sets it to null; the refresh listener checks for that
 * null.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.header.BackPressedListener;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.CourseStatusFormatter;
import com.quanevan.tyty.inst.ui.course.progress.CourseAttendanceCell;
import com.quanevan.tyty.inst.ui.course.progress.CourseDetailActivity;
import com.quanevan.tyty.qpinst.ui.course.progress.LectureRowCell;

/// 已排课程列表
public class ArrangedCourseListPage extends BaseListFragment implements PagedRequester<SArrangedCourse>, CellBinder<SArrangedCourse> {

    /**
     * Created in initContent. It is null before that and again after onRelease.
     */
    private PagedListController<SArrangedCourse, ListView> pager;
    private String userId;
    private final String title;
    /**
     * Stays false when the three-argument constructor is used, which gives the ButtonBar header.
     */
    private boolean useHeaderStyle;

    public ArrangedCourseListPage(BaseActivity activity, String userId, String title) {
        super(activity);
        this.userId = userId;
        this.title = title;
    }

    public ArrangedCourseListPage(BaseActivity activity, String userId, String title, boolean useHeaderStyle) {
        super(activity);
        this.userId = userId;
        this.title = title;
        this.useHeaderStyle = useHeaderStyle;
    }

    @Override
    protected void initContent() {
        super.initContent();

        // The default style puts the title on a ButtonBar. Header style uses a TitleHeader whose
        // back action closes the whole hosting activity.
        if (!useHeaderStyle) {
            ButtonBar buttonBar = new ButtonBar();
            buttonBar.setTitle(title);
            setHeaderBar(buttonBar);
        } else {
            TitleHeader header = new TitleHeader(title);
            setHeaderBar(header);
            header.setBackPressedListener(new BackPressedListener() {
                @Override
                public void backPressed() {
                    activity.finish();
                }
            });
        }
        // The five titles follow the order in which bindCell fills the columns: name, done/total,
        // group, student count, status. Their weights come from CourseAttendanceCell even when QP
        // rows are shown.
        addColumnTitle(solid.ren.skinlibrary.b.h.c(R.string.description_k_cheng), CourseAttendanceCell.getColumnWeights()[0]);
        addColumnTitle(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), CourseAttendanceCell.getColumnWeights()[1]);
        addColumnTitle(solid.ren.skinlibrary.b.h.c(R.string.description_jdj), CourseAttendanceCell.getColumnWeights()[2]);
        addColumnTitle(solid.ren.skinlibrary.b.h.c(R.string.description_xys), CourseAttendanceCell.getColumnWeights()[3]);
        addColumnTitle(solid.ren.skinlibrary.b.h.c(R.string.description_z_tai), CourseAttendanceCell.getColumnWeights()[4]);

        endColumnTitles();

        // The cast holds because the ePullToRefreshList content style is requested.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // The extra view is made visible only in QP mode; otherwise its visibility is left as it
        // is.
        if (AppContext.isQpVersion()) {
            getExtraView().setVisibility(View.VISIBLE);
        }

        // This page acts as both the data requester and the cell binder. The controller is given
        // 20 as its page size.
        pager = new PagedListController<>(getActivity(), this, this, listView, 20);
        // Each row tap opens the detail page for the tapped course.
        pager.setOnItemClickListener((position, data) -> openCourseDetail(position, data));
        pager.reload();

        // 占位图，显示默认提示信息
        pager.setEmptyView(VersionSelector.chooseIntWhenLAlt(R.drawable.ls_default_teaching_material_icon, R.drawable.ls_default_teaching_material_icon_portrait),
                solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_course_infomation_yet),
                "");

        // 订阅广播：刷新排课列表
        addNotifyListener(41, new NotifyListener() {
            @Override
            public void onNotifyMessage(int type, Object obj) {
                // A notification can arrive after onRelease has set pager to null, so the refresh
                // is skipped in that case.
                if (pager != null) {
                    pager.refresh();
                }
            }
        });
    }

    /**
     * 触发点击课程出详情页
     */
    private boolean openCourseDetail(int position, SArrangedCourse data) {
        // The numeric course id is passed to the detail activity as a string. The method always
        // returns false.
        CourseDetailActivity.start(getActivity(), String.valueOf(data.id));
        return false;
    }

    /**
     * Asks the course service for one slice (offset, limit) of the user's arranged courses. It
     * then hands the controller either the course array with a null error, or a null array with a
     * ResponseError wrapping the exception.
     */
    @Override
    public void onRequesterData(int offset, int limit, ArrayReceiver<SArrangedCourse> callback) {
        ServiceApi.courseService.getArrangedCourses(userId, offset, limit, new ServiceCallback<ArrangedCourseResponse>() {
            @Override
            public void onFinish(ArrangedCourseResponse resp, Exception ex) {
                // When this check fails the exception may be null, for example when the request
                // completed but the response is not a success. ResponseError still wraps whatever
                // ex holds.
                if (ResponseChecker.isSuccess(getActivity(), resp, ex, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {

                    callback.receiveArray(resp.courses, null);
                } else {
                    callback.receiveArray(null, new ResponseError(ex));
                }
            }
        });

    }

    /**
     * Must match the view type that createCellView builds for the same mode.
     */
    @Override
    public Class<?> getCellClass() {
        if (AppContext.isQpVersion()) {
            return LectureRowCell.class;
        }
        return CourseAttendanceCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        if (AppContext.isQpVersion()) {
            View view = new LectureRowCell().createView(LayoutInflater.from(getActivity()), parent);
            // QP rows get equal left and right padding and no top or bottom padding.
            view.setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.a(32), 0);
            return view;
        } else {
            return new CourseAttendanceCell().createView(LayoutInflater.from(getActivity()), parent);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    /**
     * Expects the CourseAttendanceCell that createView stored as the view's tag. In QP mode
     * control goes to bindQpCell instead.
     */
    @Override
    public void bindCell(int position, View cellView, SArrangedCourse data) {

        if (AppContext.isQpVersion()) {
            bindQpCell(cellView, data);
            return;
        }
        CourseAttendanceCell cell = (CourseAttendanceCell) cellView.getTag();

        cell.nameView.setText((data).title);
        // Progress is shown as done over total. For example, doneNumber 3 and number 10 display
        // "3/10".
        cell.startView.setText(data.doneNumber + "/" + data.number);

        // Falls back to an empty string so that a missing group, or a group without a title,
        // clears any text left over from a reused view.
        String groupTitle = "";
        if (data.group != null && data.group.title != null) {
            groupTitle = data.group.title;
        }

        cell.typeView.setText(groupTitle);

        cell.endView.setText(String.valueOf(data.studentNumber));
        cell.statusView.setText(CourseStatusFormatter.getCourseStatusText(data.status));

        // 隐藏操作按钮所在列
        if (null != cell.actionButton) {
            View parent = (View)cell.actionButton.getParent();
            parent.setVisibility(View.GONE);
        }

        solid.ren.skinlibrary.b.h.a(cellView, R.drawable.bg_btn_press);
    }


    /**
     * Fills the same data as bindCell into a LectureRowCell. The student count goes into
     * colStatus, and the status text goes into colRemark with a status-specific text color.
     */
    private void bindQpCell(View cellView, SArrangedCourse data) {
        LectureRowCell cell = (LectureRowCell) cellView.getTag();

        cell.colTitle.setText((data).title);
        cell.colCount.setText(data.doneNumber + "/" + data.number);

        String groupTitle = "";
        if (data.group != null && data.group.title != null) {
            groupTitle = data.group.title;
        }

        cell.colType.setText(groupTitle);

        cell.colStatus.setText(String.valueOf(data.studentNumber));
        cell.colRemark.setText(CourseStatusFormatter.getCourseStatusText(data.status));
        cell.colRemark.setTextColor(CourseStatusFormatter.getCourseStatusColor(data.status));

        // 隐藏操作按钮所在列
        if (null != cell.overflowButton) {
            View parent = (View) cell.overflowButton.getParent();
            parent.setVisibility(View.GONE);
        }

        solid.ren.skinlibrary.b.h.a(cellView, R.drawable.bg_btn_press);
    }

    /**
     * Releases the controller and clears the field before the base class releases, so later
     * refresh notifications do nothing.
     */
    @Override
    public void onRelease() {
        if (pager != null) {
            pager.release();
            pager = null;
        }
        super.onRelease();
    }
}
