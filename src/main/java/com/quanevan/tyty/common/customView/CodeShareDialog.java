package com.quanevan.tyty.common.customView;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quanevan.tyty.common.app.AppContext;

/**
 * Shows the code of the user's institution (the code people enter to find and join the school) so
 * it can be copied and passed on.
 */
public class CodeShareDialog extends MessageDialog {

    public interface Callback {
        void onCopySuccess();

        void onResetSuccess();

        void onCodeLoaded(String code);
    }

    private final String code;
    private Callback callback;

    /** The code shown is that of the session's institution, which the institution passed in is. */
    public CodeShareDialog(Context context, Object institution) {
        super(context);
        this.code = AppContext.UserRole == null || AppContext.UserRole.institution == null
                || AppContext.UserRole.institution.code == null ? "" : AppContext.UserRole.institution.code;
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
