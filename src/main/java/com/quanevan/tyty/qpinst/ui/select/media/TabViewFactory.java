package com.quanevan.tyty.qpinst.ui.select.media;

import android.app.Activity;

import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.inst.R;

/**
 * Makes the left tab buttons of the portrait select screens: a new button in the page's button
 * list (the ScrollContainer with id scrollview), untitled or titled.
 */
public final class TabViewFactory {

    private TabViewFactory() {
    }

    public static ButtonBar create(Activity activity) {
        ScrollContainer container = (ScrollContainer) activity.findViewById(R.id.scrollview);
        return container.addButtonBar(activity);
    }

    public static ButtonBar create(Activity activity, String title) {
        ButtonHolder holder = (ButtonHolder) create(activity);
        if (holder.titleView != null) {
            holder.titleView.setText(title);
        }
        return holder;
    }
}
