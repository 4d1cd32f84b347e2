/*
 * Registers itself as a TextWatcher on one EditText when made through of, with or attach, and then
 * handles two separate jobs. For length, setMaxLength installs LimitFilter, which trims each
 * insertion to the room left and may show a toast; afterTextChanged then reports the length to the
 * length listener. For numbers, setMin and setMax only store bounds, and afterTextChanged calls
 * clamp to rewrite out-of-range text. The adjusting flag stops that rewrite from re-entering the
 * watcher. Bounds take effect on the next edit or on apply.
 */
package com.quanevan.tyty.common.customView;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Watches an input field: a length limit (longer input is cut, with an optional toast, and the
 * length listener hears (max, length) on every change), or a number range (values above the
 * maximum, or below the minimum once they have as many characters as it, are put back into the
 * range). Setters chain.
 */
public class TextLimiter implements TextWatcher {

    /** Hears the limit and the current length. */
    public interface LengthListener {
        void onLengthChanged(int maxLength, int length);
    }

    /** Hears the text after each change that leaves some (number fields). */
    public interface OnNumberChangedListener {
        void onChanged(Editable editable);
    }

    private final EditText editText;
    /**
     * Stays -1 until setMaxLength, and notifyLength passes it on unchanged.
     */
    private int maxLength = -1;
    private LengthListener lengthListener;
    private OnNumberChangedListener changedListener;
    private boolean toastEnabled = true;
    private String limitMessage;
    /**
     * null means no bound on that side; the boxed type lets "no bound" differ from a bound of 0.
     */
    private Integer min;
    private Integer max;
    /**
     * True only while clamp rewrites the text, so the nested afterTextChanged that replace
     * triggers returns at once.
     */
    private boolean adjusting;

    private TextLimiter(EditText editText) {
        this.editText = editText;
        // The watcher is added here, and nothing in this class removes it, so each factory call
        // adds another watcher to the field.
        editText.addTextChangedListener(this);
    }

    public static TextLimiter of(EditText editText) {
        return new TextLimiter(editText);
    }

    public static TextLimiter with(EditText editText) {
        return of(editText);
    }

    public static TextLimiter attach(EditText editText) {
        return of(editText);
    }

    // ---- length ----

    public TextLimiter setMaxLength(int maxLength, LengthListener listener) {
        this.maxLength = maxLength;
        this.lengthListener = listener;
        // Replaces every filter the field had, including an XML maxLength, with this single
        // LimitFilter. notifyLength then reports the current length before any edit happens.
        editText.setFilters(new InputFilter[]{new LimitFilter()});
        notifyLength();
        return this;
    }

    public TextLimiter listen(int maxLength, LengthListener listener) {
        return setMaxLength(maxLength, listener);
    }

    public TextLimiter limit(int maxLength, LengthListener listener) {
        return setMaxLength(maxLength, listener);
    }

    public TextLimiter setLimit(int maxLength, LengthListener listener) {
        return setMaxLength(maxLength, listener);
    }

    public TextLimiter setToastEnabled(boolean enabled) {
        this.toastEnabled = enabled;
        return this;
    }

    /** The toast shown when input is cut at the limit. */
    public TextLimiter setLimitMessage(String message) {
        this.limitMessage = message;
        return this;
    }

    public TextLimiter setOverLimitTip(String message) {
        return setLimitMessage(message);
    }

    public TextLimiter setTip(String message) {
        return setLimitMessage(message);
    }

    public TextLimiter setOverLimitMessage(String message) {
        return setLimitMessage(message);
    }

    public TextLimiter setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
        return this;
    }

    private void notifyLength() {
        if (lengthListener != null) {
            lengthListener.onLengthChanged(maxLength, editText.length());
        }
    }

    private final class LimitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The room left is the limit minus what stays of dest once the range dstart to dend is
            // replaced. Example: limit 10, 8 characters in dest, 2 of them replaced: keep = 10 - 6
            // = 4. An insertion of up to 4 characters passes unchanged (null), while a 7-character
            // paste is cut to its first 4 and shows the toast.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep >= end - start) {
                return null;
            }
            if (toastEnabled && !TextUtils.isEmpty(limitMessage)) {
                Toast.makeText(editText.getContext(), limitMessage, Toast.LENGTH_SHORT).show();
            }
            // keep is zero or negative when the field is already full, and then the whole
            // insertion is dropped.
            return keep <= 0 ? "" : source.subSequence(start, start + keep);
        }
    }

    // ---- number range ----

    public TextLimiter setMin(int min) {
        this.min = min;
        return this;
    }

    public TextLimiter setMax(int max) {
        this.max = max;
        return this;
    }

    public TextLimiter setOnTextChangedListener(OnNumberChangedListener listener) {
        this.changedListener = listener;
        return this;
    }

    public TextLimiter setListener(OnNumberChangedListener listener) {
        return setOnTextChangedListener(listener);
    }

    /** Checks the text already in the field against the limits. */
    public TextLimiter apply() {
        // Runs the same path as an edit, so clamping and the listeners act on the text already in
        // the field.
        afterTextChanged(editText.getText());
        return this;
    }

    // ---- TextWatcher ----

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adjusting) {
            return;
        }
        // Clamping runs before notifyLength, so both listeners see the text after any correction.
        if (min != null || max != null) {
            clamp(s);
        }
        notifyLength();
        // the number listener hears numbers only: an emptied field is not handed on
        if (changedListener != null && !s.toString().trim().isEmpty()) {
            changedListener.onChanged(s);
        }
    }

    private void clamp(Editable s) {
        String text = s.toString().trim();
        if (text.isEmpty()) {
            return;
        }
        long value;
        try {
            value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            // Long.parseLong fails both for text that is not a number and for integers too long
            // for a long. Only the second case goes on, as the extreme long of its sign, which max
            // or min then pulls back.
            if (!text.matches("-?\\d+")) {
                return;
            }
            value = text.startsWith("-") ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        long fixed = value;
        if (max != null && value > max) {
            fixed = max;
        }
        // The length test lets a user type the first digits of a valid number. With min 100, "5"
        // and "50" are left alone because they are shorter than "100", but "099" becomes "100".
        if (min != null && value < min && text.length() >= String.valueOf(min).length()) {
            fixed = min;
        }
        if (fixed != value) {
            adjusting = true;
            // replace fires the watcher again, and adjusting makes that nested call return; the
            // cursor then moves to the end of the new text.
            s.replace(0, s.length(), String.valueOf(fixed));
            adjusting = false;
            editText.setSelection(editText.length());
        }
    }
}
