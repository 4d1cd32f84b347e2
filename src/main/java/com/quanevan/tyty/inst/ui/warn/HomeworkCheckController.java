/*
 * Feeds pages of lecture warnings from the social service into a ManageListBaseView list of
 * WarningCourseCell rows. The base class drives loading: onLoadData for plain paging and
 * onLoadDataByKey for searches. Both funnel into load, which always sends the current filter.
 * onFilterDone replaces that filter and calls reload, so later pages use the new one. Each row is
 * numbered from 1 and shown with the two thresholds given at construction, and a tap only flips
 * the item's selection flag.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.ManageListBaseView;

import solid.ren.skinlibrary.b.h;


/**
 * 课次预警: the users whose remaining lectures or days of a course fall under the warning values
 * (coursePeriodWarnValue lectures, courseDayWarnValue days), paged, searchable by name and
 * filtered by the warning filter (onFilterDone). A tap picks or drops a row.
 */
public class HomeworkCheckController extends ManageListBaseView<SWarningInfo> {

    /** The warning kind asked from the backend: the lecture warnings. */
    static final int WARN_LECTURES = 0;

    /**
     * Both thresholds are fixed per instance and used only for display in bindCell; load never
     * sends them with the request.
     */
    private final int coursePeriodWarnValue;
    private final int courseDayWarnValue;
    /**
     * Never null: it starts empty, and onFilterDone replaces a null argument with a fresh empty
     * filter, so load always sends a filter object.
     */
    private SWarningFilter filter = new SWarningFilter();

    public HomeworkCheckController(BaseActivity activity, int coursePeriodWarnValue, int courseDayWarnValue) {
        super(activity, R.layout.subview_warning_list);
        this.coursePeriodWarnValue = coursePeriodWarnValue;
        this.courseDayWarnValue = courseDayWarnValue;
    }

    @Override
    protected void initViews() {
        setupList(R.id.warning_list_view, 20);
        listController.setEmptyView(0, R.string.nodata_message_header_no_user_yet);
        // The first page is requested as soon as the views exist, using the initial empty filter.
        listController.refresh();
    }

    public SWarningFilter getFilter() {
        return filter;
    }

    /** The filter the user applied; the list loads again with it. */
    public void onFilterDone(SWarningFilter filter) {
        this.filter = filter == null ? new SWarningFilter() : filter;
        reload();
    }

    @Override
    protected void onLoadData(int start, int count, ArrayReceiver<SWarningInfo> receiver) {
        // Plain paging sends an empty keyword rather than null.
        load(start, count, "", receiver);
    }

    @Override
    protected void onLoadDataByKey(String keyword, int start, int count, ArrayReceiver<SWarningInfo> receiver) {
        load(start, count, keyword, receiver);
    }

    private void load(int start, int count, String keyword, ArrayReceiver<SWarningInfo> receiver) {
        ServiceApi.socialService.getWarningList(WARN_LECTURES, start, count, keyword, filter, (response, e) -> {
            // ResponseChecker receives a label for its failure handling. On failure the receiver
            // gets no items and a ResponseError built from both the response and the exception.
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.button_title_kcyj))) {
                receiver.receiveArray(response.warnings, null);
            } else {
                receiver.receiveArray(null, new ResponseError(response, e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new WarningCourseCell().createView(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return WarningCourseCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SWarningInfo item) {
        WarningCourseCell cell = (WarningCourseCell) cellView.getTag();
        // position starts at zero, so the first row shows "1".
        cell.position.setText(String.valueOf(position + 1));
        cell.bind(item, String.valueOf(coursePeriodWarnValue), String.valueOf(courseDayWarnValue));
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public boolean onClickItem(int position, SWarningInfo item) {
        // The selection flag lives on the item object itself, so rebinding the same item reads
        // back the same state. Returning true marks the tap as handled.
        item.isSelected = !item.isSelected;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listController is created in initViews, so this null check covers a destroy that comes
        // before the views were set up.
        if (listController != null) {
            listController.release();
        }
    }
}
