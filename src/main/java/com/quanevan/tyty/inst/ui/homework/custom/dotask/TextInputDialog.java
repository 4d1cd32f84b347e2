/*
 * Shows a text field with a row of colour swatches and reports the entered text and the chosen
 * colour on confirm. setText fills the text and textColor fields before the dialog is built.
 * onCreate copies them into the input and adds one swatch per entry of COLORS; each swatch click
 * changes both the field and the input's colour. The right button passes the current text and
 * textColor to onConfirm, which subclasses override to take the result themselves.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Asks for the text of a page and its colour (one of COLORS); the listener gets both.
 */
public class TextInputDialog extends CommonDialog {

    public interface InputResultListener {
        void onInputResult(String result, int textColor);
    }

    /**
     * The colours offered, the first one by default.
     */
    public static final String[] COLORS = {"#333333", "#FFFFFF", "#E53935", "#FB8C00", "#FDD835", "#43A047", "#1E88E5", "#8E24AA"};

    protected EditText inputView;
    protected String text;
    /**
     * Default colour, used until setText or a swatch changes it.
     */
    protected int textColor = Color.parseColor(COLORS[0]);
    private InputResultListener listener;

    public TextInputDialog(BaseActivity activity) {
        super(activity);
    }

    public void setText(String text, int color) {
        this.text = text;
        this.textColor = color;
    }

    public void setInputResultListener(InputResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_color_text);
        inputView = (EditText) findViewById(R.id.color_text_input);
        // Values given to setText are read only here, when the dialog's content is built.
        inputView.setText(text);
        inputView.setTextColor(textColor);
        LinearLayout palette = (LinearLayout) findViewById(R.id.color_text_palette);
        for (String color : COLORS) {
            int value = Color.parseColor(color);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(value);
            swatch.setOnClickListener(v -> {
                // Each swatch captures its own parsed value. Keeping that value in textColor makes
                // it the colour onConfirm receives.
                textColor = value;
                inputView.setTextColor(value);
            });
            // These sizes are in pixels, since LinearLayout.LayoutParams takes pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(48, 48);
            params.setMargins(6, 6, 6, 6);
            palette.addView(swatch, params);
        }
        // Cancelling dismisses the dialog without telling the listener.
        setLeftButton(h.c(R.string.button_q_xiao), v -> dismiss());
        setRightButton(h.c(R.string.button_q_ding), v -> onConfirm(inputView.getText().toString(), textColor));
    }

    /**
     * With a null listener this only closes the dialog. PhotoEditDialog overrides it without
     * calling it, so its own callback replaces both the listener call and this dismiss.
     */
    protected void onConfirm(String result, int color) {
        if (listener != null) {
            listener.onInputResult(result, color);
        }
        dismiss();
    }
}
