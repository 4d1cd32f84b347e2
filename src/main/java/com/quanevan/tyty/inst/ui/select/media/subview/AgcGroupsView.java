/*
 * Courseware collections are fetched 20 per page into a five-column pull-to-refresh grid, through
 * a PagedListController that calls onRequesterData for each page and bindCell for each cell. Each
 * fetched SCoursewareGroup is wrapped in a Paper that carries its id, its title and the
 * CoursewareGroup content type, so the book cells and the listener calls used for papers serve
 * collections too. The selection list and the search keyword are state shared across calls:
 * bindCell reads the selection to draw each tick, and every page request sends the keyword.
 * Neither shows on screen until notifyDataChanged or reload runs. initContent has to run before a
 * search, or a tap in select mode, because those use the controller it creates.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.CoursewareGroupsListResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewareGroup;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.PaperSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The courseware collections (AGC groups) to pick from, in a grid page by page. With a selectable
 * listener a tap toggles the collection in the selection (the items callback hears the
 * selection), and confirm hands the picks to the listener and finishes with its result; otherwise
 * a tap goes to the listener's checkPaper at once.
 */
public class AgcGroupsView extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {
    /**
     * Taps go nowhere while this is null: they neither change the selection nor reach checkPaper,
     * and confirmSelection then does nothing.
     */
    private final PaperSelectListener listener;
    private final boolean selectable;
    private final boolean showTitle;
    private final eAgcType agcType;
    private final boolean isMine;
    private final boolean canAddFolder;
    /**
     * The picks in tap order. Membership is tested with Paper's equals through contains and
     * remove.
     */
    private final List<Paper> selected = new ArrayList<>();
    private ItemsCallback itemsCallback;
    /**
     * An empty keyword means no search. The current value goes with every page request, including
     * pages loaded after a search starts.
     */
    private String keyword = "";
    private PagedListController<Paper, GridView> listController;

    /**
     * selectable decides both what a tap does and whether cells show a tick. agcType decides which
     * service call lists the collections. The other flags are only stored.
     */
    public AgcGroupsView(BaseActivity activity, PaperSelectListener listener, boolean selectable, boolean showTitle,
                         eAgcType agcType, boolean isMine, boolean canAddFolder) {
        super(activity);
        this.listener = listener;
        this.selectable = selectable;
        this.showTitle = showTitle;
        this.agcType = agcType;
        this.isMine = isMine;
        this.canAddFolder = canAddFolder;
    }

    public void setItemsCallback(ItemsCallback itemsCallback) {
        this.itemsCallback = itemsCallback;
    }

    @Override
    protected void initContent() {
        super.initContent();
        com.handmark.pulltorefresh.library.PullToRefreshGridView grid =
                (com.handmark.pulltorefresh.library.PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // Five columns and pages of 20 cells each, passed to the controller below.
        grid.getRefreshableView().setNumColumns(5);
        listController = new PagedListController<Paper, GridView>(getActivity(), this, this, grid, 20);
        listController.setOnItemClickListener((position, paper) -> {
            onPaperClick(paper);
            return false;
        });
        // Starts the first page request, which goes through onRequesterData with the current
        // (empty) keyword.
        listController.reload();
    }

    private void onPaperClick(Paper paper) {
        // Without a listener a tap is ignored even in select mode, so the selection stays empty.
        if (listener == null) {
            return;
        }
        if (selectable) {
            // A second tap on the same collection removes it. For example, tapping A, then B, then
            // A leaves selected as [B].
            if (selected.contains(paper)) {
                selected.remove(paper);
            } else {
                selected.add(paper);
            }
            // Redraws the cells so that bindCell repaints the ticks from the new selection.
            listController.notifyDataChanged();
            if (itemsCallback != null) {
                // The flag is true while anything is picked, so removing the last pick reports
                // false with an empty list. The live list is passed, not a copy.
                itemsCallback.getItems(!selected.isEmpty(), selected);
            }
        } else {
            // Outside select mode the collection goes to the listener at once, and the answer
            // given to the done callback is ignored.
            listener.checkPaper(paper, done -> {
            });
        }
    }

    /** Hands the picks to the listener and finishes the picker with the listener's result. */
    public void confirmSelection() {
        if (listener == null) {
            return;
        }
        // Every pick reaches selectPaper, in tap order and with null as the second argument,
        // before putExtras runs. This lets the listener write the whole selection into the result
        // intent, which is then returned with RESULT_OK as the activity finishes.
        for (Paper paper : selected) {
            listener.selectPaper(paper, null);
        }
        Intent data = new Intent();
        listener.putExtras(data);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /** Searches by title; while a search is on, clears it instead. */
    public void onSearchClick(ColorFiltButton button) {
        // A non-empty keyword means this tap clears the search: the keyword is emptied and a
        // reload lists every collection again.
        if (!TextUtils.isEmpty(keyword)) {
            keyword = "";
            h.a(button, R.string.button_s_suo);
            listController.reload();
            return;
        }
        // An empty answer in the dialog leaves the keyword, the button and the list as they were.
        new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), text -> {
            if (!TextUtils.isEmpty(text)) {
                keyword = text;
                h.a(button, R.string.button_q_xiao);
                listController.reload();
            }
        }).show();
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<Paper> receiver) {
        // One callback serves both service calls below. When the check passes, each group becomes
        // a Paper, and a null group list gives an empty page rather than an error. When it fails,
        // the receiver gets null together with a ResponseError.
        ServiceCallback<CoursewareGroupsListResponse> callback = (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                List<Paper> papers = new ArrayList<>();
                if (response.coursewareGroups != null) {
                    for (SCoursewareGroup group : response.coursewareGroups) {
                        Paper paper = new Paper();
                        paper.contentId = group.id;
                        paper.title = group.title;
                        paper.contentType = eContentType.CoursewareGroup;
                        papers.add(paper);
                    }
                }
                receiver.receiveArray(papers, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        };
        // A given type lists only the collections of its category (music scores, or else courseware).
        if (agcType == null) {
            ServiceApi.coursewareService.getAllCoursewareGroups(pageOffset, pageSize, keyword, callback);
        } else {
            ServiceApi.coursewareService.getCoursewareGroupsByType(pageOffset, pageSize, keyword,
                    agcType == eAgcType.music_score ? eCategoryType.music_inst_all : eCategoryType.courseware_inst_all, callback);
        }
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
        // The cast expects the tag that views built by createCellView carry.
        BookCell bookCell = (BookCell) cellView.getTag();
        bookCell.bind(position, paper, false);
        // The tick shows only in select mode, and its drawable follows membership in selected, so
        // it is repainted after each notifyDataChanged.
        bookCell.selectIcon.setVisibility(selectable ? View.VISIBLE : View.GONE);
        h.a(bookCell.selectIcon, selected.contains(paper) ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public void release() {
        // The null check makes a release before initContent, or a second release, skip the
        // controller. Clearing the field drops the reference to it.
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.release();
    }
}
