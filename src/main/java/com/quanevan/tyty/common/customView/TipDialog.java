/*
 * Adds static helpers to MessageDialog that build, fill and show a tip in one call. It also adds
 * chained setters for the confirm button, the cancel button, closing behaviour and the check box.
 * These all work through MessageDialog members: panel, positiveButton, negativeButton, checkBox
 * and their setters. ConfirmListener provides the view-taking onClick by forwarding to a
 * no-argument onClick and dropping the view. Most public names are aliases that pass straight to
 * one method.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A tip: a message with one confirm button, optionally a "do not show again" check box, an image
 * or a cancel button. The confirm listener runs after the dialog closes.
 */
public class TipDialog extends MessageDialog {

    /** Called when the tip is confirmed. */
    public interface ConfirmListener extends DialogClickListener {
        /**
         * The only method a ConfirmListener writes; the default method below calls it and ignores
         * the view.
         */
        void onClick();

        @Override
        default void onClick(View view) {
            onClick();
        }
    }

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog(Context context, boolean longText) {
        // MessageDialog's constructor takes the flag first and the context second.
        super(longText, context);
    }

    public static TipDialog show(Context context, CharSequence message, CharSequence buttonText, ConfirmListener listener) {
        TipDialog dialog = new TipDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(buttonText, listener);
        dialog.show();
        return dialog;
    }

    /** With a title (empty for none). */
    public static TipDialog show(Context context, CharSequence message, CharSequence title, CharSequence buttonText, ConfirmListener listener) {
        TipDialog dialog = new TipDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(buttonText, listener);
        dialog.show();
        return dialog;
    }

    public static TipDialog showTip(Context context, CharSequence message, CharSequence buttonText, ConfirmListener listener) {
        return show(context, message, buttonText, listener);
    }

    public static TipDialog showTip(Context context, CharSequence message, CharSequence title, CharSequence buttonText, ConfirmListener listener) {
        return show(context, message, title, buttonText, listener);
    }

    /** With a picture above the message. */
    public static TipDialog showWithImage(Context context, CharSequence message, int imageRes, CharSequence buttonText, ConfirmListener listener) {
        TipDialog dialog = new TipDialog(context);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        image.setAdjustViewBounds(true);
        // Inserted at index 1 of panel, just after its first child; addView throws if panel has no
        // children yet.
        dialog.panel.addView(image, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setMessage(message);
        dialog.setPositiveButton(buttonText, listener);
        dialog.show();
        return dialog;
    }

    // ---- the confirm button ----

    public TipDialog setConfirmText(int textId) {
        // getText returns a CharSequence, so this calls the CharSequence overload of
        // setConfirmText, not itself.
        setConfirmText(getContext().getText(textId));
        return this;
    }

    public TipDialog setConfirmButton(int textId) {
        return setConfirmText(textId);
    }

    public TipDialog setPositiveButton(int textId) {
        return setConfirmText(textId);
    }

    /** The listener of the confirm button, keeping its text. */
    public TipDialog setOnConfirmListener(View.OnClickListener listener) {
        // setPositiveButton sets text and listener together, so a visible button keeps its current
        // text, while a hidden one gets the platform OK string.
        CharSequence text = positiveButton.getVisibility() == View.VISIBLE ? positiveButton.getText() : getContext().getText(android.R.string.ok);
        setPositiveButton(text, listener);
        return this;
    }

    public TipDialog setOnConfirmListener(ConfirmListener listener) {
        // The cast makes overload resolution skip this ConfirmListener method, so the call goes to
        // another overload instead of recursing.
        return setOnConfirmListener((DialogClickListener) listener);
    }

    public TipDialog setConfirmListener(ConfirmListener listener) {
        return setOnConfirmListener(listener);
    }

    public TipDialog setConfirmAction(ConfirmListener listener) {
        return setOnConfirmListener(listener);
    }

    public TipDialog setButtonAction(ConfirmListener listener) {
        return setOnConfirmListener(listener);
    }

    public TipDialog setButtonClickListener(View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public TipDialog setOnButtonClickListener(View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public TipDialog setOnConfirmClickListener(View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public TipDialog setCancelButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TipDialog setCloseVisible(boolean visible) {
        setCloseable(visible);
        return this;
    }

    /** Whether a touch outside closes the tip. */
    public TipDialog setDismissOnTouch(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
        return this;
    }

    // ---- the "do not show again" box ----

    public TipDialog setCheckBoxVisible(boolean visible) {
        // GONE also removes the box from the layout, while its checked state stays as it was.
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TipDialog setChecked(boolean checked) {
        checkBox.setChecked(checked);
        return this;
    }

    public TipDialog setCheckboxChecked(boolean checked) {
        return setChecked(checked);
    }

    public TipDialog setDoNotShowAgain(boolean checked) {
        return setChecked(checked);
    }

    public TipDialog setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener. CompoundButton also fires it when setChecked changes the
        // state, so set it after setDoNotShowAgain if the starting state should not be reported.
        checkBox.setOnCheckedChangeListener(listener);
        return this;
    }

    public TipDialog setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        return setOnCheckedChangeListener(listener);
    }

    public TipDialog setOnCheckedChange(CompoundButton.OnCheckedChangeListener listener) {
        return setOnCheckedChangeListener(listener);
    }
}
