package com.quanevan.tyty.inst.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text written as usual; with setHorizontal(false) top to bottom, one character per line (a
 * narrow side label, as the main page's area titles).
 */
public class VerticalTextView extends TextView {

    private boolean horizontal = true;
    private CharSequence source;

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontal(true);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        if (source != null) {
            setText(source);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        source = text;
        if (horizontal || text == null || text.length() < 2) {
            super.setText(text, type);
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                lines.append('\n');
            }
            lines.append(text.charAt(i));
        }
        super.setText(lines, type);
    }
}
