/*
 * The grid, tab menu and book taps of CategorySelectSubview are kept, and only loadCategories is
 * overridden, to request the categories of type Child_Chinese through getCategoriesByType. A
 * failed check hands over null, which leaves an empty grid.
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
 * The children's Chinese categories to pick contents from (as CategorySelectSubview shows categories).
 */
public class ChinesePage extends CategorySelectSubview {
    private final boolean onlySearchBook;

    public ChinesePage(BaseActivity activity, ShareListener shareListener, boolean onlySearchBook) {
        // Not closeable, and with no eFrom or lesson listener, so taps reach only the share
        // listener. onlySearchBook is only stored.
        super(activity, shareListener, false, null, null);
        this.onlySearchBook = onlySearchBook;
    }

    @Override
    protected void loadCategories(ResultCallback<List<LSCategory>> callback) {
        ServiceApi.categoryService.getCategoriesByType(0, 0, "Child_Chinese", (response, e) ->
                callback.onFinish(ResponseChecker.check(getActivity(), response, e) ? response.categories : null));
    }
}
