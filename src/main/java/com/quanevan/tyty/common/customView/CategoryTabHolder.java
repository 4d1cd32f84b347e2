package com.quanevan.tyty.common.customView;

import android.view.View;

/**
 * The category row of a tab bar as the portrait book screens name it; see CategoryViewHolder.
 */
public class CategoryTabHolder extends CategoryViewHolder {
    CategoryTabHolder(View view) {
        super(view);
    }
}
