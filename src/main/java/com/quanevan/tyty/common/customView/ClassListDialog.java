/*
 * A MessageDialog whose message is the list of items joined by line breaks, or the empty-text when
 * the list is null or empty.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Lists class names, one per line, or an empty-text when there are none.
 */
public class ClassListDialog extends MessageDialog {
    private List<String> items;
    private CharSequence emptyText;

    public ClassListDialog(Context context) {
        super(context);
    }

    public void setItems(List<String> items) {
        this.items = items;
        refresh();
    }

    public void setEmptyText(CharSequence emptyText) {
        this.emptyText = emptyText;
        refresh();
    }

    private void refresh() {
        // Both setters call this, so their order does not matter; e.g. ["A", "B"] shows "A" and
        // "B" on two lines.
        setMessage(items == null || items.isEmpty() ? emptyText : TextUtils.join("\n", items));
    }
}
