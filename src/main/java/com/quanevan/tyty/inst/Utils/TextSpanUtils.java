package com.quanevan.tyty.inst.Utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextSpanUtils {

    /**
     * Shows text + suffix; the suffix is drawn in the given colour, the text in the view's own.
     */
    public static void setTextWithColoredSuffix(TextView view, String text, String suffix, int color) {
        SpannableString span = new SpannableString(text + suffix);
        span.setSpan(new ForegroundColorSpan(color), text.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    /**
     * Shows prefix + text; the prefix is drawn in the given colour, the text in the view's own.
     */
    public static void setTextWithColoredPrefix(TextView view, String prefix, String text, int color) {
        SpannableString span = new SpannableString(prefix + text);
        span.setSpan(new ForegroundColorSpan(color), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
