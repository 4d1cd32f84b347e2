/*
 * Shows classes in a four-column pull-to-refresh grid. A PagedListController asks for pages of 20
 * through onRequesterData. For the "all" type the classes come from the institution-wide group
 * service; otherwise they come from the loader given to setup. Each received page passes through
 * filter, which applies the search keyword. Selection state lives in the picker's selection
 * handler: bindCell reads it to show a mark, and onClickItem forwards taps to it in batch mode or
 * to the select listener otherwise. setup fills every field that onRequesterData and the taps
 * read, so without a loader the own-class list loads empty.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The classes to pick from in the non-finance class picker: the user's own classes (myself, as
 * the loader finds them for the user's role) or all classes of the institution. A tap picks the
 * class for the listener; in batch mode (showBatchSelectView) a tap adds the class to or drops it
 * from the picker's selection. The search button searches the classes by name (and cancels it).
 */
public class NFGrouplistSubview extends BaseSubview implements CellCallback<SGroupInfo> {

    public enum eClassType {
        myself,
        all
    }

    /**
     * Stays myself until setup says otherwise.
     */
    private eClassType classType = eClassType.myself;
    private ClassListLoader loader;
    private GroupSelectListener selectListener;
    /**
     * batchSelect is the permission given by setup. batchShown is whether the batch marks and
     * batch taps are active now, and it can only become true when batchSelect is true.
     */
    private boolean batchSelect;
    private boolean batchShown;
    private ColorFiltButton searchButton;
    private NFSelectMyClassActivity.GroupSelectionHandler selectionHandler;
    private PagedListController<SGroupInfo, GridView> pager;
    /**
     * Null or empty means no search; otherwise it holds the trimmed text typed into the dialog.
     */
    private String keyword;

    public NFGrouplistSubview(BaseActivity activity) {
        super(activity, new PullToRefreshGridView(activity));
    }

    /**
     * showAvatar is kept for the cells' look (the class cells always show the class photo);
     * batchSelect allows the batch selection.
     */
    public void setup(eClassType classType, ClassListLoader loader, GroupSelectListener selectListener, boolean showAvatar,
                      boolean batchSelect, ColorFiltButton searchButton, NFSelectMyClassActivity.GroupSelectionHandler selectionHandler) {
        this.classType = classType;
        this.loader = loader;
        this.selectListener = selectListener;
        this.batchSelect = batchSelect;
        this.searchButton = searchButton;
        this.selectionHandler = selectionHandler;
    }

    @Override
    protected void initViews() {
        PullToRefreshGridView grid = (PullToRefreshGridView) getRootView();
        // The grid shows four classes per row, and the controller asks for pages of 20 items
        // starting from the reload below.
        grid.getRefreshableView().setNumColumns(4);
        pager = new PagedListController<>(getActivity(), this, this, grid, 20);
        pager.setEmptyView(0, R.string.message_tst_get_classes);
        pager.reload();
    }

    /** The search button: asks a class name and searches, or cancels the search. */
    public void onHeaderButtonClick() {
        // With a search active, the button cancels it: the keyword is cleared, the label goes back
        // to search and the list reloads unfiltered.
        if (!TextUtils.isEmpty(keyword)) {
            keyword = null;
            updateSearchButton();
            refresh();
        } else {
            new InputDialog(getActivity(), "", h.c(R.string.button_s_suo), text -> {
                // Whitespace-only input trims to an empty string, which counts as no search, so
                // the list reloads unfiltered.
                keyword = text == null ? null : text.trim();
                updateSearchButton();
                refresh();
            }).show();
        }
    }

    private void updateSearchButton() {
        if (searchButton != null) {
            // The label follows the keyword: search while none is set, cancel while a search is
            // active.
            h.a(searchButton, TextUtils.isEmpty(keyword) ? R.string.button_s_suo : R.string.button_q_xiao);
        }
    }

    /** Shows the batch selection (when the picker allows it). */
    public void showBatchSelectView() {
        // Copying batchSelect here means a picker set up without batch selection never enters
        // batch mode; the rebind then shows or hides the selection marks.
        batchShown = batchSelect;
        if (pager != null) {
            pager.notifyDataChanged();
        }
    }

    @Override
    public void refresh() {
        if (pager != null) {
            // A search filters here, so it loads all groups at once rather than short pages.
            pager.setPageSize(TextUtils.isEmpty(keyword) ? 20 : 0);
            pager.refresh();
        }
    }

    @Override
    public void onRequesterData(int pos, int count, ArrayReceiver<SGroupInfo> receiver) {
        // Wraps the controller's receiver so results from either source are filtered by the
        // keyword before they reach the grid; errors pass through unchanged.
        ArrayReceiver<SGroupInfo> filtered = (array, error) -> receiver.receiveArray(filter(array), error);
        if (classType == eClassType.all) {
            ServiceApi.groupService.getAllInstGroups(pos, count, "", (response, e) -> {
                // On failure the check shows the load-classes message, and the controller gets an
                // error carrying both the response and the exception.
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_classes))) {
                    filtered.receiveArray(response.groups, null);
                } else {
                    filtered.receiveArray(null, new ResponseError(response, e));
                }
            });
        } else if (loader != null) {
            loader.requestGroups(pos, count, "", filtered);
        } else {
            // Without a loader the own-class list gets an empty page with no error, so the empty
            // view shows.
            receiver.receiveArray(new ArrayList<>(), null);
        }
    }

    private List<SGroupInfo> filter(List<SGroupInfo> groups) {
        // A null list, which comes with an error, and an unsearched list are both handed back as
        // is.
        if (groups == null || TextUtils.isEmpty(keyword)) {
            return groups;
        }
        List<SGroupInfo> result = new ArrayList<>();
        for (SGroupInfo group : groups) {
            // Case-sensitive substring match: keyword "3" keeps "Class 3" and "Grade 3A" and drops
            // "Class B"; classes without a title are always dropped.
            if (group.title != null && group.title.contains(keyword)) {
                result.add(group);
            }
        }
        return result;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return GroupListCell.inflateView(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return GroupListCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SGroupInfo group) {
        // The cell object is read back from the view's tag, so the views passed here must come
        // from createCellView.
        GroupListCell cell = (GroupListCell) cellView.getTag();
        cell.bindGroup(group);
        // The mark shows only in batch mode and only for classes the handler holds as selected.
        cell.actionView.setVisibility(batchShown && isSelected(group) ? View.VISIBLE : View.GONE);
    }

    private boolean isSelected(SGroupInfo group) {
        if (selectionHandler == null || selectionHandler.getSelectedGroups() == null) {
            return false;
        }
        for (SGroupInfo selected : selectionHandler.getSelectedGroups()) {
            // Classes match by id; a selected entry with a null id never matches any class.
            if (selected.id != null && selected.id.equals(group.id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public boolean onClickItem(int position, SGroupInfo group) {
        // In batch mode a tap only toggles the class in the handler's selection and returns true;
        // the select listener is not told.
        if (batchShown && selectionHandler != null) {
            selectionHandler.onGroupClicked(group);
            return true;
        }
        if (selectListener != null) {
            selectListener.onSelectGroup(group);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the controller makes later refresh and showBatchSelectView calls
        // do nothing.
        if (pager != null) {
            pager.release();
            pager = null;
        }
    }
}
