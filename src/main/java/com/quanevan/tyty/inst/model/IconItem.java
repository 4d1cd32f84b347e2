/*
 * Plain holder for one icon entry: its drawable, a title string resource id and a sort position.
 */
package com.quanevan.tyty.inst.model;

import android.graphics.drawable.Drawable;

public class IconItem {
    public Drawable icon;
    public int titleRes;
    public int sortIndex;
    public IconItem(Drawable icon, int titleRes, int sortIndex){
        this.icon = icon;
        this.titleRes = titleRes;
        this.sortIndex = sortIndex;
    }
}
