/*
 * Appends parts in call order to one builder; a bold part's span covers only the characters that
 * part added, and null adds nothing.
 */
package com.quanevan.tyty.common.ui;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/** Builds a text of parts, each plain or bold. */
public class TextBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public TextBuilder withText(CharSequence text, boolean bold) {
        int start = builder.length();
        builder.append(text == null ? "" : text);
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Returns the builder itself, so later withText calls also change a text already handed out.
     */
    public CharSequence build() {
        return builder;
    }
}
