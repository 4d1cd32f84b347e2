/*
 * Behaves exactly as a plain HorizontalScrollView: each constructor only forwards its arguments to
 * the platform view, adding no state or behaviour.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling row of a lesson list's categories.
 */
public class LSHorizontalScrollView extends HorizontalScrollView {

    public LSHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so attributes set in XML take effect.
     */
    public LSHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LSHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
