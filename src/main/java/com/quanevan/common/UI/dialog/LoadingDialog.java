/*
 * Builds a modal progress dialog entirely in code, with a spinner above a text line that stays
 * hidden until a non-empty message is set. The constructor fixes the window setup: no title, a
 * transparent background, and no closing on outside touches. The show overloads first set the
 * message or whether Back closes the dialog, then call Dialog.show.
 */
package com.quanevan.common.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and an optional message, shown while work is running.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        // A theme of 0 makes Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // This must run before setContentView, because window features can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels and truncates the result: a density of 2.0 gives 32 px and a
        // density of 1.5 gives 24 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        // Starts GONE so that a dialog without a message only takes the spinner's room.
        messageView.setVisibility(android.view.View.GONE);
        content.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Clears the theme's window frame so only the padded layout shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message hides the line again, so reusing the dialog without a message
        // drops the earlier text.
        messageView.setVisibility(message == null || message.length() == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * Shows the dialog with the given message.
     */
    public void show(CharSequence message) {
        setMessage(message);
        show();
    }

    /**
     * Shows the dialog; cancelable tells whether Back closes it.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }
}
