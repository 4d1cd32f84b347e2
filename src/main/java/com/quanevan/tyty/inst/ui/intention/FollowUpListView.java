package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * 公有池: the intention students nobody follows yet (the public pool). It is ready once the
 * tracers are known (whether the user may pick from the pool).
 */
public class FollowUpListView extends StudentListView {

    private boolean ready;

    public FollowUpListView(BaseActivity activity) {
        super(activity, true);
        listType = LIST_POOL;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TracerPicker.getInstance().load(getActivity(), loaded -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }
}
