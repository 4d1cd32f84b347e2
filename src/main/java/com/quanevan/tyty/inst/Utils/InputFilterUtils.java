package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quanevan.common.cominterface.ResultCallback;

import java.math.BigDecimal;

/**
 * Input rules of the class-period and count fields. A period is a number with at most two decimals
 * (the pages show periods with setScale(2)); a count field takes a number up to a maximum, whole
 * or with two decimals.
 */
public class InputFilterUtils {

    private static final int DECIMALS = 2;

    /** Filters of a period field: digits and one point, at most two digits after it. */
    public static InputFilter[] getDecimalFilters() {
        return new InputFilter[]{new DecimalFilter(DECIMALS)};
    }

    /**
     * Limits the field to numbers not above max (whole numbers unless decimal); a larger number is
     * replaced by max. The callback, if any, gets the text after every change.
     */
    public static void setNumberFilter(Context context, final EditText edit, final int max, boolean decimal, final ResultCallback<String> callback) {
        edit.setInputType(decimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
        edit.setFilters(new InputFilter[]{new DecimalFilter(decimal ? DECIMALS : 0)});
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (isNumber(text) && new BigDecimal(text).compareTo(BigDecimal.valueOf(max)) > 0) {
                    s.replace(0, s.length(), String.valueOf(max));
                    return;
                }
                if (callback != null) {
                    callback.onFinish(text);
                }
            }
        });
    }

    public static void setNumberFilter(Context context, EditText edit, int max, boolean decimal) {
        setNumberFilter(context, edit, max, decimal, null);
    }

    public static boolean isNumber(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            new BigDecimal(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Accepts what keeps the text a number with at most the given decimals (0: a whole number). */
    private static class DecimalFilter implements InputFilter {
        private final int decimals;

        DecimalFilter(int decimals) {
            this.decimals = decimals;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            if (result.isEmpty()) {
                return null;
            }
            String pattern = decimals > 0 ? "\\d*(\\.\\d{0," + decimals + "})?" : "\\d*";
            return result.matches(pattern) ? null : "";
        }
    }
}
