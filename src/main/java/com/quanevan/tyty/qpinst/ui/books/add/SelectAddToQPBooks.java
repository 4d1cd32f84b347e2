/*
 * Supplies pages of papers to a selectable list, tracks which papers the user has picked, and
 * draws each row with a selected or unselected icon. Requests go to the media service, by user
 * when an owner id is set and otherwise by book type. Clicking a folder goes to the folder opener
 * instead of changing the selection. On confirm, the picked papers are turned into share objects
 * and sent with the category id as an ADD_BOOKS event, and then the activity is finished.
 * SelectBookBundle is the factory the list view uses to build one.
 */
package com.quanevan.tyty.qpinst.ui.books.add;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.books.add.AddBooksEvent;
import com.quanevan.tyty.inst.ui.select.PaperSelectListener;
import com.quanevan.tyty.inst.ui.select.SelectDataSource;
import com.quanevan.tyty.inst.ui.select.iSelectCreatorListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectAddToQPBooks implements SelectDataSource<Paper> {

    /**
     * Set only by the five-argument constructor; when non-empty, requests go through
     * getPapersByUser instead of getPapers.
     */
    private String ownerId;
    private String extraId;
    private PaperSelectListener folderOpener;

    /**
     * Keyed by contentId, so clicking the same paper twice deselects it; insertion order is kept,
     * so confirm sends shares in the order they were picked.
     */
    private LinkedHashMap<String, Paper> selectedPapers = new LinkedHashMap<>();

    private BaseActivity activity;
    private String title;
    private String searchKeyword;

    /**
     * The book type stays at all, and searchType stays null unless set elsewhere; getPapers turns
     * null into eSearchType.book, while getPapersByUser receives it as is.
     */
    private eBookType bookType = eBookType.all;
    private eSearchType searchType;
    /**
     * Each creator call builds a new source with the three-argument constructor, so ownerId is
     * empty and requests use getPapers.
     */
    public static class SelectBookBundle implements iSelectCreatorListener<Paper> {
        private String title;
        private String categoryId;
        public SelectBookBundle(String title, String categoryId) {
            this.title = title;
            this.categoryId = categoryId;
        }
        @Override
        public SelectDataSource<Paper> creator(BaseActivity activity) {
            return new SelectAddToQPBooks(activity, title, categoryId);
        }
    }
    private String categoryId;
    /**
     * Leaves ownerId null, so every request from this instance takes the getPapers branch.
     */
    public SelectAddToQPBooks(BaseActivity activity, String title, String categoryId) {
        this.activity = activity;
        this.title = title;
        this.categoryId = categoryId;
    }
    public SelectAddToQPBooks(String title, BaseActivity activity, String ownerId, String extraId, String categoryId) {
        this.title = title;
        this.activity = activity;
        this.ownerId = ownerId;
        this.extraId = extraId;
        this.categoryId = categoryId;
    }

    /**
     * Called with true after every response, whether the check passed or failed.
     */
    private FinishCallback finishCallback;

    public void setFinishCallback(FinishCallback callback) {
        this.finishCallback = callback;
    }
    @Override
    public void onRequesterData(int from, int limit, ArrayReceiver<Paper> receiver) {

        if (!TextUtils.isEmpty(ownerId)) {
            ServiceApi.mediaService.getPapersByUser(ownerId, from, limit, searchKeyword, searchType, new ServiceCallback<PapersResponse>() {
                @Override
                public void onFinish(PapersResponse papersResponse, Exception e) {
                    // When the check passes, the page goes to the receiver with no error;
                    // otherwise the receiver gets a null array and a ResponseError built from e.
                    if (ResponseChecker.check(activity, papersResponse, e, h.c(com.quanevan.tyty.common.R.string.message_tst_get_book), false, true)) {
                        receiver.receiveArray(papersResponse.papers, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(e));
                    }
                    if (null != finishCallback) {
                        finishCallback.onFinish(true);
                    }
                }
            });
        }
        else {
            // A null search type is sent as eSearchType.book on this branch only.
            ServiceApi.mediaService.getPapers(bookType, from, limit, searchKeyword, searchType==null? eSearchType.book:searchType, new ServiceCallback<PapersResponse>() {
                @Override
                public void onFinish(PapersResponse papersResponse, Exception e) {
                    if (ResponseChecker.check(activity, papersResponse, e, h.c(com.quanevan.tyty.common.R.string.message_tst_get_book), false, true)) {
                        receiver.receiveArray(papersResponse.papers, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(e));
                    }
                    if (null != finishCallback) {
                        finishCallback.onFinish(true);
                    }
                }
            });
        }
    }

    @Override
    public String getSearchText() {
        // Returns the title given at construction, not the keyword stored by setSearchText.
        return title;
    }

    @Override
    public boolean onClickItem(int index, Paper paper) {

        return togglePaper(index, paper);
    }

    /**
     * A folder with an opener set is opened and left unselected; a folder with no opener is
     * toggled like any paper. For example, clicking A, B, then A again leaves only B selected. The
     * method returns false on every path.
     */
    public boolean togglePaper(int index, Paper paper) {
        if (paper.isFolder() && folderOpener != null) {
            folderOpener.openFolder(paper);
            return false;
        }
        if (!selectedPapers.containsKey(paper.contentId)) {

            selectedPapers.put(paper.contentId, paper);
        } else {
            selectedPapers.remove(paper.contentId);
        }

        return false;
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    /**
     * Redraws the row by running bindCell again, which reflects the current selection.
     */
    public void updateCell(int index, View cellView, Paper paper) {
        bindCell(index, cellView, paper);
    }

    @Override
    public void setSearchText(String searchText) {
        this.searchKeyword = searchText;
    }

    @Override
    public void clearSearch() {
        // Sets the keyword to an empty string, not null, so the next request sends "" as the
        // keyword.
        this.searchKeyword = "";
    }

    @Override
    public void confirm() {
        // With nothing selected, no event is sent, but the activity is still finished below.
        if (!selectedPapers.isEmpty()) {
            List<Paper> entries = new ArrayList<>(selectedPapers.values());
            List shares = new ArrayList<>();
            for (Paper p : entries) {
                shares.add(p.toShare());
            }
            // The event carries the category id from construction and one share per selected
            // paper, in selection order.
            AppContext.AppModules.eventNotifier.sendEvent(EventTypes.ADD_BOOKS, new AddBooksEvent(categoryId,shares));
        }
        activity.finish();
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parentView) {
        // bindCell reads the BookCell back from the view's tag, so row views must be created here.
        View cellView = BookCell.createView(activity.getLayoutInflater(), parentView, R.layout.book_item_layout_port);
        return cellView;
    }

    public void bindCell(int index, View cellView, Paper paper) {

        BookCell bookCell = (BookCell) cellView.getTag();
        bookCell.bind(index, paper, false);

        // Folders hide the select icon because they open on click rather than being selected.
        bookCell.selectIcon.setVisibility(paper.isFolder() ? View.GONE : View.VISIBLE);

        // The icon is picked from the selection map at bind time, so a row shows a toggle only
        // after it is rebound.
        h.a(bookCell.selectIcon, selectedPapers.containsKey(paper.contentId) ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
    }

    public void setFolderOpener(PaperSelectListener folderOpener) {
        this.folderOpener = folderOpener;
    }
}
