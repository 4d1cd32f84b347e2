package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SearchButton;
import com.quanevan.tyty.inst.R;

/**
 * Sets up a list placed in a given view: the content of a style goes into the view (a container),
 * and the filter and search buttons are the ones its layout holds, if any.
 */
public class HeaderHelper {

    private final BaseActivity activity;
    private final View view;
    private final PageFrame frame;

    public HeaderHelper(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        this.frame = new PageFrame(activity);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(frame.root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public PullToRefreshAdapterViewBase createContentView(iRightBaseViewListener.eContentStyle style) {
        return frame.createContentView(style);
    }

    public ColorFiltButton getFilterButton() {
        return view.findViewById(R.id.btn_filter);
    }

    public SearchButton getSearchButton() {
        return view.findViewById(R.id.btn_search);
    }
}
