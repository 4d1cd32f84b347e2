/*
 * Builds the tile in code as a vertical stack of dot, icon and name; setEnable only dims it and
 * records a flag that callers read through getEnable.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One task-type tile of the type picker: icon and name, a red dot marking a new type, and whether
 * it can be chosen (a tile that can't is dimmed).
 */
public class WorkTypeItem extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;
    private final View newTagView;
    private boolean enabled = true;

    public WorkTypeItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        newTagView = new View(context);
        newTagView.setBackgroundColor(Color.RED);
        newTagView.setVisibility(GONE);
        // Added first so the dot sits above the icon; the 12 by 12 size is in pixels.
        addView(newTagView, new LayoutParams(12, 12));
        addView(iconView);
        addView(textView);
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    /**
     * The view's own enabled state and touch handling stay as they are; callers must check
     * getEnable.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        setAlpha(enabled ? 1f : 0.4f);
    }

    public boolean getEnable() {
        return enabled;
    }

    public void setNewTag(boolean newTag) {
        // GONE rather than INVISIBLE, so a tile without the dot takes no room for it.
        newTagView.setVisibility(newTag ? VISIBLE : GONE);
    }
}
