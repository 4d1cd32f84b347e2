/*
 * Builds a tab menu with one tab per page and passes tab taps to a listener. Each tab title comes
 * from formatting the page's number, counted from 1, into titleFormat. portraitStyle is read only
 * inside setupViews, so setPortraitStyle takes effect only if it is called before that runs.
 */
package com.quanevan.tyty.inst.ui.common.header;

import com.quanevan.tyty.common.customView.TabMenu;

/**
 * A header that pages through a number of pages, each titled by the format and its number.
 */
public class PageSelectHeader extends HeaderBar {

    public interface OnPageSelectedListener {
        void onPageSelected(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int index, Object data);
    }

    private final int pageCount;
    private final String titleFormat;
    private OnPageSelectedListener listener;
    private boolean portraitStyle;

    public PageSelectHeader(int pageCount, String titleFormat) {
        this.pageCount = pageCount;
        this.titleFormat = titleFormat;
    }

    @Override
    protected void setupViews() {
        TabMenu menu = getTabMenu();
        for (int i = 0; i < pageCount; i++) {
            // Numbers start at 1. With pageCount 3 and a format of "Page %d", the tabs read Page
            // 1, Page 2 and Page 3; a pageCount of 0 or less adds no tabs.
            menu.addTab(String.format(titleFormat, i + 1));
        }
        if (portraitStyle) {
            menu.setSubTabPortStyle();
        }
        menu.setOnItemClickListener((view, index) -> {
            if (listener != null) {
                // No view holder is passed, and the tab index is sent twice: once as the index and
                // once, boxed, as the data.
                listener.onPageSelected(null, index, index);
            }
        });
    }

    public void setPortraitStyle(boolean portraitStyle) {
        this.portraitStyle = portraitStyle;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }
}
