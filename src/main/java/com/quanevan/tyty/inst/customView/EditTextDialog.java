package com.quanevan.tyty.inst.customView;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.customView.InputDialog;

/**
 * Asks for one line of text (a name): the title, the present text, a hint and the longest length.
 * An empty entry shows the empty message and is not taken; otherwise the listener gets the
 * trimmed text.
 */
public class EditTextDialog {

    /** Told the text entered. */
    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    private final InputDialog dialog;

    public EditTextDialog(BaseActivity activity, String title, String text, String hint, String emptyMessage, int maxLength,
                          OnConfirmListener listener) {
        dialog = new InputDialog(activity, title, text, maxLength, input -> {
            String value = input == null ? "" : input.trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtils.show(activity, emptyMessage);
                return;
            }
            if (listener != null) listener.onConfirm(value);
        });
        dialog.setHint(hint);
    }

    public void show() {
        dialog.show();
    }
}
