/*
 * Serves as both requester and cell binder for its own PagedListController. initContent builds a
 * five-column pull-to-refresh grid, the controller asks onRequesterData for pages of 20 paid books
 * of paidBookType, and BookCell draws each Paper. A tap passes the paper to BookOpener.openPaper
 * with the paidBook origin. release frees the controller before the base fragment.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookOpener;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

/**
 * The books the system provides for one paid series (and module), in a grid page by page; a tap
 * opens the book through BookOpener, so a locked book asks for an exchange code first.
 */
public class SystemInsetContentPage extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {
    private final String paidBookType;
    private final String moduleId;
    private PagedListController<Paper, GridView> listController;

    public SystemInsetContentPage(BaseActivity activity, String paidBookType, String moduleId) {
        super(activity);
        this.paidBookType = paidBookType;
        this.moduleId = moduleId;
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setNumColumns(5);
        // Passing this twice makes the page both the data source and the binder, so getCellClass,
        // createCellView and bindCell below serve this grid.
        listController = new PagedListController<Paper, GridView>(getActivity(), this, this, grid, 20);
        listController.setOnItemClickListener((position, paper) -> {
            // openPaper gets true as its flag and no callback.
            BookOpener.openPaper(getActivity(), paper, eActiveOrigin.paidBook, true, null);
            return false;
        });
        listController.reload();
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<Paper> receiver) {
        // Only paidBookType goes into the query. A failed check still answers the receiver, with
        // null papers and a ResponseError wrapping e.
        ServiceApi.categoryService.getPaidBooks(paidBookType, pageOffset, pageSize, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(com.quanevan.tyty.common.R.string.message_tst_get_book))) {
                receiver.receiveArray(response.papers, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Cells are inflated from book_item_layout through BookCell.createView. bindCell then
        // reads the BookCell from the view's tag, so every cell view must come from this method.
        return BookCell.createView(getActivity().getLayoutInflater(), parent, R.layout.book_item_layout);
    }

    @Override
    public void bindCell(int position, View cellView, Paper paper) {
        ((BookCell) cellView.getTag()).bind(position, paper, false);
    }

    /**
     * A change in a cell's visibility needs no work for these cells.
     */
    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public void release() {
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.release();
    }
}
