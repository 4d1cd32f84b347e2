package com.quanevan.tyty.common.tools;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * The check mark (button drawable) of radio buttons and check boxes.
 */
public class ButtonStyler {

    public static void setButtonDrawable(CompoundButton button, Drawable drawable) {
        if (button != null) {
            button.setButtonDrawable(drawable);
        }
    }
}
