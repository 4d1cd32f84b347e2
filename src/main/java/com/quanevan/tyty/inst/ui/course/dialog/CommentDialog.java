/*
 * Shows a comment, either as plain text or in an editable field, with an optional class-period
 * line above it, and reports the user's choice to a CommentListener. The setters only store
 * values. show reads them and builds a new view and a new Dialog on every call. When a listener is
 * set, the buttons only call the listener and leave closing to it, through dismiss. Without a
 * listener, the buttons just close the dialog. Several setters are aliases that write the same
 * field.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * A comment (a leave reason, a teacher's note): shown read-only, or typed in. The confirm button
 * hands the text to the listener; the listener closes the dialog. The view is built in code.
 */
public class CommentDialog {

    /** Told the text on confirm, or that the dialog was cancelled. */
    public interface CommentListener {
        void onConfirm(String comment);

        void onCancel();
    }

    private final Context context;
    private final String classPeriod;
    private String comment;
    /**
     * By default the comment can be edited and the cancel button is shown.
     */
    private boolean editable = true;
    private boolean cancelVisible = true;
    /**
     * A null value makes show use the default button_q_ding string.
     */
    private String buttonText;
    private CommentListener listener;
    private Dialog dialog;

    public CommentDialog(Context context) {
        this(context, null);
    }

    /** classPeriod: the class periods the comment concerns, shown above it. */
    public CommentDialog(Context context, String classPeriod) {
        this.context = context;
        this.classPeriod = classPeriod;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        setComment(content);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setButtonText(String text) {
        this.buttonText = text;
    }

    public void setConfirmText(String text) {
        setButtonText(text);
    }

    public void setShowCancel(boolean visible) {
        this.cancelVisible = visible;
    }

    public void setSecondButtonVisible(boolean visible) {
        setShowCancel(visible);
    }

    public void setCancelVisible(boolean visible) {
        setShowCancel(visible);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setCommentListener(CommentListener listener) {
        setListener(listener);
    }

    public void show() {
        // 16 dp converted to pixels, for example 32 px at a density of 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        // The period line is added only when the text is non-empty.
        if (!TextUtils.isEmpty(classPeriod)) {
            TextView periodView = new TextView(context);
            periodView.setText(classPeriod);
            content.addView(periodView);
        }
        // An EditText is a TextView, so both branches share the read-back in the confirm handler.
        // The variable is final so that handler can capture it.
        final TextView textView;
        if (editable) {
            EditText edit = new EditText(context);
            edit.setMinLines(3);
            textView = edit;
        } else {
            textView = new TextView(context);
        }
        textView.setText(comment);
        content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancelVisible) {
            Button cancel = new Button(context);
            cancel.setText(h.c(R.string.button_q_xiao));
            // When a listener is set, cancel does not close the dialog; the listener has to call
            // dismiss.
            cancel.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            });
            // A width of 0 with weight 1 splits the row evenly between whichever buttons are
            // present.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        Button confirm = new Button(context);
        confirm.setText(buttonText != null ? buttonText : h.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // The text is read at click time, so typed edits are included. In read-only mode
                // it is the comment as it was set.
                listener.onConfirm(textView.getText().toString());
            } else {
                dismiss();
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);

        // A new Dialog replaces the field on every show, so dismiss reaches only the most recent
        // one.
        dialog = new Dialog(context);
        dialog.setContentView(content);
        // Cancelling without the buttons (for example with the back key) also reaches onCancel.
        // Without a listener, nothing further happens.
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
