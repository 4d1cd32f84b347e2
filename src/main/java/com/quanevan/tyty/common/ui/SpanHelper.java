package com.quanevan.tyty.common.ui;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quanevan.tyty.common.activity.PrivacyActivity;
import com.quanevan.tyty.common.activity.UserAgreementActivity;

/**
 * Builds styled texts: a part of a text in another colour and/or text size, and the agreement
 * texts whose titles open the privacy policy and the service agreement.
 */
public class SpanHelper {

    /** Colours the first occurrence of key in text. An empty or absent key leaves the text plain. */
    public static SpannableString highlight(CharSequence text, Object key, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int start = indexOf(span, key, 0);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + String.valueOf(key).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Colours the first occurrence of key and draws it at textSize pixels. */
    public static SpannableString highlight(CharSequence text, Object key, int color, int textSize) {
        SpannableString span = highlight(text, key, color);
        int start = indexOf(span, key, 0);
        if (start >= 0 && textSize > 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize), start, start + String.valueOf(key).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Colours length characters from start and draws them at textSize pixels. */
    public static SpannableString highlight(CharSequence text, int start, int length, int color, int textSize) {
        SpannableString span = colorize(text, start, length, color);
        int[] range = clip(span, start, length);
        if (range != null && textSize > 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Colours key1 with color1 and key2 (searched after key1) with color2. */
    public static SpannableString highlight(CharSequence text, String key1, String key2, int color1, int color2) {
        SpannableString span = highlight(text, key1, color1);
        int from = indexOf(span, key1, 0);
        from = from < 0 ? 0 : from + key1.length();
        int start = indexOf(span, key2, from);
        if (start < 0) {
            start = indexOf(span, key2, 0);
        }
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color2), start, start + key2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Colours each key in turn; a key is searched after the previous one, so a word given twice
     * colours its first two occurrences.
     */
    public static SpannableString highlight(CharSequence text, int color, Object... keys) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        colorKeys(span, color, keys, null);
        return span;
    }

    /** Colours keys1 with color1 and keys2 with color2. */
    public static SpannableString highlight(CharSequence text, int color1, String[] keys1, int color2, String[] keys2) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        colorKeys(span, color1, keys1, null);
        colorKeys(span, color2, keys2, null);
        return span;
    }

    /** Colours the keys; with a listener they are also tappable and call it. */
    public static SpannableString highlightWords(CharSequence text, int color, String[] keys, View.OnClickListener listener) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        colorKeys(span, color, keys, listener);
        return span;
    }

    /** Colours length characters from start. */
    public static SpannableString colorize(CharSequence text, int start, int length, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int[] range = clip(span, start, length);
        if (range != null) {
            span.setSpan(new ForegroundColorSpan(color), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Draws the first occurrence of key at textSize pixels, colour unchanged. */
    public static SpannableString sizeSpan(CharSequence text, Object key, int textSize) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int start = indexOf(span, key, 0);
        if (start >= 0 && textSize > 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize), start, start + String.valueOf(key).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * The privacy summary: each occurrence of the two titles is coloured and opens the privacy
     * policy (first title) or the service agreement (second title).
     */
    public static SpannableStringBuilder buildLinkText(Context context, Context host, String text, int color, String privacyTitle, String agreementTitle) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Context target = host != null ? host : context;
        addLinks(builder, privacyTitle, color, v -> openPrivacy(target));
        addLinks(builder, agreementTitle, color, v -> openAgreement(target));
        return builder;
    }

    /** The agreement line of the login page; a plain one only colours the titles. */
    public static SpannableStringBuilder buildAgreementSpan(Context context, boolean plain, String text, int color, String privacyTitle, String agreementTitle) {
        if (!plain) {
            return buildLinkText(context, context, text, color, privacyTitle, agreementTitle);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        addLinks(builder, privacyTitle, color, null);
        addLinks(builder, agreementTitle, color, null);
        return builder;
    }

    private static void openPrivacy(Context context) {
        if (context instanceof Activity) {
            PrivacyActivity.startForCurrentMode((Activity) context);
        }
    }

    private static void openAgreement(Context context) {
        if (context instanceof Activity) {
            UserAgreementActivity.startFromActivity((Activity) context);
        }
    }

    private static void addLinks(SpannableStringBuilder builder, String title, int color, View.OnClickListener listener) {
        if (title == null || title.isEmpty()) {
            return;
        }
        String s = builder.toString();
        for (int start = s.indexOf(title); start >= 0; start = s.indexOf(title, start + title.length())) {
            builder.setSpan(listener != null ? new LinkSpan(color, listener) : new ForegroundColorSpan(color),
                    start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void colorKeys(SpannableString span, int color, Object[] keys, View.OnClickListener listener) {
        if (keys == null) {
            return;
        }
        int from = 0;
        for (Object key : keys) {
            int start = indexOf(span, key, from);
            if (start < 0) {
                start = indexOf(span, key, 0);
            }
            if (start < 0) {
                continue;
            }
            int end = start + String.valueOf(key).length();
            span.setSpan(listener != null ? new LinkSpan(color, listener) : new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
    }

    private static int indexOf(CharSequence text, Object key, int from) {
        if (key == null) {
            return -1;
        }
        String k = String.valueOf(key);
        if (k.isEmpty()) {
            return -1;
        }
        return text.toString().indexOf(k, from);
    }

    private static int[] clip(CharSequence text, int start, int length) {
        int s = Math.max(0, start);
        int e = Math.min(text.length(), start + length);
        return s < e ? new int[]{s, e} : null;
    }

    /** A tappable part drawn in its own colour, without underline. */
    private static class LinkSpan extends ClickableSpan {
        private final int color;
        private final View.OnClickListener listener;

        LinkSpan(int color, View.OnClickListener listener) {
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
