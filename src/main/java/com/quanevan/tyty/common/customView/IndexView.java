/*
 * A TextView that centres its text in every constructor. setGravity runs after the superclass
 * constructor, so it overrides any gravity given in XML.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small centred label showing an item's index or sort number.
 */
public class IndexView extends TextView {
    public IndexView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }
}
