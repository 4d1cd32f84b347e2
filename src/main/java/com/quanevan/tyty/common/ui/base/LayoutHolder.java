package com.quanevan.tyty.common.ui.base;

import android.view.View;

/**
 * A piece of layout a page inflates for it (a header or bar); once bound, the subclass finds its
 * views in onViewCreated.
 */
public class LayoutHolder extends BaseHeader {

    public LayoutHolder(int layoutId) {
        super(layoutId);
    }

    public int getLayoutId() {
        return getLayoutResource();
    }

    @Override
    public void bindView(View containerView) {
        super.bindView(containerView);
        onViewCreated(containerView);
    }

    public void onViewCreated(View view) {
        rootView = view;
    }
}
