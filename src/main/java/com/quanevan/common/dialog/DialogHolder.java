package com.quanevan.common.dialog;

/**
 * Holds the dialog that shows an operation's progress, so the operation can update or close it.
 */
public class DialogHolder {

    public Object dialog;

    public void setDialog(Object dialog) {
        this.dialog = dialog;
    }

    public Object getDialog() {
        return dialog;
    }
}
