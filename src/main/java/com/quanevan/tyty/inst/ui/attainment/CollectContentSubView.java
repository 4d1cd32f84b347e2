/*
 * Shows the user's collected papers in a three-column pull-to-refresh grid, loaded 20 at a time
 * and filtered by a keyword. A tap either opens or removes a book, depending on the mode. The
 * keyword and editMode fields are shared state: search and the edit-mode methods change them and
 * then reload or redraw the grid, and onRequesterData and bindCell read them on the next load or
 * bind. Calls made before initContent only store the state, which the first reload then uses.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.attainment.adapter.PaperCellView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

/**
 * The books the user collected ("collected content"), in a grid page by page. search (also
 * lock) keeps only the books whose name has the text, cancelSearch (also unlock) shows all again.
 * In edit mode (enterEditMode, also showContent) a tap takes the book out of the collection;
 * otherwise a tap opens it.
 */
public class CollectContentSubView extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {

    private PagedListController<Paper, GridView> grid;
    /**
     * Empty means no name filter; search turns null into empty, so getPapers never receives a null
     * keyword.
     */
    private String keyword = "";
    private boolean editMode;

    public CollectContentSubView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshGridView view = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        view.getRefreshableView().setNumColumns(3);
        // Page size 20; onRequesterData passes the start and count it is given straight to
        // getPapers.
        grid = new PagedListController<>(getBaseActivity(), this, this, view, 20);
        grid.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_book_list), "");
        // The tap action is chosen at tap time from editMode, so switching modes needs no new
        // listener.
        grid.setOnItemClickListener((position, paper) -> {
            if (editMode) {
                removeBook(paper);
            } else {
                BookDownloader.openBook(getBaseActivity(), paper.toShare(), eLoadStoryType.noRecord, eBVShowType.Play, null, null);
            }
            return false;
        });
        grid.reload();
    }

    /** Shows only the collected books whose name has the text; the callback hears it is done. */
    public void search(String text, FinishCallback callback) {
        // The callback is called right after reload is started, not when its response arrives.
        keyword = text == null ? "" : text;
        if (grid != null) grid.reload();
        if (callback != null) callback.onFinish(true);
    }

    public void cancelSearch(FinishCallback callback) {
        search("", callback);
    }

    public void lock(String text, FinishCallback callback) {
        search(text, callback);
    }

    public void unlock(FinishCallback callback) {
        cancelSearch(callback);
    }

    /** A tap now takes a book out of the collection. */
    public void enterEditMode() {
        editMode = true;
        // This only redraws the grid. bindCell passes editMode to each cell, which shows it as the
        // cover's selected state; no data is fetched again.
        if (grid != null) grid.notifyDataChanged();
    }

    public void exitEditMode() {
        editMode = false;
        if (grid != null) grid.notifyDataChanged();
    }

    public void showContent() {
        enterEditMode();
    }

    public void hideContent() {
        exitEditMode();
    }

    private void removeBook(Paper paper) {
        getBaseActivity().showLoading();
        // The id is mediaId, or contentId when mediaId is null. After a successful removal the
        // grid reloads, so the removed book disappears.
        ServiceApi.mediaService.removeFavorite(paper.mediaId != null ? paper.mediaId : paper.contentId, (response, e) -> {
            getBaseActivity().hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.button_s_chu), true, true) && grid != null) {
                grid.reload();
            }
        });
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<Paper> receiver) {
        ServiceApi.mediaService.getPapers(eBookType.all, start, count, keyword, eSearchType.book, (response, e) -> {
            // A failed check hands the receiver null data plus the wrapped error.
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_book))) {
                receiver.receiveArray(response.papers, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new PaperCellView().inflate(getBaseActivity().getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return PaperCellView.class;
    }

    @Override
    public void bindCell(int position, View cellView, Paper paper) {
        // A cell view whose tag is not a PaperCellView is skipped rather than cast.
        if (cellView.getTag() instanceof PaperCellView) {
            ((PaperCellView) cellView.getTag()).bind(position, paper, editMode);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
