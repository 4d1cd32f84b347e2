/*
 * Builds one module cell in code: a horizontal AutoLinearLayout holding a divider one pixel wide
 * and as tall as the cell, then a vertical column of icon, label, finished mark and explain tag.
 * The finished mark and the tag start hidden. The constructor attaches the cell to parent when one
 * is given. Callers then set it up through the setters: the first four return this for chaining,
 * while setFinished and setExplainVisible return nothing and so end a chain.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * One module cell of a paid series lesson screen (listen, record, word game ...): its icon and
 * label, a divider before it, a mark once the module is finished and an "explained" tag. The
 * setters chain.
 */
public class ListToggleController {
    public final AutoLinearLayout view;
    private final View divider;
    private final ImageView icon;
    private final TextView label;
    private final ImageView finishedMark;
    private final TextView explainTag;

    public ListToggleController(BaseActivity activity, ViewGroup parent) {
        view = new AutoLinearLayout(activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        divider = new View(activity);
        // One pixel wide and as tall as the cell, so it draws a vertical line to the left of the
        // module.
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(divider);

        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(activity);
        label = new TextView(activity);
        finishedMark = new ImageView(activity);
        finishedMark.setImageResource(R.drawable.ls_dowork_editfinish_btn);
        finishedMark.setVisibility(View.GONE);
        explainTag = new TextView(activity);
        explainTag.setText(R.string.description_jjkbcz);
        explainTag.setVisibility(View.GONE);
        cell.addView(icon);
        cell.addView(label);
        cell.addView(finishedMark);
        cell.addView(explainTag);
        view.addView(cell);
        // With a null parent the cell stays unattached, and the caller must add view itself.
        if (parent != null) {
            parent.addView(view);
        }
    }

    public ListToggleController setIcon(int iconId) {
        icon.setImageResource(iconId);
        return this;
    }

    public ListToggleController setClickListener(View.OnClickListener listener) {
        // The listener sits on the whole cell, divider included, not on the icon alone.
        view.setOnClickListener(listener);
        return this;
    }

    public ListToggleController setLabel(int labelId) {
        label.setText(labelId);
        return this;
    }

    public ListToggleController setDividerVisible(boolean visible) {
        // GONE takes the divider out of layout, so the cell's content moves left by its one pixel
        // rather than leaving a gap.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setFinished(boolean finished) {
        finishedMark.setVisibility(finished ? View.VISIBLE : View.GONE);
    }

    public void setExplainVisible(boolean visible) {
        explainTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
