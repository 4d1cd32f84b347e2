package com.quanevan.tyty.common.customView;

import android.content.Context;

/**
 * Picks the category of graded readers: "Big_Cat_Grading" or "Big_Cat_Spelling". Closing the
 * dialog reports "close". The listener decides when the dialog goes away.
 */
public class CategoryDialog extends MessageDialog {
    private OnSelectListener listener;

    public CategoryDialog(Context context) {
        super(context);
        setAutoDismiss(false);
        setCancelable(false);
        setOnCloseListener(() -> select("close"));
        setNegativeButton("Big_Cat_Grading", v -> select("Big_Cat_Grading"));
        setPositiveButton("Big_Cat_Spelling", v -> select("Big_Cat_Spelling"));
    }

    private void select(String category) {
        if (listener != null) {
            listener.onSelect(category);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
