package com.quanevan.tyty.common.ui;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text helpers: empty checks, URL kinds, input filtering, and texts cut to a number of lines with
 * a tappable label at the end.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Empty, or only blanks or the text "null". */
    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.toString().trim().isEmpty() || "null".equals(s.toString().trim());
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** A switch-like value that is not set: empty or "0". */
    public static boolean isUnset(String value) {
        return isEmpty(value) || "0".equals(value.trim());
    }

    public static boolean isUrl(String s) {
        if (s == null) {
            return false;
        }
        String l = s.trim().toLowerCase(Locale.ROOT);
        return l.startsWith("http://") || l.startsWith("https://");
    }

    public static boolean isImageUrl(String s) {
        if (!isUrl(s)) {
            return false;
        }
        String l = s.toLowerCase(Locale.ROOT);
        int q = l.indexOf('?');
        if (q >= 0) {
            l = l.substring(0, q);
        }
        return l.endsWith(".png") || l.endsWith(".jpg") || l.endsWith(".jpeg") || l.endsWith(".gif") || l.endsWith(".webp") || l.endsWith(".bmp");
    }

    /** A user's or institution's home page (a page whose images can be saved by a long press). */
    public static boolean isHomePageUrl(String s) {
        return isUrl(s) && s.toLowerCase(Locale.ROOT).contains("homepage");
    }

    /** Drops line breaks, emoji and other symbols that a name may not hold. */
    public static String filterText(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            int type = Character.getType(cp);
            if (cp == '\n' || cp == '\r' || type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                    || type == Character.PRIVATE_USE || type == Character.CONTROL || cp > 0xFFFF) {
                continue;
            }
            sb.appendCodePoint(cp);
        }
        return sb.toString();
    }

    /**
     * Shows text in at most maxLines lines; when it is longer it is cut and linkText, in color,
     * is put at the end and calls listener when tapped.
     */
    public static void setTextWithLink(String text, TextView view, int color, int maxLines, String linkText, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.post(() -> {
            Layout layout = view.getLayout();
            if (layout == null || layout.getLineCount() <= maxLines) {
                return;
            }
            int end = layout.getLineEnd(maxLines - 1);
            int cut = Math.max(0, end - linkText.length() - 1);
            SpannableStringBuilder sb = new SpannableStringBuilder(text.substring(0, cut)).append("…");
            int start = sb.length();
            sb.append(linkText);
            sb.setSpan(new LabelSpan(color, listener), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(sb);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        });
    }

    /**
     * A text that folds to maxLines lines with expandLabel at the end, and unfolds in full with
     * collapseLabel; tapping the label switches.
     */
    public static void setCollapsibleText(String text, boolean collapsed, TextView view, int color, int maxLines, String expandLabel, String collapseLabel) {
        if (view == null) {
            return;
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
        if (!collapsed) {
            SpannableStringBuilder sb = new SpannableStringBuilder(text).append(' ');
            int start = sb.length();
            sb.append(collapseLabel);
            sb.setSpan(new LabelSpan(color, v -> setCollapsibleText(text, true, view, color, maxLines, expandLabel, collapseLabel)),
                    start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(sb);
            return;
        }
        view.setText(text);
        view.post(() -> {
            Layout layout = view.getLayout();
            if (layout == null || layout.getLineCount() <= maxLines) {
                return;
            }
            int end = layout.getLineEnd(maxLines - 1);
            int cut = Math.max(0, end - expandLabel.length() - 1);
            SpannableStringBuilder sb = new SpannableStringBuilder(text.substring(0, cut)).append("…");
            int start = sb.length();
            sb.append(expandLabel);
            sb.setSpan(new LabelSpan(color, v -> setCollapsibleText(text, false, view, color, maxLines, expandLabel, collapseLabel)),
                    start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(sb);
        });
    }

    private static class LabelSpan extends ClickableSpan {
        private final int color;
        private final View.OnClickListener listener;

        LabelSpan(int color, View.OnClickListener listener) {
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
