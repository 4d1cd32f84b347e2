package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of tabs in the top menu of a tabbed page. A tapped tab becomes the selected one and the
 * listener gets its view and position.
 */
public class TabMenuTop extends LinearLayout {

    public interface TabClickListener {
        void onClick(View view, int position);
    }

    private TabClickListener listener;

    public TabMenuTop(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabMenuTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(TabClickListener listener) {
        this.listener = listener;
    }

    public TextView addTab(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        final int position = getChildCount();
        tab.setOnClickListener(v -> {
            selectTab(position);
            if (listener != null) {
                listener.onClick(v, position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    public View getTab(int position) {
        return getChildAt(position);
    }

    public int getTabCount() {
        return getChildCount();
    }

    public void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
