/*
 * Shows a titled grid tab that never receives data. onCreateView inflates the layout and hides the
 * title. It then builds a pull-to-refresh grid through HeaderHelper and gives it to a
 * PagedListController, with this fragment as both requester and cell binder, a page size of 20 and
 * a configured empty view. It triggers an immediate refresh. Every page request is answered with
 * null for both arguments. The search button alternates between asking for a keyword and clearing
 * it. Both branches store searchKeyword and then call reload, whose body is empty here.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.TabFragment;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.SearchButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.HeaderHelper;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

public class NoDataCategoryFragment extends TabFragment implements PagedRequester<Paper>, CellBinder<Paper> {
    public PullToRefreshGridView contentGrid;
    private String title;
    private HeaderHelper headerHelper;

    public PagedListController<Paper, GridView> paperList;

    protected String searchKeyword = null;

    protected ColorFiltButton filterButton;
    protected SearchButton searchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_data, container, false);
        headerHelper = new HeaderHelper(getHostActivity(), view);
        // Requires an arguments bundle on the fragment; a bundle without a "title" key yields an
        // empty title.
        title = getArguments().getString("title", "");
        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText(title);
        titleText.setVisibility(View.GONE);
        // headerHelper must be built before this call, because initContentView creates the grid
        // and finds the header buttons through it.
        contentGrid = (PullToRefreshGridView) initContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);

        // The fragment serves as both the page source and the cell binder, and pages are requested
        // 20 items at a time.
        paperList = new PagedListController<>(getHostActivity(), this, this, contentGrid, 20);
        paperList.setEmptyView(ResourceUtils.getImage(101), h.c(R.string.nodata_message_header_no_content_teacher_share), "", h.a(R.color.ls_color_white), R.dimen.font_text_t2);
        paperList.refresh();

        return view;
    }


    @Override
    public void setRefreshing(boolean refresh){
        // setRefreshing can arrive before onCreateView has created the controller; the null check
        // makes such calls a no-op.
        if (paperList!=null){
            paperList.setRefreshing(refresh);
        }
    }


    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<Paper> arrayReceiver) {
        // Every start/count pair gets the same answer: null data with a null second argument.
        arrayReceiver.receiveArray(null,null);
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void bindCell(int position, View view, Paper paper) {

    }

    /**
     * Creates the grid in the requested style and picks up the header's filter and search buttons.
     * The search button may be absent, so its listener is wired only when it is non-null.
     */
    public PullToRefreshAdapterViewBase initContentView(iRightBaseViewListener.eContentStyle style) {
        PullToRefreshAdapterViewBase view = headerHelper.createContentView(style);

        filterButton = headerHelper.getFilterButton();

        searchButton = headerHelper.getSearchButton();

        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The button's searched flag selects the action: not searched opens the
                    // keyword dialog, searched cancels the search.
                    if (!searchButton.searched) {
                        InputDialog dialog = new InputDialog(getHostActivity(), "", h.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
                            @Override
                            public void OnAcceptClick(String inputString) {
                                // The button is marked as searched only when the dialog is
                                // accepted; dismissing the dialog leaves the state and keyword
                                // unchanged.
                                searchButton.setIsSearched();
                                searchKeyword = inputString;
                                reload();
                            }
                        });
                        dialog.show();
                    } else {
                        // The second tap clears both the button state and the keyword before
                        // reloading, so the next reload runs without a filter.
                        searchButton.setCancellSearch();
                        searchKeyword = null;
                        reload();
                    }
                }
            });
        }

        return view;
    }

    public void reload() {

    }

    @Override
    public Class<?> getCellClass() {
        return null;
    }

    @Override
    public void setCellVisible(View cell, boolean multiSelecting) {

    }

}
