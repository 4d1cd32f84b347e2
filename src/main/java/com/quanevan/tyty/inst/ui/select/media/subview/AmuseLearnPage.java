/*
 * CategorySelectSubview's grid, tab menu and book taps are reused, and only the category source
 * changes: loadCategories asks for the amuse-learn categories of actionType. The base class then
 * shows the first category and lists the others on its tab button. A failed check passes null,
 * which the base treats as no categories, so the grid stays empty.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

import java.util.List;

/**
 * The amuse learning categories of one kind to pick contents from (as CategorySelectSubview shows
 * categories).
 */
public class AmuseLearnPage extends CategorySelectSubview {
    private final eMainItemActionType actionType;
    private final iActivityListenerCreator creator;

    public AmuseLearnPage(BaseActivity activity, eMainItemActionType actionType, String categoryId, String title, boolean closeable,
                          SimpleLessonSelectListener lessonListener, ShareListener shareListener, iActivityListenerCreator creator) {
        // eFrom is passed as null to the base class, while closeable, the lesson listener and the
        // share listener are passed through. categoryId and title are not stored.
        super(activity, shareListener, closeable, null, lessonListener);
        this.actionType = actionType;
        this.creator = creator;
    }

    @Override
    protected void loadCategories(ResultCallback<List<LSCategory>> callback) {
        // A failed response check passes null, which the base class turns into an empty category
        // list.
        ServiceApi.categoryService.getAmuseLearnCategories(actionType, (response, e) ->
                callback.onFinish(ResponseChecker.check(getActivity(), response, e) ? response.categories : null));
    }
}
