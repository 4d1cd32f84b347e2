/*
 * Shows a paged, pull-to-refresh list of arranged courses for the current institution, narrowed by
 * lecture type, an optional search keyword and an optional course status. A PagedListController
 * drives loading. It calls onRequesterData with a start position and page size, and that method
 * forwards the current keyword, lecture type and status to the course service, then hands the
 * courses or an error back to the receiver. Rows are created by createCellView and filled through
 * bindCell. The status column header opens a sheet whose choice updates selectedStatus and
 * refreshes the list, and search submit and clear update searchKeyword the same way. When editing
 * is allowed, each row's overflow button offers deleting the course or removing it from the list,
 * each followed by a refresh.
 */
package com.quanevan.tyty.qpinst.ui.course.progress;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eCourseStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseStatusFormatter;
import com.quanevan.tyty.inst.ui.course.DeleteCourseDialog;
import com.quanevan.tyty.inst.ui.course.progress.CourseAttendanceCell;
import com.quanevan.tyty.inst.ui.course.progress.CourseDetailActivity;
import com.quanevan.tyty.qpinst.ui.common.search.SearchBarHelper;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as its own CellCallback and SearchListener. pagedList exists only between initContent and
 * onDestroyView, so the notify and service callbacks check it for null before refreshing.
 */
public class CourseProgressListFragment extends BaseListFragment implements CellCallback, SearchListener {

    /**
     * Labels for the sheet and the popup. Label i matches statusFilters[i], and row 0 means no
     * status filter.
     */
    private final String[] filterLabels = new String[]{
            h.c(com.quanevan.tyty.inst.R.string.description_q_bu),
            h.c(com.quanevan.tyty.inst.R.string.description_wks),
            h.c(com.quanevan.tyty.inst.R.string.description_jxz),
            h.c(com.quanevan.tyty.inst.R.string.description_ywj)
    };
    /**
     * Parallel to filterLabels. The null at index 0 stands for every status, so choosing it sets
     * selectedStatus to null.
     */
    private final eCourseStatus[] statusFilters = new eCourseStatus[]{
            null,
            eCourseStatus.not_start,
            eCourseStatus.doing,
            eCourseStatus.done
    };

    private TitledListPopup filterMenu;
    /**
     * Holds the chosen status as its enum name, such as "doing", or null for all statuses, and is
     * passed unchanged to getArrangedCourses.
     */
    private String selectedStatus;
    private PagedListController<SArrangedCourse, ListView> pagedList;
    /**
     * Null while no search is active; onSearchSubmitted sets it and onSearchCleared clears it.
     */
    private String searchKeyword;
    /**
     * Read once when the fragment is constructed; it decides whether the row overflow buttons are
     * shown.
     */
    private boolean canEdit = AppConfig.isCourseEditable();

    private eLectureType lectureType;

    @Override
    public void bindCell(int position, View cellView, Object itemData) {
        bindCourse(position, cellView, (SArrangedCourse) itemData);
    }

    @Override
    public boolean onClickItem(int position, Object itemData) {
        SArrangedCourse course = (SArrangedCourse) itemData;
        return openCourseDetail(position, course);
    }

    public CourseProgressListFragment(BaseActivity activity, eLectureType lectureType) {
        super(activity);
        // Starts with no status filter, which matches sheet row 0.
        this.selectedStatus = null;
        this.lectureType = lectureType;
    }

    @Override
    protected void initContent() {
        super.initContent();

        PullToRefreshListView listView = (PullToRefreshListView) getContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // Pages hold 20 rows, and this fragment supplies both the data requests and the cell
        // binding; reload starts the first page request right away.
        pagedList = new PagedListController<>(getBaseActivity(), this, this, listView, 20);
        pagedList.setOnItemClickListener((ItemClickListener) this);
        pagedList.reload();

        // Also installs the search title bar and the column headers.
        setupFilterMenu();

        // Both notification IDs lead to the same refresh. The null check covers a message that
        // arrives after onDestroyView has released the list.
        addNotifyListener(40, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyID, Object notifyObject) {
                if (pagedList != null)
                    pagedList.refresh();
            }
        });
        addNotifyListener(41, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyID, Object notifyObject) {
                if (pagedList != null)
                    pagedList.refresh();
            }
        });

        final int iconId;
        // Picks one of the two default icons through VersionSelector; it is used only for the
        // empty view below.
        iconId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_default_teaching_material_icon, R.drawable.ls_default_teaching_material_icon_portrait);

        // Builds the titled popup whose item clicks go to selectFilter.
        createDropdownMenu();
        pagedList.setEmptyView(iconId, com.quanevan.tyty.inst.R.string.nodata_message_header_no_course_process_infomation_yet, com.quanevan.tyty.inst.R.string.nodata_message_content_no_course_process_infomation_yet);
    }

    private void showSearchDialog() {
        ButtonBar bar = new ButtonBar();
        // A new ButtonBar replaces the title bar, and SearchBarHelper binds its search box with
        // this fragment as the SearchListener.
        setTitleBar(bar);
        new SearchBarHelper().bindSearch(bar, true, h.c(com.quanevan.tyty.inst.R.string.description_qsrkcmcjxss), this);
    }

    private void setupFilterMenu() {

        showSearchDialog();

        // Header columns take their weights from CourseAttendanceCell so the headers line up with
        // the row columns. Weight i belongs to the i-th column added here, six in all.
        addColumn(h.c(com.quanevan.tyty.inst.R.string.description_k_cheng), CourseAttendanceCell.getColumnWeights()[0]);
        addColumn(h.c(com.quanevan.tyty.inst.R.string.description_b_ji_ban), CourseAttendanceCell.getColumnWeights()[1]);
        addColumn(h.c(com.quanevan.tyty.inst.R.string.description_jdj), CourseAttendanceCell.getColumnWeights()[2]);
        addColumn(h.c(com.quanevan.tyty.inst.R.string.description_xys), CourseAttendanceCell.getColumnWeights()[3]);
        // Only the status header is clickable. A click rotates the header arrow to its open state
        // and opens the status sheet anchored on the header.
        addClickableColumn(h.c(com.quanevan.tyty.inst.R.string.description_z_tai), CourseAttendanceCell.getColumnWeights()[4], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListHeaderArrow.rotateHeaderArrow(true, v);
                showFilterSheet(v);
            }
        });
        // Blank header for the sixth weight column.
        addColumn("", CourseAttendanceCell.getColumnWeights()[5]);

        // Called once, after all six columns have been added.
        layoutColumns();

    }

    private void showFilterSheet(View anchorView) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        // Adds one sheet row per label. The index is copied on each pass so each lambda applies
        // its own row.
        for (int i = 0; i < filterLabels.length; i++) {
            final int index = i;
            builder.addItem(filterLabels[i], view -> applyStatusFilter(index, view));
        }
        // Cancelling only turns the arrow back and leaves the filter unchanged.
        builder.setCancelListener(() -> dismissPopup(anchorView));
        builder.setStyle(LSSheetMenuPort.Style.itemStyle);
        builder.setWidth(220);
        builder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
        builder.setAnchor(getBaseActivity(), anchorView);
        // Highlights the row for the current filter: selectedStatus "done" gives row 3, and null
        // gives row 0.
        builder.showSelectionAt(indexOfFilter(selectedStatus), LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void applyStatusFilter(int index, View anchorView) {
        // Maps the tapped label back to a status through parseStatus, which compares label text. A
        // match on its third check stores "doing", while a match on the first check, or no match
        // at all, stores null and all statuses load.
        selectedStatus = parseStatus(filterLabels[index]) == null ? null : parseStatus(filterLabels[index]).name();
        // The refresh runs with the new selectedStatus before the arrow is turned back.
        pagedList.refresh();
        dismissPopup(anchorView);
    }

    private static void dismissPopup(View anchorView) {
        ListHeaderArrow.rotateHeaderArrow(false, anchorView);
    }

    private eCourseStatus parseStatus(String status) {
        // Compares the label against resource strings. The first branch and the fall-through
        // branch both return null.
        if (status.equals(h.c(com.quanevan.tyty.common.R.string.description_q_bu))) {
            return null;
        } else if (status.equals(h.c(com.quanevan.tyty.common.R.string.description_wks))) {
            return eCourseStatus.not_start;
        } else if (status.equals(h.c(com.quanevan.tyty.common.R.string.description_jxz))) {
            return eCourseStatus.doing;
        } else if (status.equals(h.c(com.quanevan.tyty.common.R.string.description_ywj))) {
            return eCourseStatus.done;
        } else {
            return null;
        }
    }

    /**
     * Maps a status to a sheet row. Anything that is not empty and matches no checked status falls
     * back to 0.
     */
    private int indexOfFilter(String status) {
        // Null or empty means no filter, which is row 0. Index 0 of statusFilters is never read
        // here because it is null.
        if (TextUtils.isEmpty(status)) {
            return 0;
        } else if (status.equals(statusFilters[1].name())) {
            return 1;
        } else if (status.equals(statusFilters[2].name())) {
            return 2;
        } else if (status.equals(statusFilters[3].name())) {
            return 3;
        } else {
            return 0;
        }
    }

    private void createDropdownMenu() {
        // The width of 120 is converted to pixels by the screen adapter, and the popup lists the
        // same filterLabels as the sheet.
        filterMenu = new TitledListPopup(getBaseActivity(), AppContext.AppModules.screenAdapter.toPixels(120), 0, filterLabels);
        filterMenu.setAnimationStyle(0);
        filterMenu.setTitleTextSize(R.dimen.font_text_t5);
        filterMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFilter(position);
            }
        });
    }

    private void selectFilter(int index) {
        // Reads statusFilters directly by position, so row 0 clears the filter and row 2 stores
        // "doing". The popup's selected index is then kept in step.
        if (statusFilters[index] != null) {
            selectedStatus = statusFilters[index].name();
        } else {
            selectedStatus = null;
        }
        filterMenu.setSelectedIndex(index);
        pagedList.refresh();
    }

    @Override
    public void onRequesterData(int startPos, int size, final ArrayReceiver receiver) {

        // Each page request sends the current keyword, lecture type and status with startPos and
        // size, so a change to any of them takes effect only on the next refresh or page load.
        ServiceApi.courseService.getArrangedCourses(AppContext.UserRole.profile.instId, searchKeyword, lectureType, selectedStatus, startPos, size, new ServiceCallback<ArrangedCourseResponse>() {
            @Override
            public void onFinish(ArrangedCourseResponse arrangedCourseResponse, Exception e) {
                handleCoursesResponse(arrangedCourseResponse, e);
            }

            private void handleCoursesResponse(ArrangedCourseResponse arrangedCourseResponse, Exception e) {
                // When the check passes, the page of courses goes to the receiver with no error;
                // otherwise it gets null plus a ResponseError that wraps e.
                if (ResponseChecker.check(getBaseActivity(), arrangedCourseResponse, e, h.c(com.quanevan.tyty.inst.R.string.description_hqsj))) {
                    receiver.receiveArray(arrangedCourseResponse.courses, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {

        // Each new row view gets equal left and right padding, both from
        // com.zhy.autolayout.c.b_2.a(22).
        View convertView = LectureRowCell.newView(LayoutInflater.from(getBaseActivity()), parent);
        convertView.setPadding(com.zhy.autolayout.c.b_2.a(22), 0, com.zhy.autolayout.c.b_2.a(22), 0);
        return (convertView);
    }


    @Override
    public void setCellVisible(View cellConvertView, boolean visible) {

    }

    @Override
    public Class<?> getCellClass() {
        return CourseAttendanceCell.class;
    }

    public void bindCourse(int position, View convertView, final SArrangedCourse course) {
        // Only views tagged with a LectureRowCell are filled; any other view is left untouched.
        if (convertView.getTag() instanceof LectureRowCell) {
            LectureRowCell holder = (LectureRowCell) convertView.getTag();
            holder.colTitle.setText(course.title);
            // Shows progress as done over total, so doneNumber 3 and number 10 give "3/10".
            holder.colCount.setText(course.doneNumber + "/" + course.number);
            // Left blank when the course has no group or the group has no title.
            holder.colType.setText(course.group != null && course.group.title != null ? course.group.title : "");
            // colStatus shows the student count, while colRemark holds the formatted status text
            // and color.
            holder.colStatus.setText(String.valueOf(course.studentNumber));
            holder.colRemark.setText(CourseStatusFormatter.getCourseStatusText(course.status));
            holder.colRemark.setTextColor(CourseStatusFormatter.getCourseStatusColor(course.status));
            if (holder.overflowButton != null) {
                holder.overflowButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
                // The listener is replaced on every bind so a reused row always acts on the course
                // it currently shows.
                holder.overflowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmCourseAction(course);
                    }
                });
            }
        }
    }

    private void confirmCourseAction(final SArrangedCourse course) {
        DeleteCourseDialog.showDeleteCourseDialog(getBaseActivity(), course.title, new DeleteCourseDialog.ConfirmListener() {
            @Override
            public void onClick(boolean isDeleteDialog) {
                if (isDeleteDialog) { // 永久删除？
                    // Deletes by the course id as a string. On success the list refreshes, and the
                    // null check covers a reply that arrives after the view is destroyed.
                    ServiceApi.courseService.deleteCourse(String.valueOf(course.id), new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse serviceResponse, Exception e) {
                            handleDeleteResponse(serviceResponse, e);
                        }

                        private void handleDeleteResponse(ServiceResponse serviceResponse, Exception e) {
                            if (ResponseChecker.checkAndToast(getBaseActivity(), serviceResponse, e, h.c(com.quanevan.tyty.inst.R.string.message_sckc), true, true)) {
                                if (pagedList != null)
                                    pagedList.refresh();
                            }
                        }
                    });
                } else { // 从列表中移除
                    // On success the course is taken out of the controller's item list before the
                    // refresh. Removal matches by SArrangedCourse equality with the stored item.
                    ServiceApi.courseService.removeArrangedCourse(String.valueOf(course.id), true, new ServiceCallback<ArrangedCourseResponse>() {
                        @Override
                        public void onFinish(ArrangedCourseResponse arrangedCourseResponse, Exception e) {
                            handleRemoveResponse(arrangedCourseResponse, e);
                        }

                        private void handleRemoveResponse(ArrangedCourseResponse arrangedCourseResponse, Exception e) {
                            if (ResponseChecker.checkAndToast(getBaseActivity(), arrangedCourseResponse, e, h.c(com.quanevan.tyty.inst.R.string.message_sckc), true, true)
                                    && pagedList != null) {
                                pagedList.getItems().remove(course);
                                pagedList.refresh();
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean openCourseDetail(int index, SArrangedCourse course) {
        // Opens the detail screen only when number is not "0", so tapping a course whose number is
        // "0" does nothing. The method always returns false.
        if (!course.number.equals("0")) {
            CourseDetailActivity.start(getBaseActivity(), String.valueOf(course.id));
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releasing the controller and setting it to null lets later notify and service callbacks
        // see null and skip their refresh.
        if (pagedList != null) {
            pagedList.release();
            pagedList = null;
        }
        filterMenu = null;
    }

    @Override
    public void onSearchSubmitted(String text) {
        searchKeyword = text;
        // A search refreshes with the new keyword and turns pull-to-refresh off while the search
        // is active.
        pagedList.refresh();
        pagedList.setPullEnabled(false);
    }

    @Override
    public void onSearchCleared() {
        searchKeyword = null;
        // Clearing drops the keyword, turns pull back on and reloads the list without the text
        // filter.
        pagedList.setPullEnabled(true);
        pagedList.refresh();
    }
}
