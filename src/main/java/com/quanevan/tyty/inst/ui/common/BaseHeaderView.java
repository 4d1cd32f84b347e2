package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of column titles placed in a layout: plain titles and tappable actions, each taking its
 * weight of the width, with optional icons left and right.
 */
public class BaseHeaderView extends LinearLayout {

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public TextView setTitle(String title, float weight, int leftIcon, int rightIcon) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public TextView setAction(String title, float weight, int leftIcon, int rightIcon, View.OnClickListener listener) {
        TextView view = setTitle(title, weight, leftIcon, rightIcon);
        view.setOnClickListener(listener);
        return view;
    }
}
