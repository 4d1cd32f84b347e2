/*
 * A grid fragment that also serves its own pages: initContent builds a four-column
 * PagedListController with pages of 20 that calls back onRequesterData, which queries the category
 * service with the media type, the current keyword and filterTag. Taps go to onShareClick: in a
 * multi pick the share is toggled in picked, otherwise it goes straight to listener.selectShare.
 * The search button sets or clears keyword and reloads from the start; the confirm button hands on
 * all of picked. release frees the controller, and reloadList does nothing before initContent or
 * after release.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.text.TextUtils;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.user.ShareCellBinder;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The contents teachers shared, of one media type, to pick from: a grid page by page, each with
 * its author; a tap hands the content to the picker (ShareListener.selectShare). A search button
 * filters by title; a confirm button (in the pickers that have one) finishes a multi pick with the
 * contents picked so far.
 */
public class TeacherSharePage extends BaseListFragment implements PagedRequester<SShare> {
    /**
     * Sent with every query, so the grid only ever holds shares of this media type.
     */
    private final eQueryMeidaType mediaType;
    private final ShareListener listener;
    private final SimpleLessonSelectListener lessonListener;
    private final String fromTag;
    /**
     * Sent as the query's tag; a null tag is sent as an empty string.
     */
    private final String filterTag;
    /**
     * Shares chosen in a multi pick, in tap order; emptied after confirm.
     */
    private final List<SShare> picked = new ArrayList<>();
    /**
     * Empty means no title search; it goes into every query, so a change only shows after a
     * reload.
     */
    private String keyword = "";
    /**
     * Null until initContent and again after release.
     */
    private PagedListController<SShare, GridView> listController;

    public TeacherSharePage(BaseActivity activity, eQueryMeidaType mediaType, ShareListener listener) {
        // No lesson listener and no tags, so queries carry an empty tag.
        this(activity, mediaType, listener, null, null, null);
    }

    public TeacherSharePage(BaseActivity activity, eQueryMeidaType mediaType, ShareListener listener,
                            SimpleLessonSelectListener lessonListener, String fromTag, String filterTag) {
        super(activity);
        this.mediaType = mediaType;
        this.listener = listener;
        this.lessonListener = lessonListener;
        this.fromTag = fromTag;
        this.filterTag = filterTag;
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setNumColumns(4);
        // Each page asks for 20 shares, so onRequesterData is called with offsets stepping by the
        // page size.
        listController = new PagedListController<SShare, GridView>(getActivity(), this, new ShareCellBinder(getActivity(), true), grid, 20);
        listController.setOnItemClickListener((position, data) -> {
            onShareClick(data);
            return false;
        });
        // The first page loads as soon as the grid exists.
        listController.reload();
    }

    private void onShareClick(SShare share) {
        // With no listener, taps do nothing.
        if (listener == null) {
            return;
        }
        if (listener.isMultiSelect()) {
            // Tapping a share again drops it: taps on A, B, A leave picked as [B]. Matching goes
            // by contains and remove, so SShare equality decides.
            if (picked.contains(share)) {
                picked.remove(share);
            } else {
                picked.add(share);
            }
            return;
        }
        // A single pick hands the share on at once, with no source.
        listener.selectShare(share, null);
    }

    /** The button searches by title; while a search is on it clears it instead. */
    public void setSearchButton(ColorFiltButton button) {
        // Same as bindSearchButton.
        bindSearchButton(button);
    }

    public void bindSearchButton(ColorFiltButton button) {
        button.setOnClickListener(v -> {
            // A non-empty keyword turns the button into cancel: it clears the search, puts back
            // the search label and reloads.
            if (!TextUtils.isEmpty(keyword)) {
                keyword = "";
                h.a(button, R.string.button_s_suo);
                reloadList();
                return;
            }
            new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), text -> {
                // An empty entry changes nothing, so the label stays on search.
                if (!TextUtils.isEmpty(text)) {
                    keyword = text;
                    h.a(button, R.string.button_q_xiao);
                    reloadList();
                }
            }).show();
        });
    }

    /** The button hands every content picked so far to the picker. */
    public void setConfirmButton(ColorFiltButton button) {
        button.setOnClickListener(v -> {
            // The loop runs over a copy, so it goes on even if selectShare changes picked; each
            // share goes with a null source. With nothing picked, nothing is handed on.
            for (SShare share : new ArrayList<>(picked)) {
                listener.selectShare(share, null);
            }
            picked.clear();
        });
    }

    private void reloadList() {
        if (listController != null) {
            listController.reload();
        }
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
        ServiceApi.categoryService.queryShares(mediaType, eCrowdScope.all, eTimeScope.all, keyword, filterTag == null ? "" : filterTag,
                pageOffset, pageSize, (response, e) -> {
                    // When the check fails, the receiver gets no shares and a ResponseError
                    // wrapping e.
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                        receiver.receiveArray(response.shares, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(e));
                    }
                });
    }

    @Override
    public void release() {
        if (listController != null) {
            // Nulled so a later reloadList or release skips it; it is freed before the parent's
            // release.
            listController.release();
            listController = null;
        }
        super.release();
    }
}
