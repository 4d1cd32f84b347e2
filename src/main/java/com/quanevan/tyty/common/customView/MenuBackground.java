package com.quanevan.tyty.common.customView;

import android.view.View;

/**
 * Paints the background of a popup menu's list (a sheet menu applies it when it is built).
 */
public interface MenuBackground {
    void apply(View menuView);
}
