package com.quanevan.tyty.inst.customView;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.customView.search.SearchResultItem;

import java.util.List;

/**
 * Asks for a subject name and looks it up among the entries. The listener gets the entry whose
 * title is the typed text (the first one that contains it when none is equal), or null, together
 * with the text; the dialog stays open until the listener dismisses it.
 */
public class SubjectInputDialog {

    public interface InputCallback {
        void dismiss();
    }

    public interface OnInputListener {
        void onInput(SearchResultItem item, String text, InputCallback inputCallback);
    }

    public static void show(BaseActivity activity, List<SearchResultItem> items, String hint, OnInputListener listener) {
        InputDialog dialog = new InputDialog(activity, "", hint, null);
        dialog.setAutoDismiss(false);
        dialog.setOnConfirmListener((text, handle) -> listener.onInput(find(items, text.trim()), text.trim(), dialog::dismiss));
        dialog.show();
    }

    private static SearchResultItem find(List<SearchResultItem> items, String text) {
        if (TextUtils.isEmpty(text) || items == null) {
            return null;
        }
        for (SearchResultItem item : items) {
            if (text.equals(item.title)) {
                return item;
            }
        }
        for (SearchResultItem item : items) {
            if (item.title != null && item.title.contains(text)) {
                return item;
            }
        }
        return null;
    }
}
