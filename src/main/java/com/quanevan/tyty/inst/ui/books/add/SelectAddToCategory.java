/*
 * A picker's activity builds this source through SelectBookBundle.creator, and the list then pages
 * through onRequesterData, whose replies onPapers passes to the receiver as papers or as a
 * ResponseError. Taps reach onClickItem, which either opens a folder through the listener or
 * toggles the paper in selectedPapers, and bindCell reads that same map to draw each pick mark.
 * confirm copies the picks and walks them with shareNext, where each service reply starts the next
 * request. So only one share is in flight at a time, and the activity closes only after the last
 * one has answered.
 */
package com.quanevan.tyty.inst.ui.books.add;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.LSCategory;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Data source of the picker that adds content to a category: lists the contents (of one folder
 * when a folder id is given), keeps the picks keyed by content id, opens folders in a nested list
 * and, on confirm, shares each pick into the category one after another; the added ones are sent
 * as an ADD_BOOKS event for the category and the picker closes.
 */
public class SelectAddToCategory implements SelectDataSource<Paper> {

    /** The title of the "all content" source; a category page named so adds from all content. */
    public static final int TITLE_ID = R.string.title_qbnr;

    /** Makes the data source in the picker's activity. */
    public static class SelectBookBundle implements iSelectCreatorListener<Paper> {
        /**
         * Held until creator runs; the source it makes always starts with a null folderId and
         * everGet false.
         */
        private final String title;
        private final boolean allContent;
        private final boolean media;
        private final String categoryId;
        private final String from;
        private final LSCategory category;

        public SelectBookBundle(String title, boolean allContent, boolean media, String categoryId, String from, LSCategory category) {
            this.title = title;
            this.allContent = allContent;
            this.media = media;
            this.categoryId = categoryId;
            this.from = from;
            this.category = category;
        }

        @Override
        public SelectDataSource<Paper> creator(BaseActivity activity) {
            // With folderId null, onRequesterData takes the branch that lists all papers.
            return new SelectAddToCategory(activity, categoryId, title, from, null, allContent, false);
        }
    }

    private final BaseActivity activity;
    private final String categoryId;
    private final String title;
    private final String from;
    /**
     * When non-empty, the list shows this folder's papers instead of all papers.
     */
    private final String folderId;
    private final boolean allContent;
    private final boolean everGet;
    /**
     * Null until setSearchText runs, and clearSearch sets it to "" rather than null; it goes as is
     * into both paper queries.
     */
    private String searchKeyword;
    private PaperSelectListener folderOpener;
    /**
     * Keyed by content id, so a second tap on the same paper removes it. LinkedHashMap keeps tap
     * order, which confirm and shareNext follow when sharing.
     */
    private final LinkedHashMap<String, Paper> selectedPapers = new LinkedHashMap<>();

    public SelectAddToCategory(BaseActivity activity, String categoryId, String title, String from, String folderId,
                               boolean allContent, boolean everGet) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.title = title;
        this.from = from;
        this.folderId = folderId;
        this.allContent = allContent;
        this.everGet = everGet;
    }

    /** Folders tapped in the list open through this listener. */
    public void a(PaperSelectListener folderOpener) {
        this.folderOpener = folderOpener;
    }

    public String d() {
        return categoryId;
    }

    @Override
    public void onRequesterData(int from, int limit, ArrayReceiver<Paper> receiver) {
        // TextUtils.isEmpty treats null and "" alike, so either one lists all papers.
        if (!TextUtils.isEmpty(folderId)) {
            ServiceApi.mediaService.getPapersByUser(folderId, from, limit, searchKeyword, eSearchType.book,
                    (response, e) -> onPapers(response, e, receiver));
        } else {
            ServiceApi.mediaService.getPapers(eBookType.all, from, limit, searchKeyword, eSearchType.book,
                    (response, e) -> onPapers(response, e, receiver));
        }
    }

    private void onPapers(PapersResponse response, Exception e, ArrayReceiver<Paper> receiver) {
        // On failure the receiver gets a null array together with a ResponseError wrapping e.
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
        // A folder is opened instead of picked only when a listener is set; with none, it is
        // toggled into the picks like any other paper.
        if (paper.isFolder() && folderOpener != null) {
            folderOpener.openFolder(paper);
            return false;
        }
        // Example: tapping A, then B, then A again leaves only B picked.
        if (selectedPapers.containsKey(paper.contentId)) {
            selectedPapers.remove(paper.contentId);
        } else {
            selectedPapers.put(paper.contentId, paper);
        }
        return false;
    }

    @Override
    public void confirm() {
        // With nothing picked the picker just closes and no event is sent.
        if (selectedPapers.isEmpty()) {
            activity.finish();
            return;
        }
        // The values are first copied into a new list, so taps made while the chain runs cannot
        // disturb the iterator. An iterator over the map's own values would fail on such a change.
        shareNext(new ArrayList<>(selectedPapers.values()).iterator(), new ArrayList<>());
    }

    /** Shares the picks into the category one after another, then reports the added ones. */
    private void shareNext(Iterator<Paper> iterator, List<SShare> added) {
        // The chain ends once every pick has had a reply. The event carries only the shares the
        // service accepted: with three picks and one failure it lists two. When every share fails,
        // no event is sent, but the picker still closes.
        if (!iterator.hasNext()) {
            if (!added.isEmpty()) {
                AppContext.AppModules.eventNotifier.sendEvent(EventTypes.ADD_BOOKS, new AddBooksEvent(categoryId, added));
            }
            activity.finish();
            return;
        }
        Paper paper = iterator.next();
        // EduBook and EduBookURL content is shared with type all; every other content type is
        // shared as product_category.
        ShareOption.eShareType shareType = (paper.contentType == eContentType.EduBook || paper.contentType == eContentType.EduBookURL)
                ? ShareOption.eShareType.all : ShareOption.eShareType.product_category;
        // Each request starts only from the previous one's callback, so the picks go out one by
        // one in tap order.
        ServiceApi.categoryService.shareToCategory(paper.contentId, categoryId, shareType, "0", paper.contentType, "0", (response, e) -> {
            // A failed share is only left out of added; the chain still moves on to the next pick.
            if (ResponseChecker.check(activity, response, e)) {
                added.add(paper.toShare());
            }
            shareNext(iterator, added);
        });
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parentView) {
        return BookCell.createView(activity.getLayoutInflater(), parentView, R.layout.book_item_layout);
    }

    @Override
    public void bindCell(int index, View cellView, Paper paper) {
        // The BookCell is read back from the view's tag.
        BookCell bookCell = (BookCell) cellView.getTag();
        bookCell.bind(index, paper, false);
        // Folders hide the mark, since a tap on one opens it rather than picking it when a
        // listener is set.
        bookCell.selectIcon.setVisibility(paper.isFolder() ? View.GONE : View.VISIBLE);
        // The mark is read from selectedPapers on every bind: the portrait drawable when the paper
        // is picked, the _n one otherwise.
        h.a(bookCell.selectIcon, selectedPapers.containsKey(paper.contentId) ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
