/*
 * Fetches every paper of one media once, keeps them in memory, and feeds the grid nine at a time,
 * with the slice chosen by batch. The first onRequesterData call goes to the service, stores the
 * papers, reports the first paper's validDate to the listener and delivers batch 0. Later calls,
 * triggered by toggle's reload, serve the current slice from memory without a request. toggle
 * advances batch and wraps back to 0.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.attainment.adapter.PaperCellView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The books of a literacy book, a batch at a time in a grid: toggle ("change a batch") shows the
 * next batch, round again after the last. A tap opens the book. The subtitle listener hears the
 * book's validity date once the books are loaded.
 */
public class ListToggleController extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {

    /** Told the subtitle of the book (its validity date), null when it has none. */
    public interface SubtitleListener {
        void onSubtitle(String subTitle);
    }

    public static final int BATCH_SIZE = 9;

    private final String mediaId;
    private final SubtitleListener subtitleListener;
    /**
     * Filled on a successful load and cleared only just before being refilled. toggle and
     * currentBatch count batches from its size.
     */
    private final List<Paper> papers = new ArrayList<>();
    private PagedListController<Paper, GridView> grid;
    /**
     * Index of the slice shown, from 0 up to the batch count minus one.
     */
    private int batch;
    /**
     * Set only after a successful response. While it is false every request goes to the service
     * again, so a failed load is retried on the next reload.
     */
    private boolean loaded;

    public ListToggleController(Context context, String mediaId, SubtitleListener subtitleListener) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        super((BaseActivity) context);
        this.mediaId = mediaId;
        this.subtitleListener = subtitleListener;
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshGridView view = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        view.getRefreshableView().setNumColumns(3);
        grid = new PagedListController<>(getBaseActivity(), this, this, view, -1);
        grid.setOnItemClickListener((position, paper) -> {
            BookDownloader.openBook(getBaseActivity(), paper.toShare(), eLoadStoryType.noRecord, eBVShowType.Play, null, null);
            return false;
        });
        grid.reload();
    }

    /** Shows the next batch of books. */
    public void toggle() {
        // With nine or fewer papers there is a single batch, so nothing changes and no reload
        // happens.
        if (papers.size() <= BATCH_SIZE) return;
        // The batch count is the ceiling of size / 9. For 20 papers, (20 + 8) / 9 = 3, so batch
        // goes 0, 1, 2, then back to 0.
        batch = (batch + 1) % ((papers.size() + BATCH_SIZE - 1) / BATCH_SIZE);
        if (grid != null) grid.reload();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<Paper> receiver) {
        if (loaded) {
            receiver.receiveArray(currentBatch(), null);
            return;
        }
        ServiceApi.socialService.getPapers(mediaId, null, (response, e) -> {
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_book)) && response.papers != null) {
                loaded = true;
                papers.clear();
                papers.addAll(response.papers);
                if (subtitleListener != null) {
                    // An empty list reports null instead of failing on get(0).
                    subtitleListener.onSubtitle(papers.isEmpty() ? null : papers.get(0).validDate);
                }
                receiver.receiveArray(currentBatch(), null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    private List<Paper> currentBatch() {
        int from = Math.min(batch * BATCH_SIZE, papers.size());
        // For batch 2 of 20 papers: from = 18 and end = min(27, 20) = 20, giving two papers. The
        // subList view is copied, so the receiver keeps its own list even after papers is cleared
        // and refilled.
        return new ArrayList<>(papers.subList(from, Math.min(from + BATCH_SIZE, papers.size())));
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new PaperCellView().inflate(getBaseActivity().getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return PaperCellView.class;
    }

    @Override
    public void bindCell(int position, View cellView, Paper paper) {
        // false is passed, so covers never show as selected here.
        if (cellView.getTag() instanceof PaperCellView) {
            ((PaperCellView) cellView.getTag()).bind(position, paper, false);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
