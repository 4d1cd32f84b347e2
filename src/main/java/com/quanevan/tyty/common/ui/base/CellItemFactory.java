package com.quanevan.tyty.common.ui.base;

/**
 * Makes the extra cells a list shows besides its items.
 */
public class CellItemFactory {

    /** An "add" cell with the given label. */
    public static AddItemCell create(int textRes) {
        return new AddItemCell(com.quanevan.tyty.common.R.drawable.ls_icon_material_add, solid.ren.skinlibrary.b.h.c(textRes));
    }

    public static AddItemCell create(int iconRes, String text) {
        return new AddItemCell(iconRes, text);
    }
}
