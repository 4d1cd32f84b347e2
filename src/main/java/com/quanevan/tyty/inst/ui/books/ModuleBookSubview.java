/*
 * Narrows the category picker to one cloud module. CategorySelectSubview drives the screen and
 * calls loadCategories, which here asks the category service for the categories of moduleId and
 * hands them back through the callback. The arrow view is only stored here and returned to the tab
 * button that owns this page.
 */
package com.quanevan.tyty.inst.ui.books;

import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.subview.CategorySelectSubview;

import java.util.List;

/**
 * The contents of one cloud module to pick from: the module's categories, each category's books
 * as CategorySelectSubview shows them.
 */
public class ModuleBookSubview extends CategorySelectSubview {
    private final String moduleId;
    private ImageView arrow;

    public ModuleBookSubview(BaseActivity activity, ShareListener shareListener, boolean closeable, String moduleId) {
        // The short form passes null for both eFrom and the lesson listener.
        this(activity, shareListener, closeable, moduleId, null, null);
    }

    public ModuleBookSubview(BaseActivity activity, ShareListener shareListener, boolean closeable, String moduleId,
                             String eFrom, SimpleLessonSelectListener lessonListener) {
        super(activity, shareListener, closeable, eFrom, lessonListener);
        this.moduleId = moduleId;
    }

    /** The arrow of the page's tab button (highlighted while the category list shows). */
    public void setArrow(ImageView arrow) {
        this.arrow = arrow;
    }

    public ImageView getArrow() {
        return arrow;
    }

    @Override
    protected void loadCategories(ResultCallback<List<LSCategory>> callback) {
        // The two zeros go to getModuleCategories as they stand. When ResponseChecker.check fails
        // the callback still runs, but with null, so callers must treat null as a failed load.
        ServiceApi.categoryService.getModuleCategories(0, 0, moduleId, (response, e) ->
                callback.onFinish(ResponseChecker.check(getActivity(), response, e) ? response.categories : null));
    }
}
