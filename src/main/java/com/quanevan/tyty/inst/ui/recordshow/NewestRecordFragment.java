/*
 * Shows a pull-to-refresh grid of shares, loaded page by page through a requester that the caller
 * hands in before the view is made. The caller calls init and setRequester first, because
 * onCreateView reads showName and the requester only at that point. onCreateView then builds the
 * binder and the paged controller, and starts the first load at once. A tap goes to itemCallback,
 * refresh reloads from the first page, and onDestroyView releases the controller.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.ItemCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;

/**
 * A grid of the newest works, page by page from the requester set on it; a tap on a work goes to
 * the item callback. showName puts the author's name on each work.
 */
public class NewestRecordFragment extends Fragment {
    /**
     * Holds the inner GridView of the refresh container; it is null until onCreateView runs and is
     * replaced each time the view is recreated.
     */
    public GridView gridView;
    public ItemCallback itemCallback;

    private boolean showName;
    private eQueryMeidaType mediaType;
    private PagedRequester<SShare> requester;
    /**
     * Non-null only between onCreateView and onDestroyView, which is why refresh and onDestroyView
     * check it for null first.
     */
    private PagedListController<SShare, GridView> listController;

    /**
     * Must be called before the view is created; a later call does not reach the binder that
     * onCreateView has already built.
     */
    public void init(boolean showName, eQueryMeidaType mediaType) {
        this.showName = showName;
        this.mediaType = mediaType;
    }

    /**
     * The requester is handed to the controller in onCreateView, so setting it afterwards leaves
     * the running controller unchanged.
     */
    public void setRequester(PagedRequester<SShare> requester) {
        this.requester = requester;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) requireActivity();
        PullToRefreshGridView gridContainer = new PullToRefreshGridView(activity);
        gridView = gridContainer.getRefreshableView();
        ShareItemBinder binder = new ShareItemBinder(activity);
        binder.setDisplayFlag(showName);
        listController = new PagedListController<SShare, GridView>(activity, requester, binder, gridContainer, 20);
        // When itemCallback is null, taps are ignored; otherwise the tapped share goes out with
        // true as the success flag.
        listController.setOnItemClickListener((position, share) -> {
            if (itemCallback != null) {
                itemCallback.onCallback(true, share);
            }
            return false;
        });
        // The first page is requested here, so a requester that is still null at this point
        // reaches the controller as null.
        listController.reload();
        return gridContainer;
    }

    /** Loads the works again from the first page. */
    public void refresh() {
        if (listController != null) {
            listController.reload();
        }
    }

    @Override
    public void onDestroyView() {
        if (listController != null) {
            // Releasing and then nulling the controller makes a later refresh call on a destroyed
            // view do nothing.
            listController.release();
            listController = null;
        }
        super.onDestroyView();
    }
}
