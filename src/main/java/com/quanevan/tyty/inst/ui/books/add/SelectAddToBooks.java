package com.quanevan.tyty.inst.ui.books.add;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.select.PaperSelectListener;
import com.quanevan.tyty.inst.ui.select.SelectDataSource;
import com.quanevan.tyty.inst.ui.select.iSelectCreatorListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Data source of the book picker that adds books to a category: lists the papers (all of one book
 * type, or the content of one folder), keeps the picks keyed by content id (a second tap drops
 * one), opens folders in a nested list, and on confirm sends the picked books as an ADD_BOOKS
 * event for the category and closes the picker.
 */
public class SelectAddToBooks implements SelectDataSource<Paper> {

    /** Makes the data source in the picker's activity. */
    public static class SelectBookBundle implements iSelectCreatorListener<Paper> {
        private final String title;
        private final String categoryId;

        public SelectBookBundle(String title, String categoryId) {
            this.title = title;
            this.categoryId = categoryId;
        }

        @Override
        public SelectDataSource<Paper> creator(BaseActivity activity) {
            return new SelectAddToBooks(activity, title, categoryId);
        }
    }

    private final BaseActivity activity;
    private final String title;
    private String ownerId;
    private String extraId;
    private String categoryId;
    private String searchKeyword;
    private eBookType bookType = eBookType.all;
    private PaperSelectListener folderOpener;
    private final LinkedHashMap<String, Paper> selectedPapers = new LinkedHashMap<>();

    public SelectAddToBooks(BaseActivity activity, String title, String categoryId) {
        this.activity = activity;
        this.title = title;
        this.categoryId = categoryId;
    }

    /** The content of one folder (ownerId is the folder's content id). */
    public SelectAddToBooks(String title, BaseActivity activity, String ownerId, String extraId) {
        this.title = title;
        this.activity = activity;
        this.ownerId = ownerId;
        this.extraId = extraId;
    }

    /** Lists papers of this book type from the next load on. */
    public void a(eBookType bookType) {
        this.bookType = bookType;
    }

    /** Folders tapped in the list open through this listener. */
    public void a(PaperSelectListener folderOpener) {
        this.folderOpener = folderOpener;
    }

    /** The category the picked books go to. */
    public void b(String categoryId) {
        this.categoryId = categoryId;
    }

    public String d() {
        return categoryId;
    }

    @Override
    public void onRequesterData(int from, int limit, ArrayReceiver<Paper> receiver) {
        if (!TextUtils.isEmpty(ownerId)) {
            ServiceApi.mediaService.getPapersByUser(ownerId, from, limit, searchKeyword, eSearchType.book,
                    (response, e) -> onPapers(response, e, receiver));
        } else {
            ServiceApi.mediaService.getPapers(bookType, from, limit, searchKeyword, eSearchType.book,
                    (response, e) -> onPapers(response, e, receiver));
        }
    }

    private void onPapers(PapersResponse response, Exception e, ArrayReceiver<Paper> receiver) {
        if (ResponseChecker.check(activity, response, e, h.c(com.quanevan.tyty.common.R.string.message_tst_get_book), false, true)) {
            receiver.receiveArray(response.papers, null);
        } else {
            receiver.receiveArray(null, new ResponseError(e));
        }
    }

    @Override
    public String getSearchText() {
        return title;
    }

    @Override
    public void setSearchText(String searchText) {
        this.searchKeyword = searchText;
    }

    @Override
    public void clearSearch() {
        this.searchKeyword = "";
    }

    @Override
    public boolean onClickItem(int index, Paper paper) {
        if (paper.isFolder() && folderOpener != null) {
            folderOpener.openFolder(paper);
            return false;
        }
        if (selectedPapers.containsKey(paper.contentId)) {
            selectedPapers.remove(paper.contentId);
        } else {
            selectedPapers.put(paper.contentId, paper);
        }
        return false;
    }

    /** Sends the picks (if any) as an ADD_BOOKS event for the category and closes the picker. */
    @Override
    public void confirm() {
        if (!selectedPapers.isEmpty()) {
            List<SShare> shares = new ArrayList<>();
            for (Paper paper : selectedPapers.values()) {
                shares.add(paper.toShare());
            }
            AppContext.AppModules.eventNotifier.sendEvent(EventTypes.ADD_BOOKS, new AddBooksEvent(categoryId, shares));
        }
        activity.finish();
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parentView) {
        return BookCell.createView(activity.getLayoutInflater(), parentView, R.layout.book_item_layout);
    }

    /** Folders show no pick mark; other papers show whether they are picked. */
    @Override
    public void bindCell(int index, View cellView, Paper paper) {
        BookCell bookCell = (BookCell) cellView.getTag();
        bookCell.bind(index, paper, false);
        bookCell.selectIcon.setVisibility(paper.isFolder() ? View.GONE : View.VISIBLE);
        h.a(bookCell.selectIcon, selectedPapers.containsKey(paper.contentId) ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
