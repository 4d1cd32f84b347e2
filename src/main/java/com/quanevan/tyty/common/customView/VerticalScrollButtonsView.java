package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab bar as the user-centre screens name it: a vertical ScrollContainer.
 */
public class VerticalScrollButtonsView extends ScrollContainer {
    public VerticalScrollButtonsView(Context context) {
        super(context);
    }

    public VerticalScrollButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
