package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A search button that toggles: after a search it reads "cancel" (the pressed look) until the
 * search is cancelled.
 */
public class SearchButton extends ColorFiltButton {
    /** True while a search is active. */
    public boolean searched;

    public SearchButton(Context context) {
        super(context);
    }

    public SearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsSearched() {
        searched = true;
        setText(android.R.string.cancel);
        setSelected(true);
    }

    public void setCancellSearch() {
        searched = false;
        setText(android.R.string.search_go);
        setSelected(false);
    }
}
