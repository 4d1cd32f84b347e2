package com.quanevan.tyty.common.tools;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

/**
 * The check mark (button drawable) of radio buttons and check boxes.
 */
public class ButtonStyler {

    /** A radio button or check box gets it as its mark; another view as its background. */
    public static void setButtonDrawable(View button, Drawable drawable) {
        if (button instanceof CompoundButton) {
            ((CompoundButton) button).setButtonDrawable(drawable);
        } else if (button != null) {
            button.setBackground(drawable);
        }
    }
}
