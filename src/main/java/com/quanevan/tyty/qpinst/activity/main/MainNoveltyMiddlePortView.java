package com.quanevan.tyty.qpinst.activity.main;

import android.content.Context;
import android.util.AttributeSet;

import com.quanevan.tyty.inst.customView.MainNoveltyMiddleView;

/**
 * The portrait main page's middle area: the landscape one's areas stacked, their module tiles in
 * rows of four.
 */
public class MainNoveltyMiddlePortView extends MainNoveltyMiddleView {

    public MainNoveltyMiddlePortView(Context context) {
        this(context, null);
    }

    public MainNoveltyMiddlePortView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
