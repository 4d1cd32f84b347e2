/*
 * Lists remaining-days warnings in a ManageListBaseView of WarningStudentCell rows. The base class
 * calls onLoadData for paging and onLoadDataByKey for keyword searches, and both funnel into load
 * with the current filter. applyFilter, or its alias onFilterDone, replaces that filter and
 * reloads the list. Each row is numbered from 1, and its remaining value falls back to the
 * remainDays given at construction. A tap only toggles the item's selection flag.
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


/**
 * 有效期预警: the users whose validity ends within remainDays days, paged, searchable by name and
 * filtered by the warning filter (applyFilter / onFilterDone). A tap picks or drops a row.
 */
public class WarningPanel extends ManageListBaseView<SWarningInfo> {

    /** The warning kind asked from the backend: the remaining-days warnings. */
    static final int WARN_REMAIN_DAYS = 1;

    /**
     * Besides labelling the panel, title is what load passes to ResponseChecker when a request
     * fails.
     */
    private final String title;
    private final int remainDays;
    /**
     * Never null: applyFilter swaps a null argument for a fresh empty filter, so every request
     * carries a filter object.
     */
    private SWarningFilter filter = new SWarningFilter();

    public WarningPanel(BaseActivity activity, String title, int remainDays) {
        super(activity, R.layout.subview_warning_list);
        this.title = title;
        this.remainDays = remainDays;
    }

    @Override
    protected void initViews() {
        setupList(R.id.warning_list_view, 20);
        listController.setEmptyView(0, R.string.nodata_message_header_no_user_yet);
        listController.refresh();
    }

    public SWarningFilter getFilter() {
        return filter;
    }

    /** The filter the user applied; the list loads again with it. */
    public void applyFilter(SWarningFilter filter) {
        this.filter = filter == null ? new SWarningFilter() : filter;
        reload();
    }

    /**
     * Delegates to applyFilter, so both entry points reset the filter and reload in the same way.
     */
    public void onFilterDone(SWarningFilter filter) {
        applyFilter(filter);
    }

    public boolean hasSearchResult() {
        // Returns the inherited searching flag, not a count of results found.
        return searching;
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
        ServiceApi.socialService.getWarningList(WARN_REMAIN_DAYS, start, count, keyword, filter, (response, e) -> {
            // On failure the receiver gets no items and a ResponseError built from both the
            // response and the exception.
            if (ResponseChecker.check(getActivity(), response, e, title)) {
                receiver.receiveArray(response.warnings, null);
            } else {
                receiver.receiveArray(null, new ResponseError(response, e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new WarningStudentCell().createView(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return WarningStudentCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SWarningInfo item) {
        WarningStudentCell cell = (WarningStudentCell) cellView.getTag();
        // position starts at zero, so the first row reads "1".
        cell.position.setText(String.valueOf(position + 1));
        cell.bind(item);
        // Uses the remainDays threshold only when availableClassDuration is null. For example,
        // with remainDays 30 and a null value the cell shows "30", while an empty string is shown
        // as it is.
        cell.leftWarning.setText(item.availableClassDuration == null ? String.valueOf(remainDays) : item.availableClassDuration);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public boolean onClickItem(int position, SWarningInfo item) {
        item.isSelected = !item.isSelected;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listController is created in initViews, so the check covers a destroy that comes before
        // the views exist.
        if (listController != null) {
            listController.release();
        }
    }
}
