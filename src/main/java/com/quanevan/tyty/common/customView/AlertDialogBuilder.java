/*
 * Collects a title, message, cancel flag, message style and two click listeners, then build
 * creates a MessageDialog with system "Cancel" and "OK" labels on its negative and positive
 * buttons. Setters only store values and return the builder for chaining; nothing reaches a dialog
 * until build or create runs. Each build call makes a new dialog from the current values.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.View;

/**
 * Builds a two-button message box (cancel and confirm) step by step.
 */
public class AlertDialogBuilder {

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        /**
         * -1 means no style was chosen; build only calls setStyle for values of 0 or more, so the
         * dialog keeps its default gravity otherwise.
         */
        private int style = -1;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The message's gravity (3 = Gravity.LEFT for long texts); see MessageDialog.setStyle. */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Alias of setNegativeClickListener; both write the same field, so the later call wins.
         */
        public Builder setNegativeListener(View.OnClickListener listener) {
            return setNegativeClickListener(listener);
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            return setPositiveClickListener(listener);
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A negative style is skipped, not passed through.
            if (style >= 0) {
                dialog.setStyle(style);
            }
            dialog.setCancelable(cancelable);
            // The listeners are passed as stored, null included, together with labels from the
            // platform's own strings.
            dialog.setNegativeButton(context.getText(android.R.string.cancel), negativeListener);
            dialog.setPositiveButton(context.getText(android.R.string.ok), positiveListener);
            return dialog;
        }

        /**
         * Same as build; each call returns a separate dialog.
         */
        public MessageDialog create() {
            return build();
        }
    }
}
