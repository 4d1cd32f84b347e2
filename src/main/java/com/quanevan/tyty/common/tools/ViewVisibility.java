/*
 * Null-tolerant helpers that set a view VISIBLE or GONE; GONE also frees the view's layout space.
 */
package com.quanevan.tyty.common.tools;

import android.view.View;

/** Showing and hiding views. */
public class ViewVisibility {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
