/*
 * Part of the AutoLayout stand-in (com.zhy.autolayout): reads the sizes that a child's XML gives
 * in px (layout size, margins, paddings, text size) and scales them from the design screen to this
 * one with c.b_2: horizontal values and text by width, vertical values by height. Values in other
 * units stay as they are.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.c.b_2;

final class AutoAttrs {

    private static final String NS = "http://schemas.android.com/apk/res/android";
    private static final int NONE = Integer.MIN_VALUE;

    private int width = NONE, height = NONE;
    private int margin = NONE, marginLeft = NONE, marginTop = NONE, marginRight = NONE, marginBottom = NONE,
            marginStart = NONE, marginEnd = NONE;
    private int padding = NONE, paddingLeft = NONE, paddingTop = NONE, paddingRight = NONE, paddingBottom = NONE;
    private int textSize = NONE;
    private boolean viewDone;

    /** The px values of these attributes, or null when there are none or no design size is set. */
    static AutoAttrs read(Context context, AttributeSet attrs) {
        if (attrs == null || !b_2.a()) {
            return null;
        }
        AutoAttrs a = new AutoAttrs();
        Resources res = context.getResources();
        a.width = px(res, attrs, "layout_width");
        a.height = px(res, attrs, "layout_height");
        a.margin = px(res, attrs, "layout_margin");
        a.marginLeft = px(res, attrs, "layout_marginLeft");
        a.marginTop = px(res, attrs, "layout_marginTop");
        a.marginRight = px(res, attrs, "layout_marginRight");
        a.marginBottom = px(res, attrs, "layout_marginBottom");
        a.marginStart = px(res, attrs, "layout_marginStart");
        a.marginEnd = px(res, attrs, "layout_marginEnd");
        a.padding = px(res, attrs, "padding");
        a.paddingLeft = or(px(res, attrs, "paddingLeft"), px(res, attrs, "paddingStart"));
        a.paddingTop = px(res, attrs, "paddingTop");
        a.paddingRight = or(px(res, attrs, "paddingRight"), px(res, attrs, "paddingEnd"));
        a.paddingBottom = px(res, attrs, "paddingBottom");
        a.textSize = px(res, attrs, "textSize");
        return a;
    }

    /** Scales the layout size and margins given in px. */
    void apply(ViewGroup.MarginLayoutParams lp) {
        if (width != NONE) lp.width = b_2.a(width);
        if (height != NONE) lp.height = b_2.d(height);
        if (margin != NONE) {
            lp.leftMargin = lp.rightMargin = b_2.a(margin);
            lp.topMargin = lp.bottomMargin = b_2.d(margin);
        }
        if (marginLeft != NONE) lp.leftMargin = b_2.a(marginLeft);
        if (marginTop != NONE) lp.topMargin = b_2.d(marginTop);
        if (marginRight != NONE) lp.rightMargin = b_2.a(marginRight);
        if (marginBottom != NONE) lp.bottomMargin = b_2.d(marginBottom);
        if (marginStart != NONE) lp.setMarginStart(b_2.a(marginStart));
        if (marginEnd != NONE) lp.setMarginEnd(b_2.a(marginEnd));
    }

    /** Scales the child's paddings and text size given in px, once. */
    void apply(View child) {
        if (viewDone) {
            return;
        }
        viewDone = true;
        int l = child.getPaddingLeft(), t = child.getPaddingTop(), r = child.getPaddingRight(), b = child.getPaddingBottom();
        if (padding != NONE) {
            l = r = b_2.a(padding);
            t = b = b_2.d(padding);
        }
        if (paddingLeft != NONE) l = b_2.a(paddingLeft);
        if (paddingTop != NONE) t = b_2.d(paddingTop);
        if (paddingRight != NONE) r = b_2.a(paddingRight);
        if (paddingBottom != NONE) b = b_2.d(paddingBottom);
        child.setPadding(l, t, r, b);
        if (textSize != NONE && child instanceof TextView) {
            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, b_2.a(textSize));
        }
    }

    private static int or(int first, int second) {
        return first != NONE ? first : second;
    }

    /** The attribute's value when it is a px dimension (literal or @dimen), else NONE. */
    private static int px(Resources res, AttributeSet attrs, String name) {
        int ref = attrs.getAttributeResourceValue(NS, name, 0);
        if (ref != 0) {
            TypedValue tv = new TypedValue();
            try {
                res.getValue(ref, tv, true);
            } catch (Resources.NotFoundException e) {
                return NONE;
            }
            if (tv.type == TypedValue.TYPE_DIMENSION && tv.getComplexUnit() == TypedValue.COMPLEX_UNIT_PX) {
                return Math.round(TypedValue.complexToFloat(tv.data));
            }
            return NONE;
        }
        String value = attrs.getAttributeValue(NS, name);
        if (value == null || !value.endsWith("px")) {
            return NONE;
        }
        try {
            return Math.round(Float.parseFloat(value.substring(0, value.length() - 2)));
        } catch (NumberFormatException e) {
            return NONE;
        }
    }
}
