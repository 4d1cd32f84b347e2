/*
 * Acts as its own PagedRequester. initContent builds a four-column pull-to-refresh grid whose
 * PagedListController asks onRequesterData for pages of 20. onRequesterData queries friends'
 * shares of the media type, filtered by the current keyword. The keyword field is the state shared
 * by the search button and the requests: changing it and calling reloadList restarts the paging.
 * The header and its search button exist only when showHeader is set, and release frees the
 * controller before the base fragment.
 */
package com.quanevan.tyty.inst.ui.books;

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
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.ShareCellBinder;

import solid.ren.skinlibrary.b.h;

/**
 * The contents others (friends and teachers) shared, of one media type, in a grid page by page,
 * each with its author's name; a tap opens the content. A search button filters by title: the
 * first tap asks for a keyword, the next one clears it.
 */
public class SharesFragment extends BaseListFragment implements PagedRequester<SShare> {
    private final String title;
    private final eQueryMeidaType mediaType;
    private final boolean showHeader;
    private final boolean showName;
    /**
     * Empty means no title filter; a non-empty value also marks that a search is on, which decides
     * what the next button tap does.
     */
    private String keyword = "";
    private PagedListController<SShare, GridView> listController;
    private BookShareAdapter shareAdapter;

    public SharesFragment(BaseActivity activity, eQueryMeidaType mediaType) {
        // The untitled form shows no header and therefore no search button; both short forms show
        // author names.
        this(activity, null, mediaType, false, true);
    }

    public SharesFragment(BaseActivity activity, String title, eQueryMeidaType mediaType) {
        this(activity, title, mediaType, true, true);
    }

    public SharesFragment(BaseActivity activity, String title, eQueryMeidaType mediaType, boolean showHeader, boolean showName) {
        super(activity);
        this.title = title;
        this.mediaType = mediaType;
        this.showHeader = showHeader;
        this.showName = showName;
    }

    @Override
    protected void initContent() {
        super.initContent();
        if (showHeader) {
            ButtonBar header = new ButtonBar(title);
            setButtonBar(header);
            // Only a fragment with a header gets a search button, so one without a header never
            // filters.
            setSearchButton(header.addButton(h.c(R.string.button_s_suo)));
        }
        shareAdapter = new BookShareAdapter(getActivity());
        PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setNumColumns(4);
        // The final 20 is the page size the controller uses when it calls onRequesterData.
        listController = new PagedListController<SShare, GridView>(getActivity(), this, new ShareCellBinder(getActivity(), showName), grid, 20);
        listController.setOnItemClickListener((position, share) -> {
            shareAdapter.open(share, false);
            return false;
        });
        listController.reload();
    }

    /** The button searches by title; while a search is on it clears it instead. */
    public void setSearchButton(ColorFiltButton button) {
        button.setOnClickListener(v -> {
            // While a keyword is set, a tap clears it and reloads without asking, so the button
            // alternates between starting a search and ending one.
            if (!TextUtils.isEmpty(keyword)) {
                keyword = "";
                h.a(button, R.string.button_s_suo);
                reloadList();
                return;
            }
            new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), text -> {
                // An empty entry leaves the keyword and the list as they were.
                if (!TextUtils.isEmpty(text)) {
                    keyword = text;
                    h.a(button, R.string.button_q_xiao);
                    reloadList();
                }
            }).show();
        });
    }

    private void reloadList() {
        // The null check covers a tap that arrives after release has cleared the controller.
        if (listController != null) {
            listController.reload();
        }
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
        // The keyword is read when each page is requested, so every page loads with whatever
        // filter is current. The scope is always friends over all time, with an empty string as
        // the next argument.
        ServiceApi.categoryService.queryShares(mediaType, eCrowdScope.friends, eTimeScope.all, keyword, "", pageOffset, pageSize, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                receiver.receiveArray(response.shares, null);
            } else {
                // On failure the receiver is still called, with null items and a ResponseError
                // wrapping e.
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    @Override
    public void release() {
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.release();
    }
}
