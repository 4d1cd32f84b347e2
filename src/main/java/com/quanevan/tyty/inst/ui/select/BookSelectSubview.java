/*
 * Builds a selection screen from a SelectDataSource: a toolbar with tabs, a search toggle, a
 * confirm button and an optional close button, above a pull-to-refresh grid paged twenty items at
 * a time. Cell clicks, the confirm button and accepted search text all go to the same data source,
 * and the list controller reloads after each search change. initContent builds the toolbar, calls
 * setupTabs, and only then creates the buttons and the list controller, so overrides of setupTabs
 * run before those fields are set. openFolder nests a new closeable subview for a paper through
 * the shared closeCallback.
 */
package com.quanevan.tyty.inst.ui.select;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.SubviewCloseListener;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.add.SelectAddToBooks;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import solid.ren.skinlibrary.b.h;

public class BookSelectSubview<DATA_TYPE> extends BaseListFragment implements PaperSelectListener, SubviewCloser {

    /**
     * Null until initContent runs and again after release; created with a page size of 20.
     */
    protected PagedListController<DATA_TYPE, GridView> listController;
    /**
     * Passed to the list controller in both of its source roles, and also receives item clicks,
     * search text, clearSearch and confirm.
     */
    protected SelectDataSource dataSource;
    /**
     * True only while a non-empty search is applied; the search button opens the input dialog or
     * clears the search depending on it.
     */
    protected boolean filterActive;
    protected ActionBarBuilder toolbar;
    protected String title;
    /**
     * Used by the close button and closeSubview, and by openFolder to push nested subviews.
     */
    protected SubviewCloseListener closeCallback;
    protected ColorFiltButton searchButton;
    /**
     * When true, initContent adds a close button to the toolbar.
     */
    protected boolean showCloseButton;
    protected PaperSelectListener parentListener;

    public BookSelectSubview(BaseActivity activity, SelectDataSource dataSource, String title, SubviewCloseListener closeListener, boolean showCloseButton) {
        super(activity);
        this.dataSource = dataSource;
        this.title = title;
        this.closeCallback = closeListener;
        this.showCloseButton = showCloseButton;
    }

    public void setParentListener(PaperSelectListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // A SelectAddToBooks data source is handed this subview before any list loading starts.
        if (dataSource instanceof SelectAddToBooks)
            ((SelectAddToBooks) dataSource).a(this);
        toolbar = new ActionBarBuilder();
        a(toolbar);
        // Called right after the toolbar is created. Overrides must not use searchButton or
        // listController synchronously, since both are assigned below.
        setupTabs();

        // The search button starts with its idle label; the click handler swaps labels as
        // filterActive changes.
        searchButton = toolbar.b(h.c(R.string.button_s_suo));
        h.a(searchButton, R.string.button_s_suo);
        View confirmView = toolbar.b(h.c(R.string.button_q_ding));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is left entirely to the data source; the subview does nothing else
                // on confirm.
                dataSource.confirm();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pull-to-refresh is turned off when a search is accepted and back on when an
                // active search is cleared.
                if (filterActive) {
                    filterActive = false;
                    h.a(searchButton, R.string.button_s_suo);
                    dataSource.clearSearch();
                    listController.setPullEnabled(true);
                    listController.reload();
                } else {
                    // filterActive changes only inside the accept callback, so dismissing the
                    // dialog or entering empty text leaves the list unfiltered; empty text shows a
                    // toast instead.
                    new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String filter) {
                            if (!TextUtils.isEmpty(filter)) {
                                filterActive = true;
                                listController.setPullEnabled(false);
                                h.a(searchButton, R.string.button_q_xiao);
                                dataSource.setSearchText(filter);
                                listController.reload();
                            } else {
                                showToast(h.c(R.string.message_tst_qsrssgjz));
                            }
                        }
                    }).show();
                }
            }
        });

        if (showCloseButton) {
            // Closing is delegated; when closeCallback is null this button does nothing.
            View closeView = toolbar.c(R.drawable.ls_close_chat_btn);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeCallback != null) {
                        closeCallback.close();
                    }
                }
            });
        }

        PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // The data source is passed twice because it fills both source roles the controller takes;
        // 20 is the page size.
        this.listController = new PagedListController<>(getActivity(), dataSource, dataSource, pullToRefreshGridView, 20);
        listController.setOnItemClickListener(new ItemClickListener<DATA_TYPE>() {
            @Override
            public boolean onClickItem(int position, DATA_TYPE data) {
                // call listener
                dataSource.onClickItem(position, data);
                // Redraws the grid after the data source has handled the click, so any change it
                // made to the clicked item becomes visible.
                listController.notifyDataChanged();
                return false;
            }
        });

        // Sets the icon and message for an empty list; the last text is left empty.
        listController.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_own_made_textbook_yet), "");

        // The first load runs last, after the click listener and empty view are in place.
        listController.reload();
    }

    /**
     * Default: a single tab labelled with the data source's current search text. Subclasses
     * replace this with their own tabs.
     */
    protected void setupTabs() {
        toolbar.getTabMenu().addTabs(dataSource.getSearchText());
    }

    @Override
    public void release() {
        super.release();

        // The controller is released once and the field cleared, so a second release skips it.
        if (listController != null) {
            listController.release();
            listController = null;
        }
    }

    @Override
    public void closeSubview() {
        if (closeCallback != null) {
            closeCallback.close();
        }
    }

    @Override
    public void openFolder(Paper paper) {
        // The new data source takes the paper's title twice and its contentId.
        SelectAddToBooks selectAddToBooks = new SelectAddToBooks(paper.title, getActivity(), paper.contentId, paper.title);
        // The category id carries over only when the current data source is also a
        // SelectAddToBooks.
        if (this.dataSource instanceof SelectAddToBooks) {
            String categoryId = ((SelectAddToBooks) dataSource).d();
            selectAddToBooks.b(categoryId);
        }
        // The nested view is a plain BookSelectSubview even when this one is a BookTypeTabSubview,
        // so it gets the single default tab; it always shows a close button and is handed to the
        // shared closeCallback.
        BookSelectSubview subview = new BookSelectSubview(getActivity(), selectAddToBooks, paper.title, closeCallback, true);
        closeCallback.pushSubview(subview);
    }
}
