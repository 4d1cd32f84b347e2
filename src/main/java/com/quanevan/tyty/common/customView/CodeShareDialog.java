package com.quanevan.tyty.common.customView;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Shows the join code of an institution so it can be copied and passed on.
 */
public class CodeShareDialog extends MessageDialog {

    public interface Callback {
        void onCopySuccess();

        void onResetSuccess();

        void onCodeLoaded(String code);
    }

    private final String code;
    private Callback callback;

    /** The code shown is the institution's own identifier text. */
    public CodeShareDialog(Context context, Object institution) {
        super(context);
        this.code = institution == null ? "" : String.valueOf(institution);
        setMessage(code);
        setNegativeButton(context.getText(android.R.string.cancel));
        setPositiveButton(context.getText(android.R.string.copy), v -> copy());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        if (callback != null) {
            callback.onCodeLoaded(code);
        }
    }

    private void copy() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("code", code));
            if (callback != null) {
                callback.onCopySuccess();
            }
        }
    }
}
