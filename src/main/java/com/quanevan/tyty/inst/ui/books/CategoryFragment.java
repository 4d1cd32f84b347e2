/*
 * Shows the books of one LSCategory in a grid that the paper service fills page by page. The
 * category comes from the "category" argument, or is an empty LSCategory when there is none, and
 * is handed to the base fragment before its view is built. The fragment also registers itself as
 * the page loader and as the cell callback. In the normal show type a tap opens the book through
 * pageDataHelper; in any other show type it toggles the book's selection. Deletion walks an
 * iterator of picked shares one request at a time and reloads the grid when done.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.callbacks.CategoryPageListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * One category's page of the book screen: the category (the "category" argument) and its books in
 * a grid, page by page. A tap opens the book; while the page picks books (share or delete mode) a
 * tap picks it instead, and picked books can be removed from the category one after another.
 */
public class CategoryFragment extends BookBaseFragment implements CellCallback<SShare> {
    private LSCategory category;

    /**
     * The base constructor flags (true, false) are the same for every category page.
     */
    public CategoryFragment() {
        super(true, false);
    }

    public void setPageListener(CategoryPageListener listener) {
        setSelectionListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here and not in the constructor, because a fragment's arguments are
        // attached after it is constructed.
        if (getArguments() != null) {
            category = (LSCategory) getArguments().getSerializable("category");
        }
        if (category == null) {
            category = new LSCategory();
        }
        // The category and the loader are set before super.onCreateView builds the page.
        setCategory(category);
        setPageLoader(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews() {
        titleText = category.title;
    }

    @Override
    public void onResetAction() {
        resetState();
    }

    /** Removes the picked books from the category one after another, then loads the page again. */
    @Override
    public void deleteShares(Iterator<SShare> iterator) {
        // The recursion ends when the iterator is empty: loading is hidden and the grid reloads.
        // An iterator that is empty from the start therefore only causes a reload.
        if (!iterator.hasNext()) {
            showLoading(false);
            if (gridAdapter != null) {
                gridAdapter.reload();
            }
            return;
        }
        showLoading(true);
        SShare share = iterator.next();
        // Each delete's callback starts the next one, so the requests run strictly in sequence.
        // The check result is ignored, so a failed delete does not stop the remaining ones.
        ServiceApi.categoryService.deleteShare(share.getID(), (response, e) -> {
            ResponseChecker.check(getBaseActivity(), response, e);
            deleteShares(iterator);
        });
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
        // A null search text is sent as an empty string; pageOffset and pageSize come from the
        // grid's paging.
        ServiceApi.paperService.getPapers(category.id, pageOffset, pageSize, directInput == null ? "" : directInput, (response, e) -> {
            // Each Paper is turned into an SShare for the grid. A failed check or a null list
            // instead reports a ResponseError built from the exception.
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_book)) && response.papers != null) {
                List<SShare> shares = new ArrayList<>();
                for (Paper paper : response.papers) {
                    shares.add(paper.toShare());
                }
                receiver.receiveArray(shares, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    @Override
    public boolean onClickItem(int position, SShare share) {
        if (showType == eShowType.eNormal) {
            pageDataHelper.open(share, false);
        } else {
            toggleShare(share);
        }
        // Returns false in both branches.
        return false;
    }

    @Override
    public Class<?> getCellClass() {
        return AmuseItemHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new AmuseItemHolder().createView(getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int position, View view, SShare share) {
        AmuseItemHolder holder = (AmuseItemHolder) view.getTag();
        // The cell is drawn as picked when selectedShares holds this share.
        holder.bindData(position, share, selectedShares.contains(share));
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
    }
}
