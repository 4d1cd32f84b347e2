/*
 * Uses this fragment as both the page requester and the cell binder of a PagedListController over
 * a three-column pull-to-refresh grid. initContent builds the grid and loads the first page.
 * onRequesterData fetches pages of Paper items for the type's wordBookType code, and bindCell
 * fills the PaperCellView cells. A tap builds a WordBook from the paper's contentId and passes it
 * to the listener, which answers with a success flag. grid stays null until initContent runs,
 * which the click and touch handlers check.
 */
package com.quanevan.tyty.inst.ui.word;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.WordBook;
import com.quanevan.service.media.model.WordBookType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.adapter.PaperCellView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.WordBookSelectListener;

import solid.ren.skinlibrary.b.h;

/**
 * The word books of one word book type, page by page, for picking: a tap hands the book to the
 * select listener. from tells where the picker was opened. The touch listener is for the tab's
 * label of a category type: a tap on it reloads the list.
 */
public class WordBookListSubview extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {

    private final String from;
    private final WordBookType wordBookType;
    private final WordBookSelectListener listener;
    /**
     * Null until initContent has run.
     */
    private PagedListController<Paper, GridView> grid;

    public WordBookListSubview(BaseActivity activity, String from, WordBookType wordBookType, WordBookSelectListener listener) {
        super(activity);
        this.from = from;
        this.wordBookType = wordBookType;
        this.listener = listener;
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshGridView view = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        view.getRefreshableView().setNumColumns(3);
        // This object is passed twice, as the data requester and as the cell binder.
        grid = new PagedListController<>(getBaseActivity(), this, this, view, 20);
        grid.setOnItemClickListener((position, paper) -> {
            if (listener != null) {
                WordBook book = new WordBook();
                // Only the id is copied into the WordBook; no other field of the paper is passed
                // on.
                book.id = paper.contentId;
                listener.selectWordBook(book, success -> {
                    // The grid is told its data changed only on success, and only if it still
                    // exists.
                    if (success && grid != null) grid.notifyDataChanged();
                });
            }
            return false;
        });
        grid.reload();
    }

    /** For a category type's tab label: a tap reloads the list. */
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            // Reloads only on the finger-up event, so one tap causes one reload. Returning false
            // leaves the event unconsumed for the view's own handling.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && grid != null) {
                grid.reload();
            }
            return false;
        };
    }

    public String getFrom() {
        return from;
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<Paper> receiver) {
        // A null wordBookType sends a null type code to the service.
        ServiceApi.WordBookApi.getWordBooksByType(wordBookType == null ? null : wordBookType.wordBookType, start, count, (response, e) -> {
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.tst_q_qiu))) {
                receiver.receiveArray(response.papers, null);
            } else {
                // On failure the ResponseError is built from the exception alone.
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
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
        // Cells whose tag is not a PaperCellView are left unbound.
        if (cellView.getTag() instanceof PaperCellView) {
            ((PaperCellView) cellView.getTag()).bind(position, paper, false);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
