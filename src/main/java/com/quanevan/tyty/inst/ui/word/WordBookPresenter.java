/*
 * Lists the user's word books in a three-column pull-to-refresh grid run by a PagedListController,
 * which asks this class for each page through onRequesterData and builds and binds cells through
 * the CellBinder methods. The editMode field is state shared by the item click handler and
 * bindCell, so setEditMode both changes what a tap does and rebinds the visible cells with the new
 * edit flag. Removing a book calls the media service and reloads the grid only when the response
 * check passes. initContent must run before setEditMode or removeBook can reach the grid, since
 * both skip it while it is null.
 */
package com.quanevan.tyty.inst.ui.word;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.adapter.PaperCellView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;

import solid.ren.skinlibrary.b.h;

/**
 * The user's word books, page by page. A tap opens the book for reciting; in edit mode (1) a tap
 * takes the book out of the user's books. Leaving the page (onExit, when it is not the home page)
 * tells the books menu that the word books may have changed.
 */
public class WordBookPresenter extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {

    /** Posted when the user leaves his word books, so the screens showing them reload. */
    public static final int WORD_BOOKS_CHANGED = 114;

    /**
     * False makes onExit post WORD_BOOKS_CHANGED; a home-page presenter never posts it.
     */
    private final boolean homePage;
    /**
     * Null until initContent; before then setEditMode only stores the mode and removeBook skips
     * the reload.
     */
    private PagedListController<Paper, GridView> grid;
    /**
     * Starts at 0, so taps open books until setEditMode(1); any value other than 1 also means open
     * mode, e.g. 2 still opens the book.
     */
    private int editMode;

    public WordBookPresenter(BaseActivity activity, boolean homePage) {
        super(activity);
        this.homePage = homePage;
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshGridView view = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        view.getRefreshableView().setNumColumns(3);
        // This presenter serves as both the requester, so pages come from onRequesterData, and the
        // cell binder.
        grid = new PagedListController<>(getBaseActivity(), this, this, view, 20);
        grid.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_book_list), "");
        grid.setOnItemClickListener((position, paper) -> {
            if (editMode == 1) {
                removeBook(paper);
            } else {
                // contentId is a String parsed to the int id the recite screen takes; onlyOne is
                // false, so a book with several units first shows its unit list there.
                RememberWordsActivity.start(getBaseActivity(), Integer.parseInt(paper.contentId), false);
            }
            return false;
        });
        grid.reload();
    }

    /** 1: a tap removes a book; 0: a tap opens it. */
    public void setEditMode(int mode) {
        this.editMode = mode;
        // Rebinding makes bindCell pass the new edit flag to each PaperCellView.
        if (grid != null) grid.notifyDataChanged();
    }

    public void onExit() {
        if (!homePage) {
            AppContext.AppModules.eventBus.post(WORD_BOOKS_CHANGED, null);
        }
    }

    private void removeBook(Paper paper) {
        getBaseActivity().showLoading();
        // Loading is hidden before the check in every case; only a passed check reloads, so a
        // failed removal leaves the grid as it was.
        ServiceApi.mediaService.removeFavorite(paper.contentId, (response, e) -> {
            getBaseActivity().hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.button_s_chu), true, true) && grid != null) {
                grid.reload();
            }
        });
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<Paper> receiver) {
        // start and count come from the controller; a passed check hands response.papers to the
        // receiver, anything else hands a null list with a ResponseError built from e.
        ServiceApi.WordBookApi.getWordBooks(start, count, (response, e) -> {
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.tst_q_qiu))) {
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
        // Only cells whose tag is a PaperCellView are bound; any other cell is left unchanged.
        if (cellView.getTag() instanceof PaperCellView) {
            ((PaperCellView) cellView.getTag()).bind(position, paper, editMode == 1);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
