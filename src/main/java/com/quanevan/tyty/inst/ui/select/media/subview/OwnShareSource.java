/*
 * Lists the current user's own product shares, latest first, page by page, and draws them. The
 * class is both a PagedRequester and a CellBinder, so one object can feed a paged list. The cell
 * methods all delegate to a ShareCellBinder. The answer handling sits in deliver, so a subclass
 * such as RecentShareSource can change only the query and reuse it.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.ShareCellBinder;

import solid.ren.skinlibrary.b.h;

/**
 * The user's own works to pick from, newest first, page by page, each drawn as a work cell.
 */
public class OwnShareSource implements PagedRequester<SShare>, CellBinder<SShare> {
    protected final BaseActivity activity;
    /**
     * Created once per source and shared by every cell it draws.
     */
    private final ShareCellBinder cellBinder;

    public OwnShareSource(BaseActivity activity) {
        this.activity = activity;
        this.cellBinder = new ShareCellBinder(activity, false);
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
        // The user id comes from AppContext.UserRole.profile, so a profile must be loaded before
        // the first page is requested.
        ServiceApi.categoryService.queryUserShares(AppContext.UserRole.profile.userId, eUserShareRankType.latest, eQueryMeidaType.product,
                pageOffset, pageSize, (response, e) -> deliver(response, e, receiver));
    }

    /** Hands the answer's works to the receiver, or the error when the answer failed. */
    protected void deliver(SharesResponse response, Exception e, ArrayReceiver<SShare> receiver) {
        // Protected so that subclasses can send their own service answers through the same success
        // and error handling.
        if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_get_data))) {
            receiver.receiveArray(response.shares, null);
        } else {
            // On failure the receiver gets a null array together with the ResponseError.
            receiver.receiveArray(null, new ResponseError(e));
        }
    }

    /**
     * Cell creation and binding stay in step with ShareCellBinder because every cell call is
     * passed straight to it.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        return cellBinder.createCellView(parent);
    }

    @Override
    public Class<?> getCellClass() {
        return cellBinder.getCellClass();
    }

    @Override
    public void bindCell(int position, View view, SShare share) {
        cellBinder.bindCell(position, view, share);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
        cellBinder.setCellVisible(view, visible);
    }
}
