/*
 * A ScrollContainer that lays its buttons out horizontally. Each button it adds gets a touch
 * listener. When check-one is on, lifting a finger clears the selected state on every view in the
 * container's layout, children included, and then selects the touched button. The listener returns
 * false, so the button's own touch and click handling still runs.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The portrait form of the tab bar: the same buttons in a row that scrolls sideways. With
 * check-one on, a tapped button is the only selected one.
 */
public class HorizontalScrollButtonsView extends ScrollContainer {
    /**
     * False by default, so buttons keep whatever selected state they are given elsewhere.
     */
    private boolean checkOne;

    public HorizontalScrollButtonsView(Context context) {
        super(context);
    }

    public HorizontalScrollButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    public void setCheckOne(boolean checkOne) {
        this.checkOne = checkOne;
    }

    @Override
    public ButtonHolder addButton(Context context) {
        ButtonHolder holder = super.addButton(context);
        holder.button.setOnTouchListener((v, event) -> {
            // Only the finger lifting counts, so a press alone changes nothing.
            if (checkOne && event.getAction() == android.view.MotionEvent.ACTION_UP) {
                ViewGroup layout = getLayout();
                for (int i = 0; i < layout.getChildCount(); i++) {
                    // Clearing goes through every nested child, so selected flags set deep inside
                    // a button's layout are reset too.
                    setSelectedDeep(layout.getChildAt(i), false);
                }
                v.setSelected(true);
            }
            // Returning false leaves the event unconsumed, so the button still gets its click.
            return false;
        });
        return holder;
    }

    private static void setSelectedDeep(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setSelectedDeep(((ViewGroup) view).getChildAt(i), selected);
            }
        }
    }
}
