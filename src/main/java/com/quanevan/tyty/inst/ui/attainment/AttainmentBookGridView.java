/*
 * Shows the books of one category in a three-column pull-to-refresh grid that a
 * PagedListController fills page by page, calling back into this fragment both to fetch each page
 * and to bind each cell. onRequesterData asks for paid-book categories or for papers depending on
 * paidBook, and both callbacks hand the receiver either converted AttainmentBook items or a
 * ResponseError. A cell's add button opens the book, or in multi-select mode collects it through
 * the media service. Collected media ids are kept so the grid can mark them after the redraw.
 * setKeyword reloads the grid built in initViews, so it must not run before that.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.dialog.AttainmentDetailDialog;
import com.quanevan.tyty.inst.ui.attainment.adapter.AttainmentCell;
import com.quanevan.tyty.inst.ui.attainment.model.AttainmentBook;
import com.quanevan.tyty.inst.ui.books.BookShareAdapter;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.ArrayList;
import java.util.List;

public class AttainmentBookGridView extends BaseListFragment implements PagedRequester<AttainmentBook>, CellBinder<AttainmentBook> {


    public List<Paper> papers = new ArrayList<>();

    private PagedListController<AttainmentBook, GridView> bookGrid;
    private BookShareAdapter bookOpener;
    /**
     * Decides how bindCell wires the add button: when false it opens the book, when true it
     * collects it.
     */
    private boolean multiSelect;

    private final String categoryKey;
    /**
     * Holds media ids whose create call passed the response check. It is used to skip repeat
     * requests and to pick the selected icon when binding.
     */
    private final List<String> selectedMediaIds = new ArrayList<>();

    /**
     * Set once in the constructor, it switches both the data source and the add-button action
     * between paid-book categories and ordinary papers.
     */
    private boolean paidBook;

    public AttainmentBookGridView(BaseActivity context, String category, boolean paidBook) {
        super(context);
        this.categoryKey = category;

        this.paidBook = paidBook;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bookOpener = new BookShareAdapter(getBaseActivity());
        PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        pullToRefreshGridView.getRefreshableView().setNumColumns(3);
        // This fragment is passed twice, once as the page requester and once as the cell binder.
        bookGrid = new PagedListController<>(getBaseActivity(), this, this, pullToRefreshGridView, -1);
        bookGrid.setEmptyView(R.drawable.ls_default_teaching_material_icon
                , solid.ren.skinlibrary.b.h.c(R.string.nodata_message_book_list), "");

        // Requests the first page as soon as the grid exists.
        bookGrid.reload();

    }

    @Override
    public Class<?> getCellClass() {
        return AttainmentCell.class;
    }

    @Override
    public View createCellView(ViewGroup container) {
        AttainmentCell cell = new AttainmentCell();
        return cell.createView(getBaseActivity().getLayoutInflater(), container);
    }

    @Override
    public void setCellVisible(View convertView, boolean visible) {

    }

    @Override
    public void bindCell(int position, View cellView, AttainmentBook item) {
        // Views whose tag is not an AttainmentCell are left untouched rather than cast.
        if (!(cellView.getTag() instanceof AttainmentCell)) {
            return;
        }
        AttainmentCell cell = (AttainmentCell) cellView.getTag();
        // The data is bound before the null check, so a null item still reaches the cell, while
        // the button wiring below needs a real item.
        cell.bindData(position, item,false);
        if (item == null) {
            return;
        }

        if (item.detailVisible) {
            cell.detailButton.setVisibility(View.VISIBLE);
            cell.detailButton.setOnClickListener(v -> showDetail(item, v));
        } else {
            cell.detailButton.setVisibility(View.GONE);
        }

        if (!multiSelect) {
            cell.selectView.setVisibility(View.GONE);
            cell.addButton.setOnClickListener(v -> {
                onAddClicked(item, v);
            });
        } else {
            //paid book can not selected
            if(!paidBook){
                // For example, if this item's mediaId was collected earlier, the selected icon
                // shows; otherwise the plus icon does.
                int selectId = selectedMediaIds.contains(item.paper.mediaId) ? R.drawable.icon_selected_multiple : R.drawable.ls_plus_btn;
                solid.ren.skinlibrary.b.h.a(cell.selectView, selectId);
                cell.selectView.setVisibility(View.VISIBLE);
                cell.addButton.setOnClickListener(v -> onSelectClicked(item, v));
            }

        }
    }

    private void showDetail(AttainmentBook item, View v) {
        AttainmentDetailDialog dialog = new AttainmentDetailDialog(getBaseActivity(), item.categoryKey);
        dialog.show();

    }

    private void onAddClicked(AttainmentBook item, View v) {
        if(paidBook){
            PaidBookLauncher.openByCategory(getBaseActivity(),item.paidBookInfo.paidBookTypeKey,item.paidBookInfo.title);
        }else {
            bookOpener.open(item.paper.toShare(), false);
        }
    }

    private void onSelectClicked(AttainmentBook item, View v) {
        collectBook(item.paper.mediaId);
    }


    /**
     * Because an already-collected id returns before the loading indicator is shown, no duplicate
     * create request is sent.
     */
    private void collectBook(String mediaId) {

        //已选择
        if (selectedMediaIds.contains(mediaId)) {
            return;
        }

        getBaseActivity().showLoading();
        ServiceApi.mediaService.createMedia(mediaId, "0", (response, exception) -> onCollected(mediaId, response, exception));
    }

    private void onCollected(String mediaId, CreateMediaResponse response, Exception exception) {
        // The indicator is hidden before the check, so it clears on both success and failure.
        getBaseActivity().hideLoading();

        if (!ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.button_s_cang), true, true)) {
            return;
        }

        // The id is recorded only after a passing check. Notifying the grid makes bindCell redraw
        // the select icon.
        selectedMediaIds.add(mediaId);

        bookGrid.notifyDataChanged();
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<AttainmentBook> resultsHandler) {
        // The controller supplies pageOffset and pageSize. Only the papers branch sends the
        // keyword, so a search filters papers but not paid categories.
        if(paidBook){
            ServiceApi.categoryService.getPaidBookCategories(categoryKey, pageOffset, pageSize,
                    (response, exception) -> onCategoriesReceived(resultsHandler, response, exception));

        }else {
            ServiceApi.paperService.getPapers(categoryKey, pageOffset, pageSize, keyword,
                    (response, exception) -> onPapersReceived(resultsHandler, response, exception));
        }

    }

    private void onCategoriesReceived(ArrayReceiver resultsHandler, CategoriesResponse response, Exception exception){
        // A null categories list is treated like a failed check. The receiver then gets a null
        // array and a ResponseError built from whatever exception was passed.
        if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_book))
                && response.categories != null) {
            resultsHandler.receiveArray(AttainmentBook.fromCategories(response.categories), null);
        } else {
            resultsHandler.receiveArray(null, new ResponseError(exception));
        }
    }

    private void onPapersReceived(ArrayReceiver resultsHandler, PapersResponse response, Exception exception) {
        // Follows the same rule as the categories callback: a null papers list is reported as an
        // error, not as an empty page.
        if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_book))
                && response.papers != null) {
            resultsHandler.receiveArray(AttainmentBook.fromPapers(response.papers), null);
        } else {
            resultsHandler.receiveArray(null, new ResponseError(exception));
        }
    }

    /**
     * Stores the keyword and restarts paging from the first page, so earlier results are replaced
     * rather than appended.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        bookGrid.reload();
    }

    /**
     * Starts empty and is sent with every paper request.
     */
    private String keyword = "";
}
