package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A menu title in a list's title area: its text and a menu arrow (unless hidden).
 */
public class TitleMenuItem {

    public final SheetMenuControllerView titleView;

    /**
     * @param arrowHidden whether the menu arrow is hidden
     */
    public TitleMenuItem(String title, boolean arrowHidden) {
        titleView = new SheetMenuControllerView(BaseActivity.getTopActivity());
        titleView.setText(title);
        titleView.setArrowHidden(arrowHidden);
    }

    public View getView() {
        return titleView;
    }
}
