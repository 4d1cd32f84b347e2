/*
 * Stand-in for AutoLayout's AutoRelativeLayout (com.zhy.autolayout): a RelativeLayout whose children's XML sizes given in
 * px (layout size, margins, paddings, text size) are scaled from the design screen to this one
 * (see c.b_2). Children always carry AutoRelativeLayout.LayoutParams.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof RelativeLayout.LayoutParams) {
            return new LayoutParams((RelativeLayout.LayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LayoutParams && ((LayoutParams) lp).auto != null) {
            ((LayoutParams) lp).auto.apply(child);
        }
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        final AutoAttrs auto;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            auto = AutoAttrs.read(c, attrs);
            if (auto != null) {
                auto.apply(this);
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            auto = null;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            auto = null;
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            auto = null;
        }

        public LayoutParams(RelativeLayout.LayoutParams source) {
            super(source);
            auto = null;
        }
    }
}
