package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

/**
 * One row of a bottom sheet: the title shown and the colour resource of its text (the main text
 * colour unless a row sets another, e.g. a warning colour).
 */
public class BottomDialogItemData {

    public String itemName;

    public int itemColor = com.quanevan.tyty.inst.R.color.ls_new_color_main;
}
