package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import solid.ren.skinlibrary.b.h;

/**
 * A text cut to its maximum lines with "…" at the end. The caller asks whether it was cut
 * (isEllipsized) to offer the whole text, e.g. in a dialog; with setmIsShowMore(true) a cut text
 * also counts as expandable.
 */
public class TextMoreView extends TextView {

    private boolean showMore;

    public TextMoreView(Context context) {
        this(context, null);
    }

    public TextMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Text colour and size from resources (the colour through the skin).
     */
    public void setTextAttrs(int colorRes, int sizeDimenRes) {
        setTextColor(h.a(colorRes));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeDimenRes));
    }

    public void setOnclick(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setmIsShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * True when the text did not fit and was cut.
     */
    public boolean isEllipsized() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    public boolean isExpandable() {
        return showMore && isEllipsized();
    }
}
