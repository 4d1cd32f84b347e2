/*
 * Shows the content of a folder or of a courseware group in a five-column pull-to-refresh grid, 20
 * per page, under a bar whose back button is optional. openFolder and openCoursewareGroup choose
 * the source and reload. The PagedListController built in initContent then calls onRequesterData,
 * which fetches the group's coursewares or the folder's papers as Paper items. A tap turns the
 * paper into an SShare and passes it to the ShareListener, but only when the optional ShareFilter
 * accepts it.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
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
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The content of a folder or a courseware group opened from a class's shared content, to pick
 * from: a grid page by page under a bar with a back button; a tap hands the content to the picker
 * when the share filter (if any) accepts it.
 */
public class SecondSharePage extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {
    protected final ShareListener shareListener;
    /**
     * Null means every tapped share is accepted.
     */
    private ShareFilter shareFilter;
    /**
     * Read only in initContent, so setShowBack must be called before the view is built to take
     * effect.
     */
    private boolean showBack;
    private View.OnClickListener backListener;
    private String folderId;
    /**
     * At most one of folderId and coursewareGroupId is set, because each open method clears the
     * other.
     */
    private String coursewareGroupId;
    private PagedListController<Paper, GridView> listController;

    public SecondSharePage(BaseActivity activity, ShareListener shareListener) {
        super(activity);
        this.shareListener = shareListener;
    }

    @Override
    protected void initContent() {
        super.initContent();
        ButtonBar header = new ButtonBar(h.c(R.string.button_bjnr), true);
        setButtonBar(header);
        if (header.backButton != null) {
            // The button is hidden with GONE rather than INVISIBLE, so it takes no room in the
            // bar.
            header.backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // The listener is read at click time, so one set later with setOnBackClickListener
            // still works.
            header.backButton.setOnClickListener(v -> {
                if (backListener != null) {
                    backListener.onClick(v);
                }
            });
        }
        PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setNumColumns(5);
        listController = new PagedListController<Paper, GridView>(getActivity(), this, this, grid, 20);
        listController.setOnItemClickListener((position, paper) -> {
            SShare share = paper.toShare();
            // Both the ShareListener and the filter check must pass; the value returned after the
            // tap is false.
            if (shareListener != null && (shareFilter == null || shareFilter.accept(share))) {
                shareListener.selectShare(share, null);
            }
            return false;
        });
        // If a folder or group was opened before the view existed, this loads it; otherwise the
        // first page is empty.
        reloadList();
    }

    public void setPanelVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void setShareFilter(ShareFilter shareFilter) {
        this.shareFilter = shareFilter;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    /** Shows the folder's content. */
    public void openFolder(String folderId) {
        // Clearing the group id makes the folder the source, since onRequesterData checks the
        // group first.
        this.folderId = folderId;
        this.coursewareGroupId = null;
        reloadList();
    }

    /** Shows the courseware group's coursewares. */
    public void openCoursewareGroup(String groupId) {
        this.coursewareGroupId = groupId;
        this.folderId = null;
        reloadList();
    }

    /**
     * Does nothing until initContent has created the controller, or after release.
     */
    protected void reloadList() {
        if (listController != null) {
            listController.reload();
        }
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<Paper> receiver) {
        // The courseware group wins when both ids are set, though the open methods never leave
        // both set.
        if (coursewareGroupId != null) {
            ServiceApi.socialService.getCoursewares(coursewareGroupId, "", pageOffset, pageSize, (response, e) -> {
                if (ResponseChecker.check(getActivity(), response, e)) {
                    List<Paper> papers = new ArrayList<>();
                    if (response.coursewares != null) {
                        for (SCoursewares courseware : response.coursewares) {
                            // Each courseware is turned into a Paper so that both sources share
                            // the BookCell grid.
                            papers.add(courseware.toPaper());
                        }
                    }
                    receiver.receiveArray(papers, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            });
        } else if (folderId != null) {
            ServiceApi.mediaService.getPapersByUser(folderId, pageOffset, pageSize, "", eSearchType.book, (response, e) -> {
                if (ResponseChecker.check(getActivity(), response, e)) {
                    receiver.receiveArray(response.papers, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            });
        } else {
            // With no source chosen, the page is empty and no request is sent.
            receiver.receiveArray(new ArrayList<>(), null);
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
        ((BookCell) cellView.getTag()).bind(position, paper, false);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public void release() {
        // Nulling the controller makes later open calls skip the reload.
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.release();
    }
}
