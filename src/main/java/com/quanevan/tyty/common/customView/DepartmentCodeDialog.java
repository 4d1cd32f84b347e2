/*
 * Shows a department's id as a copyable text code, with a cancel button and a copy button. The
 * code is fixed when the dialog is built. A listener set before show() is told the code each time
 * the dialog is shown, and is told again after a copy reaches the clipboard.
 */
package com.quanevan.tyty.common.customView;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quanevan.service.social.model.department.Department;

/**
 * Shows the code that lets people ask to join a department (its id), to be copied and passed on.
 */
public class DepartmentCodeDialog extends MessageDialog {

    public interface Listener {
        void onCode(String code);

        void onCopied();

        void onReset();
    }

    private final String code;
    private Listener listener;

    public DepartmentCodeDialog(Context context, Department department) {
        super(context);
        // A null department or a null id gives an empty code, so the message, the clipboard and
        // onCode never receive null.
        this.code = department == null || department.id == null ? "" : String.valueOf(department.id);
        if (department != null) {
            // With no department the title is left as MessageDialog sets it.
            setTitle(department.name);
        }
        setMessage(code);
        setNegativeButton(context.getText(android.R.string.cancel));
        setPositiveButton(context.getText(android.R.string.copy), v -> copy());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onCode(code);
        }
    }

    private void copy() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null; then nothing is copied and onCopied is not called.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("code", code));
            if (listener != null) {
                listener.onCopied();
            }
        }
    }
}
