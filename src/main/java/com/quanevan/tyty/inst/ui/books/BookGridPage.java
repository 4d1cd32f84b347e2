/*
 * Shows shared items in a three-column pull-to-refresh grid whose loading and paging a
 * PagedListController drives, with this page acting as both requester and cell binder. The
 * constructor chooses the source: a category, fetched page by page from the paper service, or a
 * fixed list of papers converted locally. Each Paper becomes an SShare drawn by an
 * AmuseItemHolder, and tapping a cell hands the share to the BookShareAdapter to open. setCategory
 * must only be called after onCreateContent has created the controller.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class BookGridPage extends BaseSubview implements PagedRequester<SShare>, CellBinder<SShare> {

    private PagedListController<SShare, GridView> listHelper;
    protected BookShareAdapter adapter;

    /**
     * Each constructor sets one of these two sources. Because setCategory can add a category
     * later, onRequesterData checks category first and prefers it over papers.
     */
    private List<Paper> papers;
    private LSCategory category;

    public BookGridPage(BaseActivity activity, LSCategory category) {
        super(activity, R.layout.gridview_base);
        this.category = category;
    }

    public BookGridPage(BaseActivity activity, List<Paper> papers) {
        super(activity, R.layout.gridview_base);
        this.papers = papers;
    }

    @Override
    protected void onCreateContent() {
        adapter = new BookShareAdapter(getHostActivity());
        PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) findContentView(R.id.base_gridview);
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshGridView.getRefreshableView().setNumColumns(3);
        pullToRefreshGridView.getRefreshableView().setVerticalSpacing(ViewUtils.getDimension(getHostActivity(), R.dimen.grid_cell_divider_height));
        // These padding values are raw pixels and are not scaled for the screen.
        pullToRefreshGridView.getRefreshableView().setPadding(60, 0, 60, 0);
        pullToRefreshGridView.getRefreshableView().setVerticalScrollBarEnabled(false);

        // Passing this page twice registers it as both the PagedRequester and the CellBinder;
        // reload then issues the first request.
        listHelper = new PagedListController<SShare, GridView>(getHostActivity(), BookGridPage.this, BookGridPage.this, pullToRefreshGridView, -1);
        listHelper.reload();
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public void onRequesterData(final int pageOffset, int pageSize, final ArrayReceiver<SShare> receiver) {

        // The callback shares this raw list, so the converted shares for the requested page
        // collect in it before they are handed to the receiver.
        final List datas = new ArrayList();

        if (category != null) {
            // This call is asynchronous: the receiver is answered only when the service calls back
            // into onPapersLoaded.
            ServiceApi.paperService.getPapers(category.id, pageOffset, pageSize, "", (response, error) -> onPapersLoaded(datas, receiver, response, error));
        } else if (papers != null) {
            // The whole list is converted and delivered in one call, whatever pageOffset and
            // pageSize are.
            for (Paper paper : this.papers) {
                datas.add(paper.toShare());
            }
            receiver.receiveArray(datas, null);
        }
    }

    private void onPapersLoaded(final List datas, final ArrayReceiver receiver, PapersResponse response, Exception error) {
        // There are three outcomes. A response that passes the check and has papers delivers the
        // converted list. A response that fails the check or has a null papers list reports a
        // ResponseError built from the response. If there is no response at all, the exception is
        // wrapped instead.
        if (ResponseChecker.check(getHostActivity(), response, error, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_book))
                && response.papers != null) {
            for (Paper paper : response.papers) {
                datas.add(paper.toShare());
            }
            receiver.receiveArray(datas, null);
        } else if (response != null) {
            receiver.receiveArray(null, new ResponseError(response));
        } else {
            receiver.receiveArray(null, new ResponseError(error));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return AmuseItemHolder.class;
    }

    @Override
    public View createCellView(ViewGroup gridView) {
        AmuseItemHolder holder = new AmuseItemHolder();
        View view = holder.createView(getInflater(), gridView);
        return view;
    }

    @Override
    public void bindCell(int index, View view, SShare share) {
        AmuseItemHolder holder = (AmuseItemHolder) view.getTag();
        holder.bindData(index, share, false);
        // The listener is set again on every bind, so a reused cell opens the share it shows now.
        holder.container.setOnClickListener((view1) -> this.onShareClick(share, view1));
    }

    private void onShareClick(SShare share, View view) {
        adapter.openShare(share, false);
    }

    public void setCategory(LSCategory category) {
        this.category = category;
        // The next onRequesterData call, triggered by this refresh, reads the new category.
        listHelper.refresh();
    }

    @Override
    public void onRelease() {
        super.onRelease();

        adapter = null;
    }
}
