/*
 * Shows the courses arranged for one group as a paged, pull-to-refresh table, where the user can
 * filter by status, switch group, arrange new courses, and delete or open rows.
 * PagedListController drives the paging. It calls onRequesterData with an offset and count, and
 * the page forwards the current group id, keyword and statusName to the course service, then hands
 * the result back through the ArrayReceiver. Rows are created by createCellView and filled by
 * bindCourseCell, where the delete view depends on orientation and on canManage. Arranging,
 * deleting, a push message and showing the page each call refresh, while a filter or group change
 * calls reload.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eCourseStatus;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.AttendanceRecordActivity;
import com.quanevan.tyty.inst.ui.course.DeleteCourseDialog;
import com.quanevan.tyty.inst.ui.course.group.GroupPicker;
import com.quanevan.tyty.inst.ui.group.SelectCourseActivity;

/**
 * The page is its own CellCallback, so the controller comes back here for the cell class, cell
 * views, binding, item clicks and data requests.
 */
public class ArrangedCourseListPage extends BaseListFragment implements CellCallback {

    /**
     * Created in initViews and set to null by release, so several callbacks check it before use.
     */
    private PagedListController<SArrangedCourse, ListView> courseListView;

    private GroupPicker groupPicker;
    /**
     * Its id goes into every page request and into the group lookup, and it is replaced when a
     * group is fetched or picked.
     */
    private SGroupInfo groupInfo;
    private TitledListPopup filterPopup;

    private String keyword;
    private String[] filterLabels = new String[]{solid.ren.skinlibrary.b.h.c(R.string.description_z_tai),
            solid.ren.skinlibrary.b.h.c(R.string.description_q_bu),
            solid.ren.skinlibrary.b.h.c(R.string.description_wks),
            solid.ren.skinlibrary.b.h.c(R.string.description_jxz),
            solid.ren.skinlibrary.b.h.c(R.string.description_ywj)};
    /**
     * Indexed by the position chosen in the filter popup. A null entry means no status filter. For
     * example, position 2 gives eCourseStatus.doing, so statusName becomes "doing".
     */
    private eCourseStatus[] statusFilters = new eCourseStatus[]{null, eCourseStatus.not_start, eCourseStatus.doing, eCourseStatus.done};
    /**
     * Passed as the status argument of listArrangedCourses. It stays null until a non-null filter
     * entry is chosen.
     */
    private String statusName = null;

    /**
     * In landscape, this shows each row's delete view, and clicking one of the user's own courses
     * opens the delete confirmation instead of the detail screen.
     */
    private boolean canManage;

    public ArrangedCourseListPage(BaseActivity context, SGroupInfo groupInfo) {
        super(context);
        this.groupInfo = groupInfo;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Header weights come from TextDeleteCell, so the column titles line up with the cell
        // columns.
        addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_kcmc), TextDeleteCell.getColumnWeights()[0]);
        addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_l_shi), TextDeleteCell.getColumnWeights()[1]);
        addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_jdj), TextDeleteCell.getColumnWeights()[2]);
        addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_qzrq), TextDeleteCell.getColumnWeights()[3]).setPadding(0, 0, AppContext.AppModules.dimens.scale(70), 0);

        endColumnTitles();

        PullToRefreshListView listView = (PullToRefreshListView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // In portrait only, the list gets the portrait table background and side padding, and the
        // empty view is made visible.
        if (AppContext.isPortrait()) {
            listView.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            listView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), com.zhy.autolayout.c.b_2.d(0), com.zhy.autolayout.c.b_2.a(32), 0);
            getEmptyView().setVisibility(View.VISIBLE);
        }

        // Page size 20: each onRequesterData call asks for at most 20 courses from the given
        // offset, so the second page is offset 20, count 20.
        courseListView = new PagedListController<>(getActivity(), this, this, listView, 20);
        courseListView.init();
        // Row clicks come back through onClickItem.
        courseListView.setOnItemClickListener(this);

        // The popup must exist before any filter is applied, because applyStatusFilter calls
        // filterPopup.setSelectedIndex.
        setupFilterPopup();

        courseListView.setEmptyView(R.drawable.ls_default_teaching_material_icon, solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_course_in_class_yet), "", AppContext.isPortrait());
        // reload the list when push type 40 arrives
        setReloadListener(40, (messageId, data) -> reloadList(messageId, data));
    }

    /**
     * messageId and data are ignored, so every message of the registered type just refreshes. The
     * null check covers messages that arrive after release.
     */
    private void reloadList(int messageId, Object data) {
        if (courseListView != null) {
            courseListView.refresh();
        }
    }

    @Override
    public void bindCell(int pos, View view, Object item) {
        bindCourseCell(pos, view, (SArrangedCourse) item);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;

        // Rebinds the rows so each delete view picks up the new flag. This must run after
        // initViews, since the controller is used here without a null check.
        courseListView.notifyDataChanged();
    }

    /** The group tab's delete toggle: the rows' delete views follow it. */
    public void setDeleteMode(boolean deleteMode) {
        setCanManage(deleteMode);
    }

    /** Picks courses to arrange for the group; the list reloads when that screen returns. */
    public void arrangeCourse(View anchor) {
        // The result callback ignores resultCode and data, so the list refreshes however the
        // selection screen ends.
        SelectCourseActivity.startForGroup(getActivity().getActivityLauncher(), groupInfo, (resultCode, data) -> {
            if (courseListView != null) {
                courseListView.refresh();
            }
        });
    }

    public void showGroupPicker(View anchor) {
        // The picker is created once, on first use, and reused on later calls.
        if (groupPicker == null) {
            groupPicker = new GroupPicker(getActivity());
        }

        // Looks the current group up again by its id. A returned group replaces groupInfo and is
        // set on the picker at the anchor. A null result leaves both unchanged.
        fetchGroup(groupInfo.id, sGroupInfo -> applyGroupPicked(anchor, sGroupInfo));
        // A picked group replaces groupInfo, so the following reload requests courses for the new
        // group id.
        groupPicker.setOnPicked(sGroupInfo -> {
            setGroup(sGroupInfo);
            if (courseListView != null) {
                courseListView.reload();
            }
        });
    }

    private void applyGroupPicked(View anchor, SGroupInfo sGroupInfo) {
        if (sGroupInfo != null) {
            setGroup(sGroupInfo);
            // this.groupInfo here is the group that setGroup has just stored.
            groupPicker.setGroup(anchor, this.groupInfo);
        }
    }

    private void setGroup(SGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * The callback gets one call per response: the first returned group, or null when the check
     * fails or the list is null or empty.
     */
    private void fetchGroup(String gid, final ResultCallback<SGroupInfo> callback) {

        ServiceApi.groupService.fetchGroupByName(gid, (resp, e) -> {
            if (ResponseChecker.check(getActivity(), resp, e, solid.ren.skinlibrary.b.h.c(R.string.description_b_ding)) && resp.groups != null && resp.groups.size() > 0) {
                callback.onFinish(resp.groups.get(0));
            } else {
                callback.onFinish(null);
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return TextDeleteCell.class;
    }

    @Override
    public boolean onClickItem(int index, Object item) {
        return onCourseClick(index, (SArrangedCourse) item);
    }

    @Override
    public void onRequesterData(int offset, int count, ArrayReceiver arrayReceiver) {
        // keyword and statusName are passed through as they are, including null.
        ServiceApi.courseService.listArrangedCourses(groupInfo.id, keyword, statusName, offset, count, (resp, e) -> {
            if (ResponseChecker.check(getActivity(), resp, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
                // On success the course list goes to the receiver with no error. Otherwise the
                // receiver gets a null list and a ResponseError built from e.
                arrayReceiver.receiveArray(resp.courses, null);
            } else {
                arrayReceiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return TextDeleteCell.newView(LayoutInflater.from(getActivity()), parent);
    }

    public void bindCourseCell(int pos, View view, SArrangedCourse course) {
        // A view without a TextDeleteCell tag skips binding but still gets the press background at
        // the end.
        if (view.getTag() instanceof TextDeleteCell) {
            TextDeleteCell cell = (TextDeleteCell) view.getTag();
            cell.titleView.setText(course.title);
            // Shows done over total, e.g. doneNumber 3 and number 10 give "3/10".
            cell.countView.setText(String.format("%s/%s", course.doneNumber, course.number));
            // The teacher's formatted name goes in timeView, or empty text when there is no
            // teacher.
            cell.timeView.setText((course.teacher == null) ? "" : UserNameFormatter.format(course.teacher));
            // Start and end dates are formatted by DateUtils and joined with "-".
            cell.textView.setText(DateUtils.instance.formatDate(course.startDate) + "-" + DateUtils.instance.formatDate(course.endDate));

            // In portrait, visibility follows AppConfig.isAdminEnabled and ignores canManage. In
            // landscape it follows canManage, using INVISIBLE so the column keeps its space.
            if (AppContext.isPortrait()) {
                cell.deleteView.setVisibility((AppConfig.isAdminEnabled()) ? View.VISIBLE : View.GONE);
            } else {
                cell.deleteView.setVisibility((canManage) ? View.VISIBLE : View.INVISIBLE);
            }

            // The delete click listener is attached only in portrait. In landscape, deletion goes
            // through onCourseClick while canManage is set.
            if (AppContext.isPortrait()) {
                cell.deleteView.setOnClickListener(v -> onDeleteClick(course, v));
            }
        }

        solid.ren.skinlibrary.b.h.a(view, R.drawable.bg_btn_press);
    }

    private void onDeleteClick(SArrangedCourse course, View anchor) {
        showDeleteConfirm(course);
    }

    private void showDeleteConfirm(SArrangedCourse course) {
        // The flag from the dialog picks which service call deleteCourse makes.
        DeleteCourseDialog.showDeleteCourseDialog(getActivity(),
                course.title,
                (canDelete) -> {
                    deleteCourse(course, canDelete);
                });
    }

    private void deleteCourse(SArrangedCourse course, boolean modeDelete) {
        // true calls deleteArrangedCourse; false calls removeArrangedCourse with true as its
        // second argument. Both refresh the list when the response passes the check.
        if (modeDelete) {
            ServiceApi.courseService.deleteArrangedCourse(String.valueOf(course.id), new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse serviceResponse, Exception e) {
                    if (ResponseChecker.check(getActivity(), serviceResponse, e, solid.ren.skinlibrary.b.h.c(R.string.message_sckc), true, true) && courseListView != null) {
                        courseListView.refresh();
                    }
                }
            });
        } else {
            ServiceApi.courseService.removeArrangedCourse(String.valueOf(course.id), true, new ServiceCallback<ArrangedCourseResponse>() {
                @Override
                public void onFinish(ArrangedCourseResponse serviceResponse, Exception e) {
                    if (ResponseChecker.check(getActivity(), serviceResponse, e, solid.ren.skinlibrary.b.h.c(R.string.message_sckc), true, true) && courseListView != null) {
                        courseListView.refresh();
                    }
                }
            });
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        // Data is refreshed every time the page is shown. The controller is null before initViews
        // and after release.
        if (courseListView != null) {
            courseListView.refresh();
        }
    }

    public boolean onCourseClick(int pos, SArrangedCourse item) {
        // When the access guard refuses, nothing else happens.
        if (!AccessGuard.requireSettingsAccess(getActivity())) {
            return false;
        }
        // Ownership is decided by isOwnCourse from the teacher's userId, or null when the course
        // has no teacher.
        if (isOwnCourse(item.teacher == null ? null : item.teacher.userId)) {
            if (canManage) {
                showDeleteConfirm(item);
            } else if (!item.number.equals("0")) {
                if (item.group == null) {
                    return false;
                }
                CourseDetailActivity.start(getActivity(), String.valueOf(item.id));
            }
        } else {
            // Other users' clicks first fetch the current user's attendance records (offset 0,
            // count 9). The record screen opens only if that response passes the check, and the
            // last argument is true when assignType is inst.
            ServiceApi.courseService.getAttendanceRecords(AppContext.UserRole.profile.userId, String.valueOf(item.id), 0, 9, ((attendanceResponse, e) -> {
                if (ResponseChecker.check(getActivity(), attendanceResponse, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
                    AttendanceRecordActivity.start(getActivity(),
                            item,
                            AppContext.UserRole.profile.userId,
                            item.assignType == eAssignType.inst);
                }
            }));
        }

        // Every path returns false.
        return false;
    }

    /**
     * For an institution, the teacher role or ownership of userId counts as own. Otherwise any
     * non-student counts, and userId is not used.
     */
    private boolean isOwnCourse(String userId) {
        if (AppContext.isInstitution()) {
            return AppContext.UserRole.isTeacher() || AppContext.UserRole.isOwner(userId);
        } else {
            return !AppContext.UserRole.isStudent();
        }
    }

    private void setupFilterPopup() {

        // The popup width is scaled from 120, and its entries are the filterLabels in order.
        filterPopup = new TitledListPopup(getActivity(), AppContext.AppModules.dimens.scale(120), 0, filterLabels);
        filterPopup.setAnimationStyle(0);
        filterPopup.setOnItemClickListener((parent, view, position, id) -> onFilterSelected(parent, view, position, id));
    }

    private void onFilterSelected(AdapterView<?> parent, View view, int position, long id) {
        applyStatusFilter(position);
    }

    private void applyStatusFilter(int position) {

        if (statusFilters[position] != null) {
            statusName = statusFilters[position].name();
        } else {
            statusName = null;
        }

        // The chosen row is highlighted, then reload fetches with the new statusName.
        filterPopup.setSelectedIndex(position);
        courseListView.reload();
    }

    @Override
    public void release() {
        // The controller is released and nulled before super.release. The null checks in refresh
        // paths rely on this.
        if (courseListView != null) {
            courseListView.release();
            courseListView = null;
        }

        groupPicker = null;

        super.release();
    }
}
