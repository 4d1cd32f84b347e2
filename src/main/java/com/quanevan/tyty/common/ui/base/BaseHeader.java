package com.quanevan.tyty.common.ui.base;

import android.view.View;

/**
 * A list or page header laid out from a layout resource; bindView gives it its inflated view,
 * in which the subclass finds its parts.
 */
public class BaseHeader implements OtherHeader {

    private final int layoutRes;
    protected View rootView;

    public BaseHeader(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public int getLayoutResource() {
        return layoutRes;
    }

    @Override
    public void bind(View parent) {
        bindView(parent);
    }

    public void bindView(View containerView) {
        rootView = containerView;
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
}
