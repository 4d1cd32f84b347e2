package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "batch operation" button of list headers: a colour-filtered button that switches a list into
 * and out of batch mode.
 */
public class BatchButton extends ColorFiltButton {
    public BatchButton(Context context) {
        super(context);
    }

    public BatchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
