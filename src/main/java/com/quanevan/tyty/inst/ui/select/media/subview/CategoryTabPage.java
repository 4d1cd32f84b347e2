/*
 * This page shows the same grid, tab menu and book taps as CategorySelectSubview, but overrides
 * loadCategories to call getCategories with false as the third argument where the base passes
 * null. A failed check hands over null, which leaves the grid empty.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import java.util.List;

/**
 * The reading area's categories to pick contents from (as CategorySelectSubview shows categories).
 */
public class CategoryTabPage extends CategorySelectSubview {
    private final boolean onlySearchBook;

    public CategoryTabPage(BaseActivity activity, ShareListener shareListener, boolean onlySearchBook) {
        // Not closeable, and with no eFrom or lesson listener, so only the share listener receives
        // tapped books. onlySearchBook is only stored.
        super(activity, shareListener, false, null, null);
        this.onlySearchBook = onlySearchBook;
    }

    @Override
    protected void loadCategories(ResultCallback<List<LSCategory>> callback) {
        ServiceApi.categoryService.getCategories(0, 0, false, (response, e) ->
                callback.onFinish(ResponseChecker.check(getActivity(), response, e) ? response.categories : null));
    }
}
