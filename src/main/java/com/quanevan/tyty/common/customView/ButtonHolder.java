package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A tab button built from a view: the button (and its title), a label, a red dot and a badge for
 * unread counts, and the root view. Built from a layout, the first ColorFiltButton inside is the
 * button and the first other text view the label (a label is added when the layout has no text);
 * the dot and badge are added on top.
 */
public class ButtonHolder extends ButtonBar {
    public View root;
    public View rootView;
    public View itemView;
    /** The whole tab view, as added to the bar. */
    public View tabView;
    public ColorFiltButton buttonView;
    public TextView textView;
    /** Small red dot for "something new". */
    public TextView dotView;
    public TextView reddotView;
    public TextView redDot;
    /** Count badge. */
    public TextView badgeView;
    private View divider;

    /** For holders that find their own views (category rows) and call bind afterwards. */
    protected ButtonHolder() {
    }

    public ButtonHolder(View view) {
        bind(view);
    }

    void bind(View view) {
        root = rootView = itemView = tabView = view;
        container = view instanceof ViewGroup ? (ViewGroup) view : null;
        button = buttonView = find(view, ColorFiltButton.class, null);
        label = textView = find(view, TextView.class, button);
        if (label == null) {
            label = textView = button;
        }
        if (label == null && container != null) {
            label = textView = new TextView(view.getContext());
            label.setGravity(Gravity.CENTER);
            container.addView(label);
        }
        this.view = titleView = button != null ? button : label;
        Context context = view.getContext();
        dotView = reddotView = redDot = newMark(context, 8, null);
        badgeView = newMark(context, 16, "");
        if (view instanceof FrameLayout) {
            ((FrameLayout) view).addView(dotView, new FrameLayout.LayoutParams(dp(context, 8), dp(context, 8), Gravity.TOP | Gravity.END));
            ((FrameLayout) view).addView(badgeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 16), Gravity.TOP | Gravity.END));
        } else if (container != null) {
            container.addView(dotView, new ViewGroup.LayoutParams(dp(context, 8), dp(context, 8)));
            container.addView(badgeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 16)));
        }
    }

    public static View inflate(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null, false);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static TextView newMark(Context context, int sizeDp, String text) {
        TextView mark = new TextView(context);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(dp(context, sizeDp));
        mark.setBackground(red);
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mark.setGravity(Gravity.CENTER);
        mark.setMinWidth(dp(context, sizeDp));
        if (text != null) {
            mark.setText(text);
        }
        mark.setVisibility(View.GONE);
        return mark;
    }

    private static <T extends View> T find(View view, Class<T> type, View skip) {
        if (view != skip && type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A thin line under the button, between it and the next one. */
    public void setShowDivider(boolean show) {
        if (divider == null && show && container != null) {
            divider = new View(container.getContext());
            divider.setBackgroundColor(Color.LTGRAY);
            container.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (divider != null) {
            divider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
