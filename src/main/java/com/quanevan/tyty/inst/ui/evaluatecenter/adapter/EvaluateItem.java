/*
 * Models one row of a multi-type evaluation list. Type 0 rows hold a label, a value in `text`, a
 * hint, an optional checked flag and a single-click listener. Type 1 rows hold a title, a subtitle
 * and a listener with two click targets. The static factories choose the constructor and fix the
 * type, so callers never pass the type number themselves. `bindText` and `bindDate` show a real
 * value in the theme colour, or a fallback string in the light colour. `clearValues` resets only
 * the fields that belong to the row's type.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class EvaluateItem implements MultiItemEntity {
    
    /**
     * The adapter reads this through `getItemType`. The factories below only produce 0 and 1.
     */
    public int itemType;
    public String label;
    public String text;
    public String hint;
    public String title;
    public String subtitle;
    public boolean checked;
    public ItemViewListener viewListener;
    public ItemActionListener actionListener;
    
    @Override
    public int getItemType() {
        return itemType;
    }
    
    public EvaluateItem(String label, String text, String hint, ItemViewListener listener, int type) {
        this.label = label;
        this.text = text;
        this.hint = hint;
        this.viewListener = listener;
        this.itemType = type;
    }
    
    public EvaluateItem(String label, String text, String hint, boolean checked, ItemViewListener listener, int type) {
        this.label = label;
        this.text = text;
        this.hint = hint;
        this.checked = checked;
        this.viewListener = listener;
        this.itemType = type;
    }
    
    public EvaluateItem(String title, String subtitle, ItemActionListener listener, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.actionListener = listener;
        this.itemType = type;
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    /**
     * A non-empty value is shown in the theme colour. A null or empty `text` shows `hint` in the
     * light colour, so the colour tells the user whether a value was entered. A null view is
     * ignored.
     */
    public void bindText(TextView textView) {
        if (textView == null) return;
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setTextColor(h.a(R.color.ls_color_theme));
        } else {
            textView.setText(hint);
            textView.setTextColor(h.a(R.color.ls_color_light));
        }
    }
    
    /**
     * Works like `bindText`, but the value comes from the caller instead of a field. When
     * `dateText` is empty, `isStart` picks the start-date or the end-date placeholder string.
     */
    public void bindDate(String dateText, TextView textView, boolean isStart) {
        if (textView == null) return;
        if (!TextUtils.isEmpty(dateText)) {
            textView.setText(dateText);
            textView.setTextColor(h.a(R.color.ls_color_theme));
        } else {
            textView.setText(h.c(isStart ? R.string.description_ksrq : R.string.description_jsrq));
            textView.setTextColor(h.a(R.color.ls_color_light));
        }
    }
    
    /**
     * Type 0 clears only `text`, so `hint` stays and `bindText` falls back to it. Type 1 clears
     * `title` and `subtitle`. The `checked` flag is never reset, and any other type is left
     * unchanged.
     */
    public void clearValues() {
        if (itemType == 0) {
            text = "";
        } else if (itemType == 1) {
            title = "";
            subtitle = "";
        }
    }
    
    public static EvaluateItem createText(String label, String text, String hint, ItemViewListener listener) {
        return new EvaluateItem(label, text, hint, listener, 0);
    }
    
    /**
     * Uses the same type 0 as `createText` and stores `value` in `text`. The two kinds of row
     * differ only in the `checked` flag, not in `getItemType`.
     */
    public static EvaluateItem createCheckable(String label, String value, String hint, boolean checked,
        ItemViewListener listener) {
        return new EvaluateItem(label, value, hint, checked, listener, 0);
    }
    
    /**
     * `label` and `subLabel` become `title` and `subtitle`. `text` and `hint` stay null on these
     * rows.
     */
    public static EvaluateItem createAction(String label, String subLabel, ItemActionListener listener) {
        return new EvaluateItem(label, subLabel, listener, 1);
    }
    
    public interface ItemViewListener {
        void onClick(TextView v);
    }
    
    public interface ItemActionListener {
        void onPrimaryClick(TextView v);
        
        void onSecondaryClick(TextView v);
    }
}
