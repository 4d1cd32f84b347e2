package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dressed-up avatar of the main page's user header and drawer (the logged-in user's own).
 */
public class HomeDisguiseImageView extends DisguiseImageView {

    public HomeDisguiseImageView(Context context) {
        super(context);
    }

    public HomeDisguiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDisguiseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
