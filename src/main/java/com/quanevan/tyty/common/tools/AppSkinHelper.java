package com.quanevan.tyty.common.tools;

import android.graphics.drawable.StateListDrawable;
import android.widget.CompoundButton;

import solid.ren.skinlibrary.b.h;

/**
 * Skin drawables on controls.
 */
public class AppSkinHelper {

    /** A radio button's mark from the skin: normalRes unchecked, checkedRes checked or pressed. */
    public static void setRadioButtonTouchFilter(CompoundButton button, int normalRes, int checkedRes) {
        if (button == null) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, h.b(checkedRes));
        states.addState(new int[]{android.R.attr.state_pressed}, h.b(checkedRes));
        states.addState(new int[]{}, h.b(normalRes));
        button.setButtonDrawable(states);
    }
}
