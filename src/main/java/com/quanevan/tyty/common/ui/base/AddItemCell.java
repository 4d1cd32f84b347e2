/*
 * Builds the add cell's view in code as a centred vertical layout with an icon over an optional
 * label, and tags that layout with the cell so that whoever holds the view can get the cell back.
 */
package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

/**
 * The extra "add" cell a list can show besides its items (an icon over a text); a tap on it goes
 * to the listener given with it.
 */
public class AddItemCell {

    private final int iconRes;
    private final String text;

    public AddItemCell() {
        // Uses the material add icon and no text, so createView shows only the icon.
        this(R.drawable.ls_icon_material_add, null);
    }

    public AddItemCell(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }

    public View createView(ViewGroup parent) {
        // The parent gives the context, so it must not be null.
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null text adds no label view at all, not an empty one.
        if (text != null) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            layout.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.setTag(this);
        return layout;
    }
}
