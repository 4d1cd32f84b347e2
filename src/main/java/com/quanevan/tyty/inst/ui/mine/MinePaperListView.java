/*
 * A five-column grid of the user's papers. It is paged 20 per request from
 * paperService.queryPapers, using the current keyword and creation type, with an optional create
 * cell first. In modes 1, 2 and 5 a tap toggles the paper in selectedPapers, matched by contentId.
 * Each change redraws the grid, whose send icon shows the picked state, and tells the selection
 * listener. Starting or cancelling a search goes back to mode 0, clears the selection and reloads.
 * The flags from setup are read by initView, so they only shape the grid when set before it runs.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.CellItemFactory;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.WorkCell;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 我的课件: the grid of the user's own papers (coursewares, paintings), the paper counterpart of
 * MyWorksFragment. Modes: 0 plain, 1 send, 2 share, 5 move (courseware groups cannot be picked);
 * in modes 1, 2 and 5 a tap picks or drops a paper and the selection listener hears the picked
 * list. The search button searches the papers by keyword (and cancels the search).
 */
public class MinePaperListView extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {

    /** The query type of the user's own papers (all kinds). */
    public static Object getQueryType() {
        // Always all, whatever creationType setup was given.
        return eWayCreationType.all;
    }

    private PagedListController<Paper, GridView> gridPager;
    private boolean hasCreate;
    private boolean canCreateCourseware;
    /**
     * Sent with every page query; setup turns a null argument into all.
     */
    private eWayCreationType creationType = eWayCreationType.all;
    /**
     * 0 plain, 1 send, 2 share, 5 move; only 1, 2 and 5 let taps pick papers.
     */
    private int mode;
    private String keyword;
    private boolean searching;
    private final List<Paper> selectedPapers = new ArrayList<>();
    private ItemsCallback<Paper> selectionListener;

    public MinePaperListView(BaseActivity activity) {
        super(activity);
    }

    /**
     * hasCreate: the user can create papers (the empty view invites to create); canCreateCourseware:
     * courseware creation is open; creationType: all papers or paintings only.
     */
    public MinePaperListView setup(boolean hasCreate, boolean canCreateCourseware, eWayCreationType creationType) {
        this.hasCreate = hasCreate;
        this.canCreateCourseware = canCreateCourseware;
        this.creationType = creationType == null ? eWayCreationType.all : creationType;
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        PullToRefreshGridView grid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // This view is both the requester and the cell binder of the pager, which asks 20 papers
        // per page.
        gridPager = new PagedListController<>(getHostActivity(), this, this, grid, 20);
        grid.getRefreshableView().setNumColumns(5);
        if (hasCreate) {
            // the first cell makes a new creation; the list loads again when it is saved
            gridPager.addFixedItem(CellItemFactory.create(R.string.title_c_zuo), (position, item) -> {
                // The result callback reloads the grid, so a newly saved creation shows up. The
                // tap returns false, like onPaperClick.
                CreateAgcActivity.launch(getHostActivity(), null, null, null, false, (resultCode, data) -> gridPager.reload());
                return false;
            });
        }
        // With creation possible, the empty view carries the create highlight; otherwise it uses
        // the shorter form with no highlight texts.
        if (hasCreate || canCreateCourseware) {
            gridPager.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_creation_work_yet, R.string.nodata_message_content_stu_no_creation_work_yet, new int[]{R.string.description_create});
        } else {
            gridPager.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_creation_work_yet, 0);
        }
        gridPager.setOnItemClickListener((index, paper) -> onPaperClick(paper));
        // The first page is asked as soon as the grid is built.
        gridPager.reload();
    }

    private boolean onPaperClick(Paper paper) {
        // In mode 5 courseware groups cannot be picked; in mode 0 and any other mode, taps pick
        // nothing.
        if (mode == 1 || mode == 2 || (mode == 5 && !paper.isCoursewareGroup())) {
            toggleSelect(paper);
        }
        return false;
    }

    private void toggleSelect(Paper paper) {
        // Looked up by contentId, not by reference, so a paper from a reloaded page still matches
        // its earlier pick.
        int index = indexOf(paper);
        if (index >= 0) {
            selectedPapers.remove(index);
        } else {
            selectedPapers.add(paper);
        }
        if (gridPager != null) {
            // Redraw so that bindCell shows the new picked state on the send icon.
            gridPager.notifyDataChanged();
        }
        notifySelection();
    }

    private void notifySelection() {
        if (selectionListener != null) {
            // The first argument is true when at least one paper is picked. The listener gets the
            // field itself, so later picks change the list it holds.
            selectionListener.getItems(selectedPapers.size() > 0, selectedPapers);
        }
    }

    private int indexOf(Paper paper) {
        for (int i = 0; i < selectedPapers.size(); i++) {
            // Picked papers whose contentId is null never match.
            if (selectedPapers.get(i).contentId != null && selectedPapers.get(i).contentId.equals(paper.contentId)) {
                return i;
            }
        }
        return -1;
    }

    // ---- modes and selection ----

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Redraw so that the send icons appear or hide for the new mode.
        if (gridPager != null) {
            gridPager.notifyDataChanged();
        }
    }

    /** Back to mode 0 without a selection. */
    public void resetMode() {
        // The selection is emptied and reported before the mode changes, so the listener hears an
        // empty list first.
        selectedPapers.clear();
        notifySelection();
        setMode(0);
    }

    public void clearSelection() {
        resetMode();
    }

    /** Back to mode 0 without a selection, and the list loads again. */
    public void resetSelection() {
        resetMode();
        if (gridPager != null) {
            // Unlike resetMode, this also drops the loaded pages and asks the first page again
            // with the current keyword.
            gridPager.reload();
        }
    }

    public void clearSelectedPapers() {
        selectedPapers.clear();
        notifySelection();
    }

    public List<Paper> getSelectedPapers() {
        // The live list, not a copy; callers see later picks and clears.
        return selectedPapers;
    }

    public List<Paper> getSelectedItems() {
        return selectedPapers;
    }

    /** Papers can be moved when the list holds some that are not courseware groups. */
    public boolean canMoveSelected() {
        if (gridPager == null) {
            return false;
        }
        // Checks every loaded paper, not only the picked ones. A grid holding only courseware
        // groups returns false.
        for (Paper paper : gridPager.getItems()) {
            if (!paper.isCoursewareGroup()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasItems() {
        return gridPager != null && gridPager.getCount() > 0;
    }

    /** Told of every change of the picked papers: whether some are picked, and which. */
    public void setOnListChanged(ItemsCallback<Paper> listener) {
        this.selectionListener = listener;
    }

    public void setItemsCallback(ItemsCallback<Paper> listener) {
        this.selectionListener = listener;
    }

    // ---- search (the search button, button_s_suo) ----

    /** Asks a keyword and searches the papers, or cancels the running search. */
    public void toggleSearch(final ColorFiltButton button) {
        // Cancelling clears the keyword, so the reload is the plain query.
        if (searching) {
            keyword = null;
            searching = false;
            bindPaperButton(button);
            resetSelection();
        } else {
            // The typed text becomes the keyword as it is. An empty entry still counts as a
            // search, so the button offers cancel while the query sends "".
            new InputDialog(getHostActivity(), "", h.c(R.string.description_qsryhnchsj), text -> {
                keyword = text;
                searching = true;
                bindPaperButton(button);
                resetSelection();
            }).show();
        }
    }

    /** The search button shows cancel while a search runs, search otherwise. */
    public void bindPaperButton(ColorFiltButton button) {
        if (button != null) {
            h.a(button, searching ? R.string.button_q_xiao : R.string.button_s_suo);
            button.refreshFilter();
        }
    }

    /** Drops the search and loads the list again. */
    public void reload(ColorFiltButton button) {
        // Same steps as cancelling in toggleSearch, whatever the current search state.
        keyword = null;
        searching = false;
        bindPaperButton(button);
        resetSelection();
    }

    @Override
    public void refresh() {
        if (gridPager != null) {
            // Keeps the keyword, so a running search stays applied.
            gridPager.refresh();
        }
    }

    // ---- list ----

    @Override
    public void onRequesterData(int pos, int count, final ArrayReceiver<Paper> receiver) {
        // A null keyword is sent as "", so the plain list and the search use the same call.
        ServiceApi.paperService.queryPapers(pos, count, keyword == null ? "" : keyword, creationType, (PapersResponse response, Exception e) -> {
            if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.message_tst_get_create_product))) {
                receiver.receiveArray(response.papers, null);
            } else {
                // On failure the pager gets no items and the error, built from the response and
                // the exception.
                receiver.receiveArray(null, new ResponseError(response, e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return WorkCell.create(getHostContext(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return WorkCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, Paper paper) {
        // Views whose tag is not a WorkCell are left untouched.
        if (!(cellView.getTag() instanceof WorkCell)) {
            return;
        }
        WorkCell holder = (WorkCell) cellView.getTag();
        // Courseware groups load their cover through the group image call; other papers use the
        // plain one.
        if (paper.isCoursewareGroup()) {
            AppContext.imageLoader.displayCourseGroupImage(paper.snapshotUrl, holder.cover);
        } else {
            AppContext.imageLoader.displayImage(paper.snapshotUrl, holder.cover, false);
        }
        holder.title.setText(paper.title);
        // Date, review label and delete icon are always hidden in this grid.
        holder.date.setVisibility(View.GONE);
        holder.reviewLabel.setVisibility(View.GONE);
        holder.deleteIcon.setVisibility(View.GONE);
        // Same rule as onPaperClick, so the send icon shows exactly on papers a tap can pick.
        boolean pickable = mode == 1 || mode == 2 || (mode == 5 && !paper.isCoursewareGroup());
        holder.sendIcon.setVisibility(pickable ? View.VISIBLE : View.GONE);
        // The picked or unpicked image is set even when the icon is hidden, so it is right once
        // the mode changes.
        h.a(holder.sendIcon, indexOf(paper) >= 0 ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gridPager != null) {
            gridPager.release();
            // With the pager null, setMode, refresh, canMoveSelected and hasItems do nothing or
            // return false afterwards.
            gridPager = null;
        }
    }
}
