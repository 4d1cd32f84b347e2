package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The filter of the recycle bin list (see ListToggleController).
 */
public class HszController extends ListToggleController {

    public HszController(BaseActivity activity, HszListView list) {
        super(activity, list);
    }
}
