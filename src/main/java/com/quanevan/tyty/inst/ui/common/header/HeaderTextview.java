package com.quanevan.tyty.inst.ui.common.header;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title text of a header: bold and on one line, unless the text brings its own style
 * (setIsCustomStyle), when it is shown as given.
 */
public class HeaderTextview extends TextView {

    private boolean customStyle;

    public HeaderTextview(Context context) {
        this(context, null);
    }

    public HeaderTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public HeaderTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    public void setIsCustomStyle(boolean customStyle) {
        this.customStyle = customStyle;
        applyStyle();
    }

    private void applyStyle() {
        setSingleLine(!customStyle);
        setTypeface(customStyle ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
    }
}
