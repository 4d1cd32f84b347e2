/*
 * Draws a numeric EditText as six square boxes, with one character centred in each, instead of the
 * usual background, text and caret. A length filter caps the text at six characters. A TextWatcher
 * added in init sends each finished edit to onCodeChanged. onCodeChanged gives each set listener
 * the text and its length, and at length six it also reports the complete code. The two listener
 * interfaces differ only in method names; each has its own slot, and both are called when set.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A verification-code input drawn as separate boxes, one per digit. Each change reports the text
 * and its length; filling the last box reports the complete code.
 */
public class SplitEditTextActivity extends EditText {
    /**
     * Both the maximum length and the number of boxes drawn; the completion check and the box
     * width also use it.
     */
    private static final int BOX_COUNT = 6;

    public interface OnTextInputListener {
        void onInputComplete(String text);

        void onInputChange(String text, int length);
    }

    public interface TextInputListener {
        void onInputChanged(String text, int length);

        void onInputComplete(String text);
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextInputListener onTextInputListener;
    private TextInputListener textInputListener;

    public SplitEditTextActivity(Context context) {
        super(context);
        init();
    }

    public SplitEditTextActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplitEditTextActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters given in XML, so pasted text longer than six characters
        // is cut to six by this LengthFilter alone.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        setCursorVisible(false);
        // With no background the platform underline goes, and only the boxes drawn in onDraw
        // remain.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Acting after the edit means listeners see the text as already cut by the length
            // filter.
            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
    }

    /**
     * The change is reported before completion. A finished code therefore gives each listener a
     * change call with length 6 and then a complete call, while deleting a digit from a full field
     * reports only the change.
     */
    private void onCodeChanged(String text) {
        if (onTextInputListener != null) {
            onTextInputListener.onInputChange(text, text.length());
        }
        if (textInputListener != null) {
            textInputListener.onInputChanged(text, text.length());
        }
        if (text.length() == BOX_COUNT) {
            if (onTextInputListener != null) {
                onTextInputListener.onInputComplete(text);
            }
            if (textInputListener != null) {
                textInputListener.onInputComplete(text);
            }
        }
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.onTextInputListener = listener;
    }

    /**
     * Overloaded on the listener type. Each overload fills its own slot, so setting one kind
     * leaves the other kind in place.
     */
    public void setOnTextInputListener(TextInputListener listener) {
        this.textInputListener = listener;
    }

    /**
     * super.onDraw is not called, so the EditText draws neither its own text nor its caret;
     * everything visible comes from here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 600x80 view gives a box width of 100, a square side of min(100, 80) * 0.8 =
        // 64 and a text size of 38.4, with box i centred at x = 100 * i + 50.
        float box = (float) getWidth() / BOX_COUNT;
        float size = Math.min(box, getHeight()) * 0.8f;
        textPaint.setTextSize(size * 0.6f);
        String text = getText() == null ? "" : getText().toString();
        for (int i = 0; i < BOX_COUNT; i++) {
            float cx = box * i + box / 2f;
            float cy = getHeight() / 2f;
            canvas.drawRect(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f, boxPaint);
            if (i < text.length()) {
                // Character i goes in box i, and boxes beyond the text stay empty. The baseline
                // sits 0.2 of the square below the centre so the glyph looks roughly centred.
                canvas.drawText(text.substring(i, i + 1), cx, cy + size * 0.2f, textPaint);
            }
        }
    }
}
