/*
 * onCreate puts a VideosPage into the activity's content container. The page's initContent builds
 * a PagedListController over a pull-to-refresh grid, with the page itself as both requester and
 * cell binder, then loads the first page. The controller calls onRequesterData for each page of
 * dubbing_video papers and binds every paper through a BookCell. release drops the controller
 * before the base release runs.
 */
package com.quanevan.tyty.inst.ui.books.dub;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

/**
 * Picks a video to dub: the dubbing videos in a grid page by page; a tap opens the video in the
 * book viewer in dubbing mode.
 */
public class VideoDubbingSelectActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.video_debbing_select_title));
        new VideosPage(this).attachTo(getContentContainer());
    }

    /** The dubbing videos, page by page. */
    static class VideosPage extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {
        private PagedListController<Paper, GridView> listController;

        VideosPage(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected void initContent() {
            super.initContent();
            PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
            // Five videos per row.
            grid.getRefreshableView().setNumColumns(5);
            // The page passes itself as both requester and binder, so the controller calls back
            // into the methods below for data and cells.
            listController = new PagedListController<Paper, GridView>(getActivity(), this, this, grid, 20);
            listController.setOnItemClickListener((position, paper) -> {
                // Opens the tapped video from its share data in VideoDubbing mode with the
                // noRecord load type.
                BookDownloader.openBook(getActivity(), paper.toShare(), eLoadStoryType.noRecord, eBVShowType.VideoDubbing, null, null);
                return false;
            });
            // The first page loads as soon as the content is built.
            listController.reload();
        }

        @Override
        public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<Paper> receiver) {
            // The keyword is always "", so the list is never narrowed by a search.
            ServiceApi.mediaService.getPapers(eBookType.dubbing_video, pageOffset, pageSize, "", eSearchType.book, (response, e) -> {
                // On failure the receiver gets a null array with a ResponseError wrapping e.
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
            return BookCell.createView(getActivity().getLayoutInflater(), parent, R.layout.book_item_layout);
        }

        @Override
        public void bindCell(int position, View cellView, Paper paper) {
            ((BookCell) cellView.getTag()).bind(position, paper, false);
        }

        @Override
        public void setCellVisible(View cellView, boolean visible) {
        }

        @Override
        public void release() {
            // The null check and the reset make a second release skip the controller.
            if (listController != null) {
                listController.release();
                listController = null;
            }
            super.release();
        }
    }
}
