package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The filter of the public pool list (see ListToggleController).
 */
public class ListCursorController extends ListToggleController {

    public ListCursorController(BaseActivity activity, FollowUpListView list) {
        super(activity, list);
    }
}
