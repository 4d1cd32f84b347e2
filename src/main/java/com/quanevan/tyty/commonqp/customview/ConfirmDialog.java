/*
 * Wraps MessageDialog for the portrait screens in two ways: static factories that build, fill and
 * show a box in one call, and setters that return ConfirmDialog so calls can be chained. Each
 * alias setter hands its work to a MessageDialog method such as setPositiveButton,
 * setNegativeButton, setCheckedIndex or setCanceledOnTouchOutside. The factories call show() only
 * after the title, message and buttons are set, and then return the dialog that is already on
 * screen.
 */
package com.quanevan.tyty.commonqp.customview;

import android.content.Context;
import android.view.View;

import com.quanevan.tyty.common.customView.MessageDialog;

/**
 * The portrait message box: the same box as MessageDialog, reached by the portrait screens under
 * this name and a few more of their own setter names.
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Only constructs the box; unlike the show factories it does not show it, so the caller fills
     * it and calls show().
     */
    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    /** A message from a resource with one OK button. */
    public static ConfirmDialog showAlert(Context context, int messageRes) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // The int overload takes a string resource id; no button is added here, so the box keeps
        // MessageDialog's default OK button.
        dialog.setMessage(messageRes);
        dialog.show();
        return dialog;
    }

    /** No title; cancel only closes. */
    public static ConfirmDialog showConfirm(Context context, CharSequence message, CharSequence cancelText, CharSequence confirmText, View.OnClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setNegativeButton(cancelText);
        dialog.setPositiveButton(confirmText, listener);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener, int gravity) {
        // Passes 0 as textSizeRes, which the longer overload reads as "keep the default size"
        // because it applies only values above 0.
        return showDialog(context, title, message, buttonText, listener, gravity, 0);
    }

    /** One button; the message aligned by gravity and, if textSizeRes is a resource, sized by it. */
    public static ConfirmDialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener, int gravity, int textSizeRes) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setMessageGravity(gravity);
        // For example, 0 or a negative value leaves the message at its default size, and a dimen
        // resource id above 0 is used as the size.
        if (textSizeRes > 0) {
            dialog.setMessageSize(textSizeRes);
        }
        dialog.setPositiveButton(buttonText, listener);
        dialog.show();
        return dialog;
    }

    /**
     * The portrait box has no icon; callers pass 8 (View.GONE) to say so, which is already the
     * case.
     */
    public ConfirmDialog setIconType(int type) {
        return this;
    }

    /**
     * The override narrows the return type to ConfirmDialog so a chain can go on to this class's
     * own setters.
     */
    @Override
    public ConfirmDialog setMessageText(CharSequence message) {
        super.setMessageText(message);
        return this;
    }

    @Override
    public ConfirmDialog setNegativeText(int textId) {
        super.setNegativeText(textId);
        return this;
    }

    /**
     * The type value goes through setIconType and is not stored.
     */
    public ConfirmDialog setType(int type) {
        return setIconType(type);
    }

    /**
     * Same effect as setConfirmButtonText; both names set the positive button.
     */
    public ConfirmDialog button(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog setConfirmButtonText(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog setCancelButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public ConfirmDialog setCancelButtonText(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public ConfirmDialog setCancelTextRes(int textId) {
        setNegativeButton(textId);
        return this;
    }

    public ConfirmDialog setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The two strings are packed into the array form that the parent method takes;
     * setOptionMessages comes here as well.
     */
    public ConfirmDialog setOptionDescriptions(String first, String second) {
        setOptionDescriptions(new String[]{first, second});
        return this;
    }

    public ConfirmDialog setOptionMessages(String first, String second) {
        return setOptionDescriptions(first, second);
    }

    /**
     * The index goes straight to setCheckedIndex with no range check in this class.
     */
    public ConfirmDialog setSelectedOption(int index) {
        setCheckedIndex(index);
        return this;
    }

    public int getSelectedOption() {
        return getCheckedIndex();
    }
}
