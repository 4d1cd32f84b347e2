/*
 * Shows one class's shared papers in a five-column pull-to-refresh grid, 20 per page, under a bar
 * with a back button. The page is its own PagedRequester and CellBinder, so the
 * PagedListController built in initContent calls back into onRequesterData and bindCell. A tapped
 * paper becomes an SShare. Folders and courseware groups go to the ShareSelectFilter when one is
 * set; other shares reach the ShareListener only if accept passes them. The groupId may be set
 * before or after initContent.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.ShareSelectFilter;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A class's shared content to pick from: a grid page by page under a bar with a back button. A
 * folder or courseware group goes to the share select filter (which opens it on the next page);
 * other contents go to the picker. Exam papers are left out unless the picker takes them.
 */
public class GroupMediaPage extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper>, ShareFilter {
    /**
     * Null means no class is chosen yet, and requests then return an empty page.
     */
    public String groupId;
    protected final ShareListener shareListener;
    protected final boolean showBack;
    protected final eActiveOrigin activeOrigin;
    /**
     * Starts false, so exam papers are refused until setHasExaminationPaper(true) is called.
     */
    private boolean hasExaminationPaper;
    private ShareSelectFilter shareSelectFilter;
    private View.OnClickListener backListener;
    private PagedListController<Paper, GridView> listController;

    public GroupMediaPage(BaseActivity activity, ShareListener shareListener, boolean showBack, eActiveOrigin activeOrigin) {
        super(activity);
        this.shareListener = shareListener;
        this.showBack = showBack;
        this.activeOrigin = activeOrigin;
    }

    @Override
    protected void initContent() {
        super.initContent();
        ButtonBar header = new ButtonBar(h.c(R.string.button_bjnr), true);
        setButtonBar(header);
        if (header.backButton != null) {
            // The lambda reads backListener at click time, so setOnBackClickListener works even
            // after the bar is built.
            header.backButton.setOnClickListener(v -> {
                if (backListener != null) {
                    backListener.onClick(v);
                }
            });
        }
        PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setNumColumns(5);
        // The last argument is the page size; onRequesterData receives it as pageSize.
        listController = new PagedListController<Paper, GridView>(getActivity(), this, this, grid, 20);
        listController.setOnItemClickListener((position, paper) -> {
            onShareClick(paper.toShare());
            // Returns false after handling the tap.
            return false;
        });
        // Loads at once only if loadGroup stored a class id before the view was built.
        if (groupId != null) {
            listController.reload();
        }
    }

    private void onShareClick(SShare share) {
        if ((share.isFolder() || share.isCoursewareGroup()) && shareSelectFilter != null) {
            // Passes this page as the filter, so the opened folder or group can apply the same
            // exam-paper rule. Without a filter, a folder falls through to the plain accept check.
            shareSelectFilter.canSelectShare(share, this, null);
        } else if (shareListener != null && accept(share)) {
            shareListener.selectShare(share, null);
        }
    }

    /** Exam papers are picked only when the picker takes them. */
    @Override
    public boolean accept(SShare share) {
        // For example, with hasExaminationPaper false, a share whose contentType is
        // ExaminationPaper gives false || false = false and is refused; any other type is
        // accepted.
        return hasExaminationPaper || share.contentType != eContentType.ExaminationPaper;
    }

    public void setHasExaminationPaper(boolean hasExaminationPaper) {
        this.hasExaminationPaper = hasExaminationPaper;
    }

    public void setShareSelectFilter(ShareSelectFilter shareSelectFilter) {
        this.shareSelectFilter = shareSelectFilter;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    public void setPanelVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    /** Shows the class's shared content. */
    public void loadGroup(String groupId) {
        this.groupId = groupId;
        // Before initContent the controller is null, so only the id is kept and initContent does
        // the first reload.
        if (listController != null) {
            listController.reload();
        }
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<Paper> receiver) {
        // Answers with an empty list rather than an error, so an unset class shows an empty grid.
        if (groupId == null) {
            receiver.receiveArray(new ArrayList<>(), null);
            return;
        }
        ServiceApi.groupShareService.getPapers(groupId, eQueryMeidaType.all, pageOffset, pageSize, null, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                receiver.receiveArray(response.papers, null);
            } else {
                // The receiver gets a null array and a ResponseError on failure.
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
        // Nulling the controller lets loadGroup and later calls skip the reload once the page is
        // released.
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.release();
    }
}
